/*
 * Wraps one private SharedPreferences file, named by getPreferenceName, behind a shared singleton;
 * every read and write goes through getPreferences, which opens the file with the BehaviX
 * application context on first use and reuses it after that.
 */
package com.taobao.android.behavix.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.taobao.android.behavix.BehaviX;

public class BXSpUtil {

    private static BXSpUtil instance = new BXSpUtil();

    private SharedPreferences preferences;

    /**
     * Protected so a subclass can supply another file name by overriding getPreferenceName, which
     * each instance reads only when it first opens its file.
     */
    protected BXSpUtil() {

    }

    public static BXSpUtil getInstance() {
        return instance;
    }

    public void putString(String key, String value) {
        SharedPreferences.Editor editor = getPreferences(BehaviX.getApplication()).edit();
        editor.putString(key, value);
        editor.apply();
    }

    public String getString(String key, String def) {
        return getPreferences(BehaviX.getApplication()).getString(key, def);
    }

    public String getString(String key) {
        // A missing key yields the empty string, not null.
        return getString(key, "");
    }

    public void putLong(String key, long value) {
        SharedPreferences.Editor editor = getPreferences(BehaviX.getApplication()).edit();
        editor.putLong(key, value);
        editor.apply();
    }

    public long getLong(String key, long value) {
        return getPreferences(BehaviX.getApplication()).getLong(key, value);
    }

    /**
     * A null key returns false without touching the file; otherwise true is returned whatever the
     * commit reports.
     */
    public boolean remove(String key) {
        if (key == null) {
            return false;
        }

        SharedPreferences.Editor editor = getPreferences(BehaviX.getApplication()).edit();
        editor.remove(key);
        // commit writes synchronously, unlike the apply used by the put methods.
        editor.commit();
        return true;
    }

    private SharedPreferences getPreferences(Context context) {
        // The context argument is used only on the first call; later calls return the cached
        // instance.
        if (preferences == null) {
            preferences = context.getSharedPreferences(getPreferenceName(), Context.MODE_PRIVATE);
        }
        return preferences;
    }

    protected String getPreferenceName() {
        return "behavix_local";
    }

}
