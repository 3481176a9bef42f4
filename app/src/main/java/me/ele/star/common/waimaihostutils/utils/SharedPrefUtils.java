/*
 * Stores and reads String values in one private SharedPreferences file named by
 * SHAREDPREF_SETTING. getSharedPreferences opens that file, and the save and get helpers take the
 * returned instance, doing nothing when it is null or the key is empty.
 */
package me.ele.star.common.waimaihostutils.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

/**
 * SP工具类
 */
public class SharedPrefUtils {
    public static final String SHAREDPREF_SETTING = "SHAREDPREF_SETTING";

    public static final String KEY_ANDROID_ID = "key_android_id";

    public SharedPrefUtils() {
    }

    /**
     * 获取SharedPreferences
     *
     * @param context
     * @return
     */
    public static SharedPreferences getSharedPreferences(Context context) {
        SharedPreferences sp;

        // A null context gives null instead of throwing; the helpers below accept that null and
        // skip their work.
        if (context == null) {
            return null;
        } else {
            sp = context.getSharedPreferences(SHAREDPREF_SETTING, Context.MODE_PRIVATE);
            return sp;
        }

    }

    /**
     * 在SharedPreferences存储String 数据
     *
     * @param sharedPreferences
     * @param key
     * @param value
     */
    public static void saveStringInSharePref(SharedPreferences sharedPreferences, String key, String value) {

        if (sharedPreferences == null || TextUtils.isEmpty(key)) {
            return;
        }

        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(key, value);
        // apply makes the value visible to readers at once but writes to disk asynchronously and
        // reports no failure.
        editor.apply();
    }

    /**
     * 获取SharedPreferences存储的string数据
     *
     * @param sp
     * @param key
     * @param value
     * @return
     */
    public static String getStringInSharePref(SharedPreferences sp, String key, String value) {

        // A null sp or an empty key returns null, not the default passed as value.
        if (sp == null || TextUtils.isEmpty(key)) {
            return null;
        }
        return sp.getString(key, value);
    }


}
