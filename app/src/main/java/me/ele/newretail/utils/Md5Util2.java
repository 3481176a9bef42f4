/*
 * Computes the MD5 digest of a string and returns it as lowercase hex, or null when hashing fails.
 */
package me.ele.newretail.utils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.security.MessageDigest;

public class Md5Util2 {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-2060738128);
    }

    public static String md5(String s) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "17007")) {
            return (String) change.ipc$dispatch("17007", new Object[]{s});
        }
        try {
            // Create MD5 Hash
            MessageDigest digest = MessageDigest.getInstance("MD5");
            // getBytes uses the platform default charset, so the digest depends on it. A null s
            // throws here, lands in the catch and returns null.
            digest.update(s.getBytes());
            byte[] messageDigest = digest.digest();

            // Create Hex String
            StringBuilder hexString = new StringBuilder();
            for (byte aMessageDigest : messageDigest) {
                // Masking with 0xFF stops sign extension: byte -1 becomes ff, not ffffffff. Byte
                // 10 gives a, padded below to 0a, so the 16 digest bytes always yield 32
                // characters.
                String h = Integer.toHexString(0xFF & aMessageDigest);
                while (h.length() < 2)
                    h = "0" + h;
                hexString.append(h);
            }
            return hexString.toString();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
