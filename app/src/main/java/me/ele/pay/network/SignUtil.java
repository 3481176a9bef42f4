/*
 * Signs a parameter string by SHA-256 hashing it behind a key prefix, then MD5 hashing that hex
 * behind a key suffix.
 */
package me.ele.pay.network;

public class SignUtil {

    private static final int SIGN_PREFIX_LENGTH = 64;
    private static final int SIGN_SUFFIX_LENGTH = 64;

    /**
     * The key needs at least 128 characters, else substring throws; the first 64 form the prefix,
     * the next 64 the suffix, and any beyond are not used. The result is 32 lowercase hex
     * characters.
     */
    public static String sign(String signParam, final String signKey) {
        String signPrefix = signKey.substring(0, SIGN_PREFIX_LENGTH);
        String signSuffix = signKey.substring(SIGN_PREFIX_LENGTH, SIGN_PREFIX_LENGTH
                + SIGN_SUFFIX_LENGTH);
        String tempSign = DigestUtil.sha256(signPrefix + signParam);
        return DigestUtil.md5(tempSign + signSuffix);
    }
}
