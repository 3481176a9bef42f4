/*
 * Holds a login password in memory until the login can be saved, then persists it in Hawk under
 * "LOGIN_MASKING_PWD" plus either the hashKey result for the phone or a caller-supplied key.
 * Callers set the values through save and optionally setSavedKey before calling persist. persist
 * and clearPassword then reset the in-memory fields. getHashedPassword reads an entry back by
 * phone and getPassword by the raw key. A remote "isOpen" switch, defaulting to "1", gates reading
 * and persisting but not clearing.
 */
package me.ele.havana.utils;

import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.orhanobut.hawk.Hawk;
import com.taobao.orange.OrangeConfig;

public class MaskedPwdStore {
    private static transient IpChange $ipChange;
    private static final String KEY_PREFIX = "LOGIN_MASKING_PWD";
    /**
     * These three fields are kept between save and persist or clearPassword, and resetState
     * empties them.
     */
    private static String maskedPhone = "";
    private static String password = "";
    private static String savedKey = "";

    public MaskedPwdStore() {
    }

    public static void save(String phone, String pwd) {
        if (AndroidInstantRuntime.support($ipChange, "56588")) {
            $ipChange.ipc$dispatch("56588", new Object[]{phone, pwd});
        } else {
            // only an unmasked phone number is kept
            if (!TextUtils.isEmpty(phone) && !phone.contains("*")) {
                maskedPhone = phone;
            }

            // The password is always replaced, even when the phone is rejected. For example,
            // save("138****0000", "x") stores "x" but keeps the previous phone.
            password = pwd;
        }
    }

    public static void setSavedKey(String key) {
        if (AndroidInstantRuntime.support($ipChange, "56582")) {
            $ipChange.ipc$dispatch("56582", new Object[]{key});
        } else {
            savedKey = key;
        }
    }

    public static String getPassword(String key) {
        if (AndroidInstantRuntime.support($ipChange, "56568")) {
            return (String) $ipChange.ipc$dispatch("56568", new Object[]{key});
        } else {
            try {
                // A disabled feature, an empty key or any storage failure gives "".
                if (!isFeatureEnabled()) {
                    return "";
                } else {
                    return TextUtils.isEmpty(key) ? "" : Hawk.get("LOGIN_MASKING_PWD" + key, "");
                }
            } catch (Throwable e) {
                return "";
            }
        }
    }

    public static String getHashedPassword(String phone) {
        if (AndroidInstantRuntime.support($ipChange, "56577")) {
            return (String) $ipChange.ipc$dispatch("56577", new Object[]{phone});
        } else {
            try {
                if (!isFeatureEnabled()) {
                    return "";
                } else if (TextUtils.isEmpty(phone)) {
                    return "";
                } else {
                    // Looks up the same hashed name that persist writes, so a phone saved unmasked
                    // can be read back by passing that number.
                    String hashed = hashKey(phone);
                    return !TextUtils.isEmpty(hashed) ? Hawk.get("LOGIN_MASKING_PWD" + hashed, "") : "";
                }
            } catch (Throwable e) {
                return "";
            }
        }
    }

    public static void persist() {
        if (AndroidInstantRuntime.support($ipChange, "56620")) {
            $ipChange.ipc$dispatch("56620", new Object[0]);
        } else {
            try {
                if (!isFeatureEnabled()) {
                    return;
                }

                // These early exits leave the in-memory fields untouched, so a later persist can
                // still write them.
                if (!PasswordSaveUtils.isSaveEnabled()) {
                    return;
                }

                if (TextUtils.isEmpty(maskedPhone) && TextUtils.isEmpty(savedKey)) {
                    return;
                }

                if (TextUtils.isEmpty(password)) {
                    return;
                }

                // Without current agreement, the held values are dropped and nothing is written.
                if (!PasswordSaveUtils.isCurrentAgreed()) {
                    resetState();
                } else {
                    // The phone takes precedence; savedKey is used only when no phone was kept.
                    if (!TextUtils.isEmpty(maskedPhone)) {
                        String hashed = hashKey(maskedPhone);
                        if (!TextUtils.isEmpty(hashed)) {
                            Hawk.put("LOGIN_MASKING_PWD" + hashed, password);
                        }
                    } else if (!TextUtils.isEmpty(savedKey)) {
                        Hawk.put("LOGIN_MASKING_PWD" + savedKey, password);
                    }

                    resetState();
                }
            } catch (Throwable e) {
                // storage failures are ignored
            }

        }
    }

    public static void clearPassword() {
        if (AndroidInstantRuntime.support($ipChange, "56615")) {
            $ipChange.ipc$dispatch("56615", new Object[0]);
        } else {
            try {
                if (!TextUtils.isEmpty(maskedPhone)) {
                    // Removes both possible entries, then drops the in-memory state even if
                    // neither was set.
                    Hawk.remove("LOGIN_MASKING_PWD" + hashKey(maskedPhone));
                }

                if (!TextUtils.isEmpty(savedKey)) {
                    Hawk.remove("LOGIN_MASKING_PWD" + savedKey);
                }

                resetState();
            } catch (Throwable e) {
                // storage failures are ignored
            }

        }
    }

    private static String hashKey(String value) {
        return AndroidInstantRuntime.support($ipChange, "56564") ? (String) $ipChange.ipc$dispatch("56564", new Object[]{value}) : DigestUtil.sha256(value);
    }

    private static void resetState() {
        if (AndroidInstantRuntime.support($ipChange, "56555")) {
            $ipChange.ipc$dispatch("56555", new Object[0]);
        } else {
            maskedPhone = "";
            password = "";
            savedKey = "";
        }
    }

    private static boolean isFeatureEnabled() {
        // A missing config defaults to "1", so the feature stays on unless the switch holds
        // another value.
        return AndroidInstantRuntime.support($ipChange, "56597") ? (Boolean) $ipChange.ipc$dispatch("56597", new Object[0]) : "1".equals(OrangeConfig.getInstance().getConfig("login_masking_phone_pwd_save", "isOpen", "1"));
    }
}
