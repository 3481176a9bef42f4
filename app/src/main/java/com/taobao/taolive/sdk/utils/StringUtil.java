/*
 * Null-tolerant string checks and parsers that return a fixed fallback instead of throwing.
 */
package com.taobao.taolive.sdk.utils;

public class StringUtil {

	public static boolean isEmpty(String str) {
		if (str == null || "".equals(str)) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * Boolean.parseBoolean returns true only for "true" in any letter case.
	 */
	public static boolean parseBoolean(String str) {
		if (str == null) {
			return false;
		}
		try{
			return Boolean.parseBoolean(str);
		} catch (NumberFormatException e) {}
		return false;
	}
	
	public static float parseFloat(String str) {
		if (str == null) {
			return 0;
		}
		try{
			return Float.parseFloat(str);
		} catch (NumberFormatException e) {}
		return 0;
	}
	
	/**
	 * Null and unparsable text both give 0, the same as a real "0".
	 */
	public static long parseLong(String str) {
		if (str == null) {
			return 0;
		}
		try{
			return Long.parseLong(str);
		} catch (NumberFormatException e) {}
		return 0;
	}
	
	/**
	 * Null or unparsable text, such as "12a", gives -1, which cannot be told apart from a literal
	 * "-1".
	 */
	public static int parserTypeInt(String str) {
		if (str == null) {
			return -1;
		}
		try{
			return Integer.parseInt(str);
		} catch (NumberFormatException e) {}
		return -1;
	}
}
