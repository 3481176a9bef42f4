/*
 * Reads a whole file into memory while feeding the same bytes to a MessageDigest, and returns
 * those bytes only when the hex form of the first 16 digest bytes equals the expected checksum,
 * compared without regard to case. readVerifiedFile drives the chunked read and toHex renders the
 * digest; a mismatch or any caught exception yields null.
 */
package me.ele.flutter.utils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.security.MessageDigest;

public class ChecksumFileReader {
	private static transient IpChange $ipChange;
	
	private final static char[] HEX_DIGITS = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
	
	/**
	 * A null checksum throws NullPointerException from toLowerCase, because that call happens
	 * before the try block that would otherwise turn errors into null.
	 */
	public static byte[] readVerifiedFile(String checksum, File file) {
		IpChange ipChange = $ipChange;
		// When a replacement is registered under this id, the call is forwarded to it with the
		// same arguments and its result is returned instead.
		if (AndroidInstantRuntime.support(ipChange, "28742")) {
			return (byte[]) ipChange.ipc$dispatch("28742", new Object[]{checksum, file});
		}

		String verifyChecksum = checksum.toLowerCase();
		MessageDigest messageDigest = null;
		FileInputStream fis = null;
		FileChannel ch = null;
		ByteArrayOutputStream outputStream = null;
		try {
			messageDigest = MessageDigest.getInstance("");
			fis = new FileInputStream(file);
			ch = fis.getChannel();
			// The file is read in 102400-byte chunks; for example, a 250000-byte file takes reads
			// of 102400, 102400 and 45200 bytes, after which read returns -1.
			ByteBuffer buffer = ByteBuffer.allocate(1024 * 100);
			int len = 0;
			outputStream = new ByteArrayOutputStream();
			while ((len = ch.read(buffer)) != -1) {
				// Only the first len bytes are new on each pass. Resetting the position afterwards
				// lets the next read refill the buffer from index 0; without the reset, a full
				// buffer would make read return 0 forever.
				messageDigest.update(buffer.array(), 0, len);
				outputStream.write(buffer.array(), 0, len);
				((Buffer) buffer).position(0);
				// The loop pauses 1 ms after every chunk, so reading takes at least one
				// millisecond per chunk.
				Thread.sleep(1);
			}
			byte[] raw= messageDigest.digest();   //byte[] 二进制散列值数组
			String md5Str = toHex(raw);
			//文件校验成功
			if (md5Str.equals(verifyChecksum)) {
				return outputStream.toByteArray();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (fis != null) {
				try {
					fis.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (ch != null) {
				try {
					ch.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return null;

	}

	private final static String toHex(byte buffer[]) {
		IpChange ipChange = $ipChange;
		if (AndroidInstantRuntime.support(ipChange, "28729")) {
			return (String) ipChange.ipc$dispatch("28729", new Object[]{buffer});
		}

		// Consumes exactly the first 16 bytes as 32 lowercase hex digits. A shorter array throws
		// ArrayIndexOutOfBoundsException, which readVerifiedFile turns into null, and any further
		// bytes are ignored.
		char[] result = new char[32];
		int j = 0;
		for (int i = 0; i < 16; i++) {
			byte temp = buffer[ i ];
			// The mask removes sign extension: the byte 0xAB is -85, and shifting it gives a large
			// int, but masking leaves 0xA, so the pair written is 'a','b'.
			int highNibble = (temp >>> 4) & 0xF;
			result[j++] = HEX_DIGITS[highNibble];
			result[j++] = HEX_DIGITS[temp & 0xF];
		}
		return new String(result);
	}
}
