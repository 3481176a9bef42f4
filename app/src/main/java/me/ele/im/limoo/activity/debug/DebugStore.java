/*
 * Stores one debug flag, whether all API features are enabled, in the uikit_debug shared
 * preferences file. It reaches the file through the Context from AppContext. LIMDebugAdapter reads
 * and flips this flag.
 */
package me.ele.im.limoo.activity.debug;

import android.content.Context;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.im.base.utils.AppContext;

public class DebugStore {
    public static final String KEY_API = "key_enable_all_api";
    public static final String KEY_SP_NAME = "uikit_debug";
    public static transient volatile IpChange $ipChange;

    public static boolean isAllAPIEnable() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Mode 0 opens a private preferences file. The flag reads false until it is first
            // written.
            return getContext().getSharedPreferences(KEY_SP_NAME, 0).getBoolean(KEY_API, false);
        }
        return ((Boolean) ipChange.ipc$dispatch("isAllAPIEnable.()Z", new Object[0])).booleanValue();
    }

    public static void setAllAPI(boolean enable) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // commit() writes synchronously and blocks the calling thread until the value is
            // stored, so a later isAllAPIEnable sees the new value.
            getContext().getSharedPreferences(KEY_SP_NAME, 0).edit().putBoolean(KEY_API, enable).commit();
            return;
        }
        ipChange.ipc$dispatch("setAllAPI.(Z)V", new Object[]{Boolean.valueOf(enable)});
    }

    public static Context getContext() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // AppContext's singleton must already hold a Context before either accessor is used.
            return AppContext.singleton().getContext();
        }
        return (Context) ipChange.ipc$dispatch("getContext.()Landroid/content/Context;", new Object[0]);
    }

    static {
        ReportUtil.addClassCallTime(411181128);
    }
}
