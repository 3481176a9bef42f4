/*
 * Derives signatures from a long shared key string by hashing slices of it together with content
 * or a password query through HashUtils.
 */
package me.ele.pay.util;

import android.text.TextUtils;

@SuppressWarnings("WeakerAccess")
public class SignUtils {

    private static final int PREFIX_LENGTH = 64;
    private static final int BLOCK_LENGTH = 64;

    // 前 64 位与内容做 SHA-256，再拼接第 64~128 位做 MD5
    public static String sign(String content, String secretKey2) {
        // secretKey2 needs at least 128 characters, or substring throws
        // StringIndexOutOfBoundsException. Characters beyond 128 are ignored, and the result is 32
        // hex characters.
        String keyPrefix = secretKey2.substring(0, PREFIX_LENGTH);
        String keyBlock = secretKey2.substring(PREFIX_LENGTH, PREFIX_LENGTH + BLOCK_LENGTH);

        String prefixHash = HashUtils.sha256(keyPrefix + content);
        String combined = prefixHash + keyBlock;

        return HashUtils.md5(combined);
    }

    /**
     * Returns the same SHA-256 that sign computes first, or an empty string when content or key is
     * empty or the key is under 64 characters.
     */
    public static String signPrefix(String content, String secretKey2) {
        if (TextUtils.isEmpty(content) || TextUtils.isEmpty(secretKey2)) {
            return "";
        }

        if (secretKey2.length() < 64) {
            return "";
        }

        return HashUtils.sha256(secretKey2.substring(0, 64) + content);
    }

    /**
     * 按支付密码设置签名
     *
     * @param password   支付密码
     * @param secretKey2 大串
     * @param type       设置类型
     * @return 签名，参数无效时返回空字符串
     */
    public static String signWithPassword(String password, String secretKey2, String type) {
        if (TextUtils.isEmpty(password) || TextUtils.isEmpty(secretKey2) || TextUtils.isEmpty(type)
                || secretKey2.length() < 64) {
            return "";
        }

        String query = "password=" + password + "&setType=" + type;
        // Appends the whole key from index 64 on, so a 128-character key contributes the same
        // block that sign uses.
        return HashUtils.sha256(query + secretKey2.substring(64));
    }
}
