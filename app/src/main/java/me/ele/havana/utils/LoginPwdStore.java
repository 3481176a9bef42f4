/*
 * Keeps a login password in Hawk under a fixed prefix plus either the SHA-256 hex of the account
 * or a caller-supplied key, gated by a remote Orange switch. Callers stage values with
 * setCredentials and optionally setSavedKey, then savePassword persists them and wipes the staged
 * fields. The getters read back by raw phone number or by its hash. Every public method swallows
 * any Throwable and falls back to an empty result or no action.
 */
package me.ele.havana.utils;

import android.text.TextUtils;

import com.orhanobut.hawk.Hawk;
import com.taobao.orange.OrangeConfig;

/**
 * 登录密码保存（通过脱敏码）
 **/

public class LoginPwdStore {

    private static final String KEY_PREFIX = "LOGIN_MASKING_PWD";

    private static String account = "";
    private static String password = "";
    // 账号为空时，保存密码所用的key
    private static String savedKey = "";

    public static void setCredentials(String account, String password) {
        // An empty account or one containing '*' is ignored, so a previously staged account stays;
        // the password is replaced every time, even with null or empty.
        if (!TextUtils.isEmpty(account) && !account.contains("*")) {
            LoginPwdStore.account = account;
        }
        LoginPwdStore.password = password;
    }

    public static void setSavedKey(String key) {
        savedKey = key;
    }

    public static String getSavedPassword(String phoneNumber) {
        try {
            if (!isMaskingEnabled()) {
                return "";
            }
            if (TextUtils.isEmpty(phoneNumber)) {
                return "";
            }
            // The key here is the prefix plus the unhashed number, whereas savePassword writes
            // hashed keys, which getSavedPasswordByHash reads.
            return Hawk.get(KEY_PREFIX + phoneNumber, "");
        } catch (Throwable e) {

        }

        return "";
    }

    public static String getSavedPasswordByHash(String phoneNumber) {
        try {
            if (!isMaskingEnabled()) {
                return "";
            }
            if (TextUtils.isEmpty(phoneNumber)) {
                return "";
            }
            String hashKey = hashKey(phoneNumber);
            if (!TextUtils.isEmpty(hashKey)) {
                return Hawk.get(KEY_PREFIX + hashKey, "");
            }
        } catch (Throwable e) {

        }
        return "";
    }

    public static void savePassword() {
        try {
            if (!isMaskingEnabled()) {
                return;
            }
            if (!PwdSaveHelper.isFeatureEnabled()) {
                return;
            }
            // Needs a password and at least one of account or savedKey; below, a staged account
            // wins over savedKey.
            if ((TextUtils.isEmpty(account) && TextUtils.isEmpty(savedKey)) || TextUtils.isEmpty(password)) {
                return;
            }
            // Both PwdSaveHelper checks must pass before anything is written.
            if (PwdSaveHelper.isAgreeDialogAccepted()) {
                if (!TextUtils.isEmpty(account)) {
                    String hashKey = hashKey(account);
                    if (!TextUtils.isEmpty(hashKey)) {
                        Hawk.put(KEY_PREFIX + hashKey, password);
                    }
                } else {
                    if (!TextUtils.isEmpty(savedKey)) {
                        Hawk.put(KEY_PREFIX + savedKey, password);
                    }
                }
            } else {
                // 不保存时也清空缓存中的账号和密码
                clearCache();
                return;
            }

            // Staged values are wiped after each attempt that gets here, so a second savePassword
            // without a new setCredentials returns early.
            clearCache();
        } catch (Throwable e) {

        }

    }

    public static void removeSavedPassword() {
        try {
            if (!TextUtils.isEmpty(account)) {
                // Each entry is removed only when its source is staged, so call this before
                // anything that clears the cache.
                Hawk.remove(KEY_PREFIX + hashKey(account));
            }
            if (!TextUtils.isEmpty(savedKey)) {
                Hawk.remove(KEY_PREFIX + savedKey);
            }

            clearCache();
        } catch (Throwable e) {
        }

    }

    private static String hashKey(String phoneNumber) {
        return HashUtils.sha256Hex(phoneNumber);
    }

    private static void clearCache() {
        account = "";
        password = "";
        savedKey = "";
    }

    private static boolean isMaskingEnabled() {
        // With no remote value the default "1" is returned, so the feature counts as on.
        String orangeFlag = "1";
        return orangeFlag.equals(OrangeConfig.getInstance().getConfig("login_masking_phone_pwd_save", "isOpen", "1"));
    }
}
