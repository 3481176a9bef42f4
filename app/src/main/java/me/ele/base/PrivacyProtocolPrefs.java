/*
 * Stores the accepted privacy protocol version as a long in a private preferences file, where -1
 * means no version has been accepted yet.
 */
package me.ele.base;

import android.content.Context;

public class PrivacyProtocolPrefs {
    private static final String PREFS_FILE = "FILE_PRIVACY_PROTOCOL_VERSION";
    private static final String KEY_VERSION = "KEY_PRIVACY_PROTOCOL_VERSION";

    public static boolean isPrivacyProtocolAccepted(Context context) {
        // Any stored value of 0 or more counts as accepted, so version 0 counts as accepted, while
        // storing a negative value makes this return false again.
        return getPrivacyProtocolVersion(context) >= 0;
    }

    public static void setPrivacyProtocolVersion(Context context, long version) {
        // Writes synchronously with commit and ignores whether the write succeeded.
        context.getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE).edit().putLong(KEY_VERSION, version).commit();
    }

    public static long getPrivacyProtocolVersion(Context context) {
        return context.getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE).getLong(KEY_VERSION, -1);
    }
}
