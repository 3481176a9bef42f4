// Stand-in for the update SDK's local store (com.taobao.update.datasource.local.UpdateLocalDataStore).
package com.taobao.update.datasource.local;

import android.content.Context;
import android.content.SharedPreferences;

/** What the last update check left on this device, kept in shared preferences. */
public class UpdateLocalDataStore {

    private static volatile UpdateLocalDataStore instance;

    private final SharedPreferences preferences;

    private UpdateLocalDataStore(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences("update_local_data", Context.MODE_PRIVATE);
    }

    public static UpdateLocalDataStore getInstance(Context context) {
        if (instance == null) {
            synchronized (UpdateLocalDataStore.class) {
                if (instance == null) {
                    instance = new UpdateLocalDataStore(context);
                }
            }
        }
        return instance;
    }

    /** Version name of the update apk found by the last check, or null when none was found. */
    public String getUpdateApkVersion() {
        return preferences.getString("update_apk_version", null);
    }
}
