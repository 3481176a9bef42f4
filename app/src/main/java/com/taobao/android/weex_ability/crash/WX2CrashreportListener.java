/*
 * Supplies custom data for JVM uncaught-crash reports: the current page URL, JS version and
 * framework value set through the setters, each added only when non-empty.
 */
package com.taobao.android.weex_ability.crash;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.taobao.android.tcrash.JvmUncaughtCrashListener;

import java.util.HashMap;
import java.util.Map;

public class WX2CrashreportListener implements JvmUncaughtCrashListener {
    public static final String KEY_WEEX2_CRASH_URL = "wx2_current_url";
    public static final String KEY_WEEX2_JS_VERSION = "js_version";
    /**
     * Empty defaults mean a crash before any setter is called adds no keys.
     */
    private String mCrashUrl = "";
    private String mJSVersion = "";
    private String mFramework = "";

    @Override
    public @Nullable Map<String, Object> onJvmUncaughtCrash(Thread t, Throwable e) {
        // A new map on every crash; it may be empty but is never null.
        Map<String, Object> customData = new HashMap<>();
        if (!TextUtils.isEmpty(mCrashUrl)) {
            customData.put(KEY_WEEX2_CRASH_URL, mCrashUrl);
        }
        if (!TextUtils.isEmpty(mJSVersion)) {
            customData.put(KEY_WEEX2_JS_VERSION, mJSVersion);
        }
        if (!TextUtils.isEmpty(mFramework)) {
            // The framework value goes under a literal key rather than a public constant.
            customData.put("using_new_weex", mFramework);
        }
        return customData;
    }

    public void setCurCrashUrl(String url) {
        mCrashUrl = url;
    }

    public void setWeex2JsVersion(String JsVersion) {
        mJSVersion = JsVersion;
    }

    public void setFramework(String framework) {
        mFramework = framework;
    }
}
