/*
 * Builds a signature from an ordered list of keys and provides MD5-to-hex and case-insensitive
 * sorting helpers. generateSignStr joins the keys, Base64-encodes the UTF-8 bytes, hashes that
 * text with stringToMD5, and passes the hex digest to the registered ISecurityProxy for
 * encryption. sortString turns a set into a list ordered without regard to case, which gives the
 * key list a repeatable order.
 */
package com.alibaba.triver.utils;

import android.os.Build;
import android.util.Base64;

import androidx.annotation.RequiresApi;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.triver.kit.api.proxy.ISecurityProxy;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class TriverSignUtils {

    private static transient /* synthetic */ IpChange $ipChange;

    @RequiresApi(api = Build.VERSION_CODES.FROYO)
    public static String generateSignStr(List<String> keys) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "172053")) {
            return (String) change.ipc$dispatch("172053", new Object[]{keys});
        }
        // Any exception here, including a null list or no registered ISecurityProxy, is logged and
        // the method returns null.
        try {
            StringBuilder signOut = new StringBuilder();
            for (String key : keys) {
                // Every key, the last one included, gets a trailing newline: keys ["a","b"] become
                // "a\nb\n" before encoding.
                signOut.append(key).append("\n");
            }
            String str1 = signOut.toString();
            // NO_WRAP keeps the Base64 text on one line, so the hash input has no line breaks.
            String str2 = Base64.encodeToString(str1.getBytes("utf-8"), Base64.NO_WRAP);
            String str3 = stringToMD5(str2);
            return RVProxy.get(ISecurityProxy.class).encryptString(str3);
        } catch (Exception e) {
            RVLogger.e("SignUtils", "generateSignStr error", e);
        }
        return null;
    }

    /**
     * Returns 32 lowercase hex characters, or null if hashing fails, and this includes a null
     * plainText, whose error the catch absorbs.
     */
    public static String stringToMD5(String plainText) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "172088")) {
            return (String) change.ipc$dispatch("172088", new Object[]{plainText});
        }
        byte[] secretBytes;
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(plainText.getBytes("utf-8"));
            secretBytes = md.digest();
        } catch (Throwable t) {
            RVLogger.e("CommonUtils", "stringToMD5 error", t);
            return null;
        }
        return bytesToHex(secretBytes);
    }

    /**
     * byte 转为十六进制
     */
    public static String bytesToHex(byte[] keyValue) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "172041")) {
            return (String) change.ipc$dispatch("172041", new Object[]{keyValue});
        }
        StringBuilder hex = new StringBuilder();
        for (int i = 0; i < keyValue.length; i++) {
            // Masking with 0xFF turns a negative byte into 0 to 255: byte -1 gives "ff" instead of
            // a sign-extended "ffffffff".
            String tmpStr = Integer.toHexString(keyValue[i] & 0xFF);
            // Single-digit values are padded, so byte 10 gives "a" and then "0a", which keeps the
            // output exactly twice the array length.
            if (tmpStr.length() < 2) {
                hex.append(0);
            }
            hex.append(tmpStr);
        }
        return hex.toString();
    }

    /**
     * 按字母顺序，对字符串进行排序
     */
    public static List<String> sortString(Set<String> setString) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "172077")) {
            return (List<String>) change.ipc$dispatch("172077", new Object[]{setString});
        }
        List<String> lString = new ArrayList<String>();
        for (String k : setString) {
            // This is an insertion sort: each key goes in front of the first entry that compares
            // greater ignoring case, so a set iterated as b, A, c gives [A, b, c].
            if (lString.isEmpty()) {
                lString.add(k);
            } else if (k.compareToIgnoreCase(lString.get(0)) < 0) {
                lString.add(0, k);
            } else {
                int indexAdd = -1;
                final int size = lString.size();
                // i从1开始，刚才已经排除了第0个
                for (int i = 1; i < size; i++) {
                    if (k.compareToIgnoreCase(lString.get(i)) < 0) {
                        indexAdd = i;
                        break;
                    }
                }
                // The search starts at index 1, so any match is greater than 0, and -1 means that
                // no larger entry was found.
                if (indexAdd > 0) {// 找到了则进行插入
                    lString.add(indexAdd, k);
                } else {// 没找到则直接插入ArrayList最后
                    lString.add(k);
                }
            }
        }
        return lString;
    }

}
