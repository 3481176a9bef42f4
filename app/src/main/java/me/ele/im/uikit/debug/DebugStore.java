/*
 * Persists one on/off flag, the all-API switch, in the private SharedPreferences file uikit_debug
 * under key_enable_all_api, using the context from AppContext.singleton(); isAllAPIEnable reads it
 * and setAllAPI writes it.
 */
package me.ele.im.uikit.debug;

import android.content.Context;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.im.base.utils.AppContext;

public class DebugStore {
    public static transient volatile IpChange $ipChange;
    public static final String KEY_API = "key_enable_all_api";
    public static final String KEY_SP_NAME = "uikit_debug";

    static {
        ReportUtil.addClassCallTime(-1959743686);
    }

    public static boolean isAllAPIEnable() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((Boolean) ipChange.ipc$dispatch("a7e70b71", new Object[0])).booleanValue();
        }
        // Reads false when the flag was never written.
        return getContext().getSharedPreferences(KEY_SP_NAME, 0).getBoolean(KEY_API, false);
    }

    public static void setAllAPI(boolean enabled) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("de0a7052", new Object[]{new Boolean(enabled)});
        } else {
            // commit writes synchronously, so a read right after this call sees the new value.
            getContext().getSharedPreferences(KEY_SP_NAME, 0).edit().putBoolean(KEY_API, enabled).commit();
        }
    }

    public static Context getContext() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (Context) ipChange.ipc$dispatch("e1727078", new Object[0]);
        }
        return AppContext.singleton().getContext();
    }
}
