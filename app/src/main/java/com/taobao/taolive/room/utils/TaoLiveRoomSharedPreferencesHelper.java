/*
 * Reads and writes string, boolean and long values in one private preferences file of the host
 * application; missing keys read as null, false and 0.
 */
package com.taobao.taolive.room.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.taobao.taolive.sdk.adapter.TLiveAdapter;

/** Small values that the live room keeps between visits. */
public class TaoLiveRoomSharedPreferencesHelper {
    private static final String NAME = "taolive_room";

    /**
     * The application is looked up on every call, and Android hands back the same cached
     * SharedPreferences for this name each time.
     */
    private static SharedPreferences prefs() {
        return TLiveAdapter.getInstance().getApplicationAdapter().getApplication()
                .getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static String get(String key) {
        return prefs().getString(key, null);
    }

    public static void set(String key, String value) {
        // apply updates memory at once, so a following get sees the value, and writes to disk in
        // the background.
        prefs().edit().putString(key, value).apply();
    }

    public static boolean getBoolean(String key) {
        return prefs().getBoolean(key, false);
    }

    public static void setBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    public static long getLong(String key) {
        return prefs().getLong(key, 0L);
    }

    public static void setLong(String key, long value) {
        prefs().edit().putLong(key, value).apply();
    }
}
