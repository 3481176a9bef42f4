/*
 * Derives hex signature strings from data and a key split at 64 characters, using the SHA-256 and
 * MD5 helpers in DigestUtils2. sign needs a key of at least 128 characters. signWithPrefix and
 * signPassword return an empty string for empty inputs or for a key shorter than 64 characters.
 */
package me.ele.pay.api2;

import android.text.TextUtils;

public class SignUtils {

    private static final int HEADER_LENGTH = 64;
    private static final int SIGN_KEY_LENGTH = 64;

    // The first 64 chars of the key salt the SHA-256, the next 64 are appended before the MD5.
    public static String sign(String data, String sk1Sk2) {
        // A key shorter than 128 characters makes these substring calls throw
        // StringIndexOutOfBoundsException, since there is no length check here.
        String sk1 = sk1Sk2.substring(0, SIGN_KEY_LENGTH);
        String sk2 = sk1Sk2.substring(SIGN_KEY_LENGTH, SIGN_KEY_LENGTH + HEADER_LENGTH);
        return DigestUtils2.md5(DigestUtils2.sha256(sk1 + data) + sk2);
    }

    public static String signWithPrefix(String data, String stoken) {
        if (TextUtils.isEmpty(data) || TextUtils.isEmpty(stoken)){
            return "";
        }

        if (stoken.length() < HEADER_LENGTH){
            return "";
        }
        // The result is the 64-character hex SHA-256 of the key's first 64 characters followed by
        // data.
        return DigestUtils2.sha256(stoken.substring(0, SIGN_KEY_LENGTH) + data);
    }

    public static String signPassword(String password, String sk, String setType){
        if (TextUtils.isEmpty(password) || TextUtils.isEmpty(sk) || TextUtils.isEmpty(setType)){
            return "";
        }

        if (sk.length() < HEADER_LENGTH){
            return "";
        }

        // Hashes "password=<password>&setType=<setType>" followed by the key's characters after
        // the first 64.
        return DigestUtils2.sha256("password=" + password + "&setType=" + setType + sk.substring(HEADER_LENGTH));
    }
}
