/*
 * Helpers that build random seed bytes and hash byte arrays with a named MessageDigest algorithm,
 * returning the digest raw, as Base64 text or as hex text.
 */
package ib.frame.crypto;

import ib.frame.exception.SysException;
import ib.frame.util.ByteUtil;

import java.security.MessageDigest;
import java.security.SecureRandom;

import org.apache.commons.codec.binary.Base64;

public class MDUtil {

	/**
	 * The first 8 bytes come from the current time in milliseconds and the rest from SecureRandom,
	 * so length 16 gives 8 time bytes and 8 random bytes; a length below 8 makes the array size
	 * negative and throws.
	 */
	public static byte[] getSeed(int length){
		SecureRandom sr = new SecureRandom();
		byte[] buf = new byte[length];
		long servertime = System.currentTimeMillis();
		byte[] bufServerTime = ByteUtil.longToByte(servertime);

		byte[] bufRandom = new byte[length - 8];
		sr.nextBytes(bufRandom);

		System.arraycopy(bufServerTime, 0, buf, 0, 8);
		System.arraycopy(bufRandom, 0, buf, 8, bufRandom.length);

		return buf;
	}

	public static byte[] digest (String algorithm, byte[] src) throws SysException {
		try {
			MessageDigest md = MessageDigest.getInstance(algorithm);
			md.update(src);
			return md.digest();
		}
		catch(Exception e){
			// An unknown algorithm name surfaces here as a SysException carrying the original
			// cause.
			throw new SysException(e.getMessage(), e);
		}
	}

	public static String digestBase64 (String algorithm, byte[] src) throws SysException {
		byte[] digest = digest(algorithm, src);

		Base64 encoder = new Base64();
		String base64 = encoder.encodeAsString(digest);
		return base64;
	}

	public static String digestHex (String algorithm, byte[] src) throws SysException {
		byte[] digest = digest(algorithm, src);
		return ByteUtil.byteToHexNoCRSP(digest);
	}
}
