package me.ele.havana.utils;

import android.content.Context;
import android.content.SharedPreferences;

import me.ele.base.BaseApplication;

/**
 * Keeps the login times in the app's preferences.
 */
public final class LoginPrefUtil {

    public static final String LOGIN_TIME_KEY = "login_time";
    public static final String LAST_LOGIN_TIME_KEY = "last_login_time";
    public static final String ONEKEY_TIME_KEY = "one_key_login_time";
    public static final String KEY_ONE_KEY_LOGIN_TIME = ONEKEY_TIME_KEY;
    public static final String LAST_PWD_LOGIN_KEY = "last_pwd_login_time";

    private static final String PREFS = "havana_login_prefs";

    private LoginPrefUtil() {
    }

    private static SharedPreferences prefs() {
        return BaseApplication.get().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static void putLong(String key, long value) {
        prefs().edit().putLong(key, value).apply();
    }

    public static void setLong(String key, long value) {
        putLong(key, value);
    }

    public static void saveLong(String key, long value) {
        putLong(key, value);
    }

    public static void setTime(String key, long time) {
        putLong(key, time);
    }

    public static void saveLoginTime(String key, long time) {
        putLong(key, time);
    }

    public static void setLoginTime(long time) {
        putLong(LOGIN_TIME_KEY, time);
    }

    public static void setLastLoginTime(long time) {
        putLong(LAST_LOGIN_TIME_KEY, time);
    }
}
