/*
 * Checks a downloaded file by hashing its bytes with the MessageDigest algorithm named at
 * construction and comparing the hex digest case-insensitively with the expected string.
 */
package me.ele.patch.download.builtin;

import android.text.TextUtils;

import java.io.File;
import java.io.IOException;
import java.security.MessageDigest;

import me.ele.patch.download.VerifyHandler;

import okhttp3.internal.Util;

import okio.BufferedSource;
import okio.ByteString;
import okio.Okio;

public class DigestVerifyHandler implements VerifyHandler {

    private String algorithm;

    public DigestVerifyHandler(String algorithm) {
        // Only null or empty names are rejected here; an unknown algorithm name surfaces later,
        // when verify returns false.
        if (TextUtils.isEmpty(algorithm)) {
            throw new IllegalArgumentException("algorithm is empty");
        }
        this.algorithm = algorithm;
    }

    @Override
    public boolean verify(File source, String md5) {
        MessageDigest messageDigest;
        try {
            messageDigest = MessageDigest.getInstance(algorithm);
        } catch (Exception e) {
            return false;
        }

        if (source.exists()) {
            BufferedSource bufferedSource = null;
            boolean equals = false;

            try {
                bufferedSource = Okio.buffer(Okio.source(source));
                byte[] cache = new byte[2048];
                int c;
                // Only the c bytes actually read are fed to the digest, because the last chunk of
                // the 2048-byte buffer is usually partly filled.
                while ((c = bufferedSource.read(cache)) != -1) {
                    messageDigest.update(cache, 0, c);
                }

                // The hex output is lowercase, so equalsIgnoreCase lets an uppercase expected
                // digest still match.
                equals = ByteString.of(messageDigest.digest()).hex().equalsIgnoreCase(md5);
            } catch (IOException e) {
                // a read failure counts as a mismatch
            } finally {
                Util.closeQuietly(bufferedSource);
            }

            return equals;
        }

        // A missing file always fails verification.
        return false;
    }
}
