package ib.frame.util;

import java.nio.ByteBuffer;

import org.apache.commons.codec.binary.Hex;

public class ByteUtil {
	/**
	 * The 8 bytes of the value, most significant first.
	 */
	public static byte[] longToByte(long value) {
		return ByteBuffer.allocate(8).putLong(value).array();
	}

	/**
	 * Two upper-case hex digits per byte, each followed by a space, with a line break after every
	 * 16 bytes.
	 */
	public static String byteToHex(byte[] buf) {
		char[] hex = Hex.encodeHex(buf, false);
		StringBuilder sb = new StringBuilder();
		for(int i = 0; i < buf.length; i++){
			sb.append(hex, i * 2, 2).append(' ');
			if(i % 16 == 15)	sb.append('\n');
		}
		return sb.toString();
	}

	/**
	 * Two upper-case hex digits per byte, with no space or line break.
	 */
	public static String byteToHexNoCRSP(byte[] buf) {
		return Hex.encodeHexString(buf, false);
	}
}
