/*
 * Builds lowercase hex MD5 strings from a file's contents or a string's bytes. Both paths fill a
 * MessageDigest and hand it to getMd52String, which Input2OutputUtils also uses for streamed
 * copies. Failures are logged or printed and reported as null rather than thrown.
 */
package com.taobao.android.sopatch.utils;

import android.text.TextUtils;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.sopatch.logger.Logger;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.File;
import java.io.FileInputStream;
import java.security.MessageDigest;

public class MD5Utils {
    public static transient volatile IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(1145054471);
    }

    public static String getFileMD5(File file) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            try {
                // A null, missing, non-regular or zero-length file returns null without being
                // opened, so an empty file never gets a hash here.
                if (!(file == null || !file.exists() || !file.isFile() || file.length() <= 0)) {
                    byte[] bArr = new byte[1024];
                    FileInputStream fileInputStream = null;
                    try {
                        MessageDigest instance = MessageDigest.getInstance("MD5");
                        fileInputStream = new FileInputStream(file);
                        while (true) {
                            int read = fileInputStream.read(bArr, 0, 1024);
                            if (read == -1) {
                                break;
                            }
                            instance.update(bArr, 0, read);
                        }
                        return getMd52String(instance);
                    } catch (Exception e) {
                        e.printStackTrace();
                        return null;
                    } finally {
                        // The stream is closed here whether hashing succeeds or fails; it stays
                        // null if the open failed, which CloseableUtils ignores.
                        CloseableUtils.close(fileInputStream);
                    }
                }
            } catch (Throwable th) {
                Logger.printThrowable(th);
            }
            return null;
        }
        return (String) ipChange.ipc$dispatch("7a9320d6", new Object[]{file});
    }

    public static String getStringMD5(String str) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // A null or empty string returns null instead of the hash of zero bytes.
            if (!TextUtils.isEmpty(str)) {
                try {
                    MessageDigest instance = MessageDigest.getInstance("MD5");
                    // getBytes uses the platform default charset, so the hash of non-ASCII text
                    // depends on that charset.
                    byte[] bytes = str.getBytes();
                    instance.update(bytes, 0, bytes.length);
                    return getMd52String(instance);
                } catch (Exception e) {
                    Logger.printThrowable(e);
                }
            }
            return null;
        }
        return (String) ipChange.ipc$dispatch("ee2d1d38", new Object[]{str});
    }

    public static String getMd52String(MessageDigest messageDigest) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // digest() finishes and resets the MessageDigest, so each instance yields its hash
            // once.
            byte[] digest = messageDigest.digest();
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Java bytes are signed; adding 256 maps them to 0..255, and values below 16 get a
                // leading zero. Byte 0x0A gives "0a" and byte -16 gives 240, "f0", so a 16-byte
                // MD5 always gives 32 characters.
                int i = b;
                if (i < 0) {
                    i += 256;
                }
                if (i < 16) {
                    sb.append(0);
                }
                sb.append(Integer.toHexString(i));
            }
            return sb.toString().toLowerCase();
        }
        return (String) ipChange.ipc$dispatch("e04e55aa", new Object[]{messageDigest});
    }
}
