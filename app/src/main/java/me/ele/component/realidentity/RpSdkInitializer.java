/*
 * Starts RPSDK with an environment matched to the app's build setting and registers the RP class
 * as the "RP" WindVane plugin. A null context skips both steps.
 */
package me.ele.component.realidentity;

import android.content.Context;
import android.taobao.windvane.jsbridge.WVPluginManager;

import com.alibaba.security.realidentity.jsbridge.RP;
import com.alibaba.security.rp.RPSDK;

import me.ele.base.utils.AppUtils2;

public class RpSdkInitializer {

    public static void init(Context context) {
        if (context == null) {
            return;
        }
        RPSDK.initialize(getEnv(), context, "havana-instance-taobao");
        WVPluginManager.registerPlugin("RP", RP.class);
    }

    /**
     * Production is checked first. Otherwise isPpeEnv selects RPSDKEnv_PRE, and every other case
     * falls back to daily.
     */
    private static RPSDK.RPSDKEnv getEnv() {
        if (AppUtils2.isProduction()) {
            return RPSDK.RPSDKEnv.RPSDKEnv_ONLINE;
        }
        return AppUtils2.isPpeEnv() ? RPSDK.RPSDKEnv.RPSDKEnv_PRE : RPSDK.RPSDKEnv.RPSDKEnv_DAILY;
    }
}
