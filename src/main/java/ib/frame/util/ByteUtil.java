package ib.frame.util;

import java.nio.ByteBuffer;

public class ByteUtil {
	private static final char[] HEX = "0123456789ABCDEF".toCharArray();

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
		StringBuilder sb = new StringBuilder();
		for(int i = 0; i < buf.length; i++){
			appendHex(sb, buf[i]);
			sb.append(' ');
			if(i % 16 == 15)	sb.append('\n');
		}
		return sb.toString();
	}

	/**
	 * Two upper-case hex digits per byte, with no space or line break.
	 */
	public static String byteToHexNoCRSP(byte[] buf) {
		StringBuilder sb = new StringBuilder();
		for(byte b : buf){
			appendHex(sb, b);
		}
		return sb.toString();
	}

	private static void appendHex(StringBuilder sb, byte b) {
		sb.append(HEX[(b >> 4) & 0x0F]).append(HEX[b & 0x0F]);
	}
}
