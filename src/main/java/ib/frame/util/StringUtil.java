package ib.frame.util;

public class StringUtil {
	/**
	 * Pads the value with ch up to length: mode 2 pads on the left, mode 1 on the right. A value
	 * that is already as long or longer comes back as it is.
	 */
	public static String fillChar(String value, int length, int mode, char ch) {
		StringBuilder fill = new StringBuilder();
		for(int i = value.length(); i < length; i++){
			fill.append(ch);
		}
		return mode == 2 ? fill + value : value + fill;
	}

	public static String fillChar(int value, int length, int mode, char ch) {
		return fillChar(String.valueOf(value), length, mode, ch);
	}
}
