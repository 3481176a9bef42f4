/*
 * An enum singleton that persists one version name in private shared preferences. get returns the
 * stored name, or the default when nothing is stored or after clear.
 */
package me.ele.warlock.o2okb;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import me.ele.warlock.o2okb.o2ocommon.CommonUtils;

public enum KBVersion {
    INSTANCE();

    private static final String VERSION_KEY = "_KBVersion_VERSION_NAME_";
    private static final String SP_NAME = "_KBVersion_SP_NAME_";
    private static final String DEFAULT_VERSION = "8.29.0";

    private SharedPreferences mSP;

    KBVersion() {
        mSP = CommonUtils.getApplicationContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Null or empty input is ignored and the stored value is kept; apply writes asynchronously.
     */
    public void set(String versionName) {
        if (TextUtils.isEmpty(versionName)) {
            return;
        }
        mSP.edit().putString(VERSION_KEY, versionName).apply();
    }

    public String get() {
        return mSP.getString(VERSION_KEY, DEFAULT_VERSION);
    }

    /**
     * Removes every key in this preferences file, so get falls back to the default.
     */
    public void clear() {
        mSP.edit().clear().apply();
    }
}
