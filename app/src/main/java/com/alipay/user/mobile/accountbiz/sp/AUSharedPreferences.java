package com.alipay.user.mobile.accountbiz.sp;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * One preferences file of the account module. Values put are kept in a pending edit until
 * commit() writes them.
 */
public class AUSharedPreferences {

    private final Context context;

    private final String name;

    private final int mode;

    private SharedPreferences preferences;

    private SharedPreferences.Editor editor;

    public AUSharedPreferences(Context context, String name, int mode) {
        this.context = context;
        this.name = name;
        this.mode = mode;
    }

    /**
     * Opens the file on the first call; later calls keep the file already open.
     */
    public synchronized void init() {
        if (preferences == null) {
            preferences = context.getSharedPreferences(name, mode);
        }
    }

    public synchronized String getString(String key, String defValue) {
        init();
        return preferences.getString(key, defValue);
    }

    public synchronized void putString(String key, String value) {
        init();
        if (editor == null) {
            editor = preferences.edit();
        }
        editor.putString(key, value);
    }

    /**
     * Writes the pending values; true when there were none or the write succeeded.
     */
    public synchronized boolean commit() {
        if (editor == null) {
            return true;
        }
        boolean written = editor.commit();
        editor = null;
        return written;
    }
}
