/*
 * Stand-in for the user-tracking SDK's device id. The SDK's id derives from the device; here a
 * random id is made on first use and kept in the app's preferences, so it stays the same for
 * the installation.
 */
package com.ut.device;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.security.SecureRandom;

public class UTDevice {

    private static final String PREFS = "ut_device";
    private static final String KEY = "utdid";
    private static volatile String utdid;
    private static volatile long collectDelayTime;

    /** The installation's 24-character id; a fresh one for this run when there is no context. */
    public static String getUtdid(Context context) {
        if (utdid != null) {
            return utdid;
        }
        synchronized (UTDevice.class) {
            if (utdid != null) {
                return utdid;
            }
            SharedPreferences prefs = context == null ? null
                    : context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
            String id = prefs == null ? null : prefs.getString(KEY, null);
            if (id == null) {
                byte[] bytes = new byte[18];
                new SecureRandom().nextBytes(bytes);
                id = Base64.encodeToString(bytes, Base64.NO_WRAP | Base64.URL_SAFE);
                if (prefs != null) {
                    prefs.edit().putString(KEY, id).apply();
                }
            }
            utdid = id;
            return id;
        }
    }

    /** The id kept in memory by an earlier getUtdid in this process, or null before one. */
    public static String getUtdidCache() {
        return utdid;
    }

    /** How long the SDK waits before it reads device details; kept, as nothing is read here. */
    public static void setCollectDelayTime(long millis) {
        collectDelayTime = millis;
    }
}
