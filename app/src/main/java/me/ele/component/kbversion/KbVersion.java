/*
 * Persists a single version string in a private SharedPreferences file through an enum singleton,
 * which opens that file once, when the constant is first initialized.
 */
package me.ele.component.kbversion;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import me.ele.base.BaseApplication;

public enum KbVersion {
    INSTANCE;

    private static final String SP_NAME = "_KBVersion_SP_NAME_";
    private static final String VERSION_KEY = "_KBVersion_VERSION_NAME_";
    private static final String DEFAULT_VERSION = "9.0.0";
    private SharedPreferences mSP;

    KbVersion() {
        mSP = BaseApplication.get().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Null or empty input is ignored, so set never stores an empty value; apply writes to disk
     * asynchronously.
     */
    public void set(String version) {
        if (!TextUtils.isEmpty(version)) {
            mSP.edit().putString(VERSION_KEY, version).apply();
        }
    }

    /**
     * Returns 9.0.0 when nothing is stored, including after clear.
     */
    public String get() {
        return mSP.getString(VERSION_KEY, DEFAULT_VERSION);
    }

    public String get(String defaultVersion) {
        return mSP.getString(VERSION_KEY, defaultVersion);
    }

    public void clear() {
        mSP.edit().clear().apply();
    }
}
