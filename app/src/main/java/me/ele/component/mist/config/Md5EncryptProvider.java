/*
 * Provides Mist's encryption hook with MD5 as its only algorithm. encryptToText digests the
 * string's bytes in the platform default charset and returns toHex of the digest. Any other
 * algorithm name gives null.
 */
package me.ele.component.mist.config;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorrezo.android.mist.api.Config;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5EncryptProvider implements Config.EncryptProvider {
    private static transient IpChange $ipChange;

    @Override
    public String encryptToText(String algo, String in) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "56143")) {
            return (String) change.ipc$dispatch("56143", new Object[]{this, algo, in});
        }

        // The name must be exactly lowercase "md5"; "MD5" returns null.
        if ("md5".equals(algo)) {
            MessageDigest digest;
            try {
                digest = MessageDigest.getInstance("MD5");
                digest.update(in.getBytes());
            } catch (NoSuchAlgorithmException e) {
                return null;
            }
            return toHex(digest.digest());
        }
        return null;
    }

    private String toHex(byte[] bytes) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "56161")) {
            return (String) change.ipc$dispatch("56161", new Object[]{this, bytes});
        }

        StringBuilder sb = new StringBuilder();
        for (byte aByte : bytes) {
            // %x on a Byte prints its unsigned value, so -1 becomes "ff".
            sb.append(String.format("%x", aByte));
        }
        return sb.toString();
    }
}
