/*
 * Computes a lowercase hexadecimal MD5 digest of a string for the mist configuration's encryption
 * hook. Any algorithm name other than "md5" yields null. encryptToText hashes the input's bytes
 * and passes the 16-byte digest to toHex, which writes each byte as two hex digits, so a result is
 * 32 characters long.
 */
package me.ele.component.mist.provider;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorrezo.android.mist.api.Config;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5EncryptProvider implements Config.EncryptProvider {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-771082972);
        ReportUtil.addClassCallTime(-1390693393);
    }

    @Override
    public String encryptToText(String algorithm, String input) {
        IpChange change = $ipChange;
        // When a patch object is installed in $ipChange and claims this method's key, the call is
        // forwarded to it and its result returned in place of the body below.
        if (AndroidInstantRuntime.support(change, "48559")) {
            return (String) change.ipc$dispatch("48559", new Object[]{this, algorithm, input});
        }
        // The match is case-sensitive, so "MD5" falls through to the final null.
        if ("md5".equals(algorithm)) {
            MessageDigest md5 = null;
            try
            {
                md5 = MessageDigest.getInstance("MD5");
                // getBytes uses the platform default charset, so non-ASCII input is hashed in that
                // encoding.
                md5.update(input.getBytes());
                byte[] bytes = md5.digest();
                return toHex(bytes);

            }
            catch (NoSuchAlgorithmException e)
            {
                return null;
            }
        }

        return null;
    }

    private String toHex(byte[] buffer) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "48579")) {
            return (String) change.ipc$dispatch("48579", new Object[]{this, buffer});
        }
        StringBuilder sb = new StringBuilder();
        for(byte data : buffer)
        {
            // "%02x" pads to two digits and prints bytes unsigned: byte 10 gives "0a" and byte -1
            // gives "ff".
            sb.append(String.format("%02x", data));
        }

        return sb.toString();
    }
}
