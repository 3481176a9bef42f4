/*
 * Opens one private SharedPreferences file, "me.ele_scan_preferences", on first use, and reads and
 * writes booleans in it for the scanner settings.
 */
package me.ele.scan.config;

import android.content.Context;
import android.content.SharedPreferences;

public class ScanPrefs {

    private static final String PREFERENCES_NAME = "me.ele_scan_preferences";
    /**
     * volatile, together with the second check under the lock in getPreferences, creates the
     * instance once across threads; the first Context passed decides it, and later contexts are
     * ignored.
     */
    private static volatile SharedPreferences preferences;

    public static SharedPreferences getPreferences(Context context) {
        if (preferences == null) {
            synchronized (ScanPrefs.class) {
                if (preferences == null) {
                    preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
                }
            }
        }
        return preferences;
    }

    public static boolean putBoolean(Context context, String key, boolean value) {
        SharedPreferences.Editor editor = getPreferences(context).edit();
        editor.putBoolean(key, value);
        // commit writes synchronously and returns whether the write succeeded, so callers can
        // check the result.
        return editor.commit();
    }

    public static boolean getBoolean3(Context context, String key, boolean defValue) {
        return getPreferences(context).getBoolean(key, defValue);
    }
}
