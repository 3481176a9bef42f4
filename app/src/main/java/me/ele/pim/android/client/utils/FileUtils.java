/*
 * Static helpers that list a fixed directory to standard output, create a single directory, and
 * build random strings of either lowercase letters and digits or random GBK-decoded Chinese
 * characters.
 */
package me.ele.pim.android.client.utils;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.Random;

public class FileUtils {
	/**
	 * Prints each entry name, marking directories, or reports that the path does not exist.
	 */
	public static void getFileName() {
		String path = "/data/user/0/me.ele.mcp.ping/databases/";
		File file = new File(path);
		if (!file.exists()) {
			System.out.println(path + " not exists");
			return;
		}

		File[] files = file.listFiles();
		for (int i = 0; i < files.length; i++) {
			File f = files[i];
			if (f.isDirectory()) {
				System.out.println(f.getName() + " [目录]");
			} else {
				System.out.println(f.getName());
			}
		}
	}

	public static void createDir(File destDir) {
		if (destDir == null) {
			return;
		}
		if (!destDir.exists() && !destDir.isDirectory()) {
			// mkdir creates only the last level, so the parent must already exist. Its result is
			// ignored.
			destDir.mkdir();
		}
	}

	public static String getRandomString(int targetStringLength) {
		String targetString = "";
		Random rand = new Random();
		// A coin flip on the parity of nextInt picks the alphabet for the whole string. A length
		// of zero or less yields "".
		if (rand.nextInt() % 2 == 0) {
			String characters = "abcdefghijklmnopqrstuvwxyz0123456789";
			StringBuffer buffer = new StringBuffer();
			for (int i = 0; i < targetStringLength; i++) {
				buffer.append(characters
						.charAt(rand.nextInt(characters.length())));
			}
			targetString = buffer.toString();
		} else {
			StringBuffer buffer = new StringBuffer();
			for (int i = 0; i < targetStringLength; i++) {
				buffer.append(getRandomChar());
			}
			targetString = buffer.toString();
		}

		return targetString;

	}

	/**
	 * 生成随机中文字符
	 * 
	 * @return GBK格式字符
	 */
	private static char getRandomChar() {
		Random random = new Random();
		String str = "";

		int height = 176 + Math.abs(random.nextInt(39)); // 高位范围为176-214
		int low = 161 + Math.abs(random.nextInt(93)); // 低位范围为161-253

		// The two bytes form one GBK double-byte code, which is decoded so that its first char can
		// be returned.
		byte[] b = new byte[] { (Integer.valueOf(height)).byteValue(),
				(Integer.valueOf(low)).byteValue() };
		try {
			str = new String(b, "GBK");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			System.out.println("错误");
		}
		return str.charAt(0);
	}

}
