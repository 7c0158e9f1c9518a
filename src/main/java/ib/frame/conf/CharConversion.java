package ib.frame.conf;

import ib.frame.constant.IBConst;

import java.io.UnsupportedEncodingException;

public class CharConversion {
	/**
	 * Properties.load reads the file as ISO-8859-1. This turns such a value back into the EUC-KR
	 * text it was written as. ASCII values come back unchanged.
	 */
	public static String E2K(String str) throws UnsupportedEncodingException {
		return new String(str.getBytes("ISO-8859-1"), IBConst.CHARSET_EUC_HYPHEN_KR);
	}
}
