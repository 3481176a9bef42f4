/*
 * Produces hex text from bytes, turning each byte into two characters from hexDigits, high nibble
 * first. md5 hashes the UTF-8 bytes of a string and passes the digest through the same conversion.
 */
package com.app.utils;

import com.lorradex.annotation.VersionInfo;

import java.security.MessageDigest;

@VersionInfo(value = {0, 1, 135, 23})
public class HexUtils {
	public static final char[] hexDigits = {0x30, 0x31, 0x32, 0x33, 0x34, 0x35,
			0x36, 0x37, 0x38, 0x39, 0x61, 0x62, 0x63, 0x64, 0x65, 0x66};

	/**
	 * 计算文本的MD5，返回16进制字符串
	 */
	public static String md5(String text) {
		// Null or empty text, or any failure while hashing, yields null instead of an exception.
		try {
			if (text == null || text.length() == 0) {
				return null;
			}
			MessageDigest digest = MessageDigest.getInstance("MD5");
			digest.update(text.getBytes("UTF-8"));
			return toHex(digest.digest());
		} catch (Throwable e) {
		}
		return null;
	}

	/**
	 * 转换成16进制字符串
	 */
	public static String toHex(byte[] bytes) {
		if (bytes == null) {
			throw new NullPointerException("bytes is null");
		}
		return toHex(bytes, 0, bytes.length);
	}

	/**
	 * 转换成16进制字符串
	 */
	public static String toHex(byte[] bytes, int offset, int length) {
		if (bytes == null) {
			throw new NullPointerException("bytes is null");
		}
		// A negative length passes this check but then fails when the char array is sized.
		if (offset < 0 || offset + length > bytes.length) {
			throw new IndexOutOfBoundsException();
		}
		char[] chars = new char[2 * length];
		int index = 0;
		for (int i = 0; i < length; i++) {
			// Masking undoes sign extension: byte -1 becomes 255, giving indices 15 and 15 instead
			// of a negative index.
			int value = 255 & bytes[i + offset];
			chars[index++] = hexDigits[value >> 4];
			chars[index++] = hexDigits[value & 15];
		}
		return new String(chars, 0, 2 * length);
	}

}
