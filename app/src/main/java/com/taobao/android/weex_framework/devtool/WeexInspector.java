/*
 * Static hub for Weex devtool support. Loading the class registers the DOMStorage and config
 * agents with the riverlogger Inspector under "Weex". setContext opens the "Weex.Inspector" shared
 * preferences once, and the config agent stores its config there through getSharedString and
 * putSharedString. The cache-disabled switch is stored there tagged with the app version, so it
 * lapses when the version changes. Session ids and instance ids convert both ways through the
 * "Weex_" prefix.
 */
package com.taobao.android.weex_framework.devtool;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.riverlogger.inspector.Inspector;
import com.taobao.android.weex_framework.MUSEnvironment;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class WeexInspector {
    private static transient /* synthetic */ IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-401927112);



        // Starts false; setContext may later set it from the saved value.
        _cacheDisabled = false;
        Inspector.registerAgent(new WeexDOMStorageInspectorAgent(), "Weex");
        // Instance() initializes WeexConfigInspectorAgent, whose constructor reads the saved
        // config; before setContext, that read gives null.
        Inspector.registerAgent(WeexConfigInspectorAgent.Instance(), "Weex");
    }

    public static boolean cacheDisabled() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "101326")) {
            return (boolean)ipChange.ipc$dispatch("101326", new Object[0]);
        }

        return _cacheDisabled;
    }
    public static void setCacheDisabled(boolean disabled) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "101356")) {
            ipChange.ipc$dispatch("101356", new Object[]{disabled});
            return;
        }

        // An unchanged value skips the preference write.
        if (_cacheDisabled == disabled) {
            return;
        }

        _cacheDisabled = disabled;
        if (disabled) {
            // The stored value is the current app version, not a flag, and setContext treats the
            // switch as on only when it matches. Saved under version A and read under version B,
            // the cache is enabled again.
            _sharedPref.edit().putString(cacheDisabledKey, _appVersion).apply();
        } else {
            _sharedPref.edit().remove(cacheDisabledKey).apply();
        }
    }

    public static boolean showDebugHint() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "101367")) {
            return (boolean)ipChange.ipc$dispatch("101367", new Object[0]);
        }

        // Debug hints and network recording are both on exactly while a devtool client is
        // connected.
        return Inspector.connected();
    }
    public static boolean recordNetwork() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "101353")) {
            return (boolean)ipChange.ipc$dispatch("101353", new Object[0]);
        }

        return Inspector.connected();
    }

    public static void setContext(Application application) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "101363")) {
            ipChange.ipc$dispatch("101363", new Object[]{application});
            return;
        }

        // Only the first call takes effect; later calls keep the preferences and version already
        // loaded.
        if (_sharedPref != null) {
            return;
        }

        _sharedPref = application.getSharedPreferences("Weex.Inspector", Context.MODE_PRIVATE);
        _appVersion = MUSEnvironment.getWXConfig("appVersion");
        // A missing app version becomes "unknown", so a stored switch still matches across
        // launches that also lack a version.
        if (TextUtils.isEmpty(_appVersion)) {
            _appVersion = "unknown";
        }

        String value = _sharedPref.getString(cacheDisabledKey, null);
        _cacheDisabled = value != null && _appVersion.contentEquals(value);
    }

    @Nullable
    static String getSharedString(String key, @Nullable String def) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "101346")) {
            return (String)ipChange.ipc$dispatch("101346", new Object[]{key, def});
        }
        // Before setContext there are no preferences, so null is returned and the default is
        // ignored.
        if (_sharedPref == null) {
            return null;
        }

        return _sharedPref.getString(key, def);
    }
    @Nullable
    static void putSharedString(String key, @Nullable String value) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "101350")) {
            ipChange.ipc$dispatch("101350", new Object[]{key, value});
            return;
        }

        // Writes made before setContext are dropped.
        if (_sharedPref != null) {
            _sharedPref.edit().putString(key, value).apply();
        }
    }

    public static int getInstanceId(@Nullable String sessionId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "101331")) {
            return (int)ipChange.ipc$dispatch("101331", new Object[]{sessionId});
        }

        // "Weex_12" gives 12. null, another prefix, or a non-numeric or overflowing suffix such as
        // "Weex_abc" gives 0.
        if (sessionId == null || !sessionId.startsWith(sessionPrefix)) {
            return 0;
        }

        try {
            return Integer.parseInt(sessionId.substring(sessionPrefix.length()));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
    public static String getSessionId(int instanceId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "101338")) {
            return (String)ipChange.ipc$dispatch("101338", new Object[]{instanceId});
        }

        // Inverse of getInstanceId: 12 gives "Weex_12".
        return sessionPrefix + instanceId;
    }

    private static String _appVersion;
    private static SharedPreferences _sharedPref;
    private static final String sessionPrefix = "Weex_";

    private static boolean _cacheDisabled;
    private static final String cacheDisabledKey = "cacheDisabled";
}
