/*
 * Stores two patch version strings, the last one checked and the last one installed, in a private
 * SharedPreferences file named after the app package. Shallow writes the checked version through
 * updateCheckedVersion and copies it to installed through onInstalled.
 */
package me.ele.patch;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

class PatchVersionKeeper {
    private static final String SP_NAME = "patch_version_keeper";
    private static final String KEY_CHECKED = "checked";
    private static final String KEY_INSTALLED = "installed";

    private SharedPreferences sp;

    public PatchVersionKeeper(Context context) {
        this.sp = context.getSharedPreferences(context.getPackageName() + SP_NAME, Context.MODE_PRIVATE);
    }

    public void updateCheckedVersion(String version) {
        // Null or empty versions are ignored, keeping the previous value.
        if (!TextUtils.isEmpty(version)) {
            sp.edit().putString(KEY_CHECKED, version).apply();
        }
    }

    public String getLastChecked() {
        return sp.getString(KEY_CHECKED, null);
    }

    /**
     * Copies the checked version as it stands, or null when none was ever checked, so installed
     * equals the last checked value at that moment.
     */
    public void onInstalled() {
        String curVersion = sp.getString(KEY_CHECKED, null);
        sp.edit().putString(KEY_INSTALLED, curVersion).apply();
    }

    public String getLastInstalled() {
        return sp.getString(KEY_INSTALLED, null);
    }

    public void clear() {
        sp.edit().remove(KEY_INSTALLED).remove(KEY_CHECKED).apply();
    }
}
