/*
 * Reads and writes single boolean values in a private SharedPreferences file chosen by name, which
 * is fetched from the application context again on every call.
 */
package me.ele.hb.location.cwifi.store;

import android.content.Context;
import android.content.SharedPreferences;

import me.ele.foundation.Application;

/**
 * wifi数据存储
 */
public class BooleanPrefStore {

    public static void saveBoolean(String fileName, String key, boolean data) {
        // apply updates the in-memory value at once and writes to disk in the background, so a
        // read straight after sees the new value.
        getPreferences(fileName).edit().putBoolean(key, data).apply();
    }


    public static boolean readBoolean(String fileName, String key, boolean defValue) {
        return getPreferences(fileName).getBoolean(key, defValue);
    }

    private static SharedPreferences getPreferences(String storeFileName) {
        Context context = Application.getApplicationContext();
        return context.getSharedPreferences(storeFileName, Context.MODE_PRIVATE);
    }
}
