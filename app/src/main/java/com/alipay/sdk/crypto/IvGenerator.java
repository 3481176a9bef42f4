/*
 * Builds the IV for DesedeCipher, sized to the cipher's block size. It fills an array with random
 * bytes, derives twice-block-size bytes from the characters of rand, and copies the upper half of
 * those over the random array.
 */
package com.alipay.sdk.crypto;

import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.security.SecureRandom;

import javax.crypto.Cipher;

public class IvGenerator {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(1694533390);
    }

    public static byte[] generateIv(Cipher cipher, String rand) {
        IpChange ipChange = $ipChange;
        boolean supported = AndroidInstantRuntime.support(ipChange, "172989");
        if (supported) {
            return (byte[]) ipChange.ipc$dispatch("172989", new Object[]{cipher, rand});
        }
        SecureRandom random = new SecureRandom();
        int blockSize = cipher.getBlockSize();
        // A null or empty rand is replaced by a random double's text, so the modulo below never
        // divides by zero.
        if (TextUtils.isEmpty(rand)) {
            rand = String.valueOf(random.nextDouble());
        }
        byte[] ivBytes = new byte[(blockSize * 2)];
        byte[] iv = new byte[blockSize];
        random.nextBytes(iv);
        // ivBytes[0] is never written, so the upper half masked with it (copied into the IV) stays zero
        for (int i = 1; i < ivBytes.length; i++) {
            ivBytes[i] = (byte) (rand.codePointAt(i % rand.length()) & Byte.MAX_VALUE);
            if (i >= blockSize) {
                ivBytes[i] = (byte) (ivBytes[i] & ivBytes[0]);
            }
        }
        // This copy overwrites every random byte, so the returned IV is the same for any rand,
        // which is what lets desDecrypt reproduce the IV desEncrypt used.
        System.arraycopy(ivBytes, iv.length, iv, 0, blockSize);
        return iv;
    }
}
