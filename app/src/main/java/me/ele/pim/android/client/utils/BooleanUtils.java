/*
 * Converts between boolean and the 1/0 int or string forms; only 1 maps to true.
 */
package me.ele.pim.android.client.utils;

public class BooleanUtils {
	public static boolean booleanOf(int num) {
		return (num != 0 && num == 1);
	}

	public static int intOf(boolean bln) {
		return bln ? 1 : 0;
	}

	public static String stringOf(boolean bln) {
		return bln ? "1" : "0";
	}
}
