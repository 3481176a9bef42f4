/*
 * Static helpers for storing content on disk. fixUrlToPath turns a URL into a flat file name, the
 * md5 overloads hash a string or bytes into a hex digest, and saveFile writes bytes to a path and
 * reports success as a boolean. The string md5 encodes to UTF-8 and delegates to the byte version.
 * The handled failures are logged through MUSLog and returned as an empty string or false instead
 * of thrown.
 */
package com.taobao.android.weex_framework.util;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.RestrictTo;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public class MUSFileUtil {
    /**
     * Each method first asks AndroidInstantRuntime whether this hook supports the method's id
     * string. If it does, the method returns whatever ipc$dispatch produces instead of running its
     * own body.
     */
    private static transient IpChange $ipChange;

    public static String fixUrlToPath(String url) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "117764")) {
            return (String) ipChange.ipc$dispatch("117764", new Object[]{url});
        }
        // Replace characters that are unsafe in file names with '_'
        return url.replace('#', '_').replace('.', '_').replace('@', '_').replace(':', '_').replace('/', '_')
                .replace('\\', '_').replace('?', '_').replace('&', '_');
    }

    /**
     * Null input returns "" without hashing. Otherwise the UTF-8 bytes are hashed, so the digest
     * does not depend on the platform's default charset.
     */
    public static String md5(String data) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "117772")) {
            return (String) ipChange.ipc$dispatch("117772", new Object[]{data});
        } else if (data == null) {
            return "";
        } else {
            try {
                return md5(data.getBytes("UTF-8"));
            } catch (UnsupportedEncodingException e) {
                MUSLog.e(e);
                return "";
            }
        }
    }

    public static String md5(byte[] data) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "117785")) {
            return (String) ipChange.ipc$dispatch("117785", new Object[]{data});
        }
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            md5.update(data);
            // Signum 1 reads the 16-byte digest as a non-negative number, and toString(16) writes
            // lowercase hex without leading zeros. A digest whose first byte is 0x0f therefore
            // gives 31 characters rather than 32.
            return new BigInteger(1, md5.digest()).toString(16);
        } catch (NoSuchAlgorithmException e) {
            MUSLog.e(e);
            return "";
        }
    }

    public static boolean saveFile(String filePath, byte[] data, Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "117804")) {
            return ((Boolean) ipChange.ipc$dispatch("117804", new Object[]{filePath, data, context})).booleanValue();
        }
        boolean result = false;
        // An empty or null path, null data or null context skips writing, and result stays false.
        if (!TextUtils.isEmpty(filePath) && data != null && context != null) {
            FileOutputStream fos = null;
            try {
                // FileOutputStream truncates an existing file at filePath, so data replaces the
                // old content rather than being appended.
                FileOutputStream outputStream = new FileOutputStream(filePath);
                fos = outputStream;
                outputStream.write(data);
                // result is set before close, so a failing close is only logged and the method
                // still returns true.
                result = true;
                try {
                    outputStream.close();
                } catch (IOException e) {
                    MUSLog.e(e);
                }
            } catch (Exception e2) {
                // If opening or writing fails, the stream is closed when it was opened and the
                // method returns false.
                Exception e = e2;
                MUSLog.e("MUSFileUtil saveFile: path is " + filePath, e);
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException e3) {
                        MUSLog.e(e3);
                    }
                }
                return false;
            } catch (Throwable th) {
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException e4) {
                        MUSLog.e(e4);
                    }
                }
                throw th;
            }
        }
        return result;
    }
}
