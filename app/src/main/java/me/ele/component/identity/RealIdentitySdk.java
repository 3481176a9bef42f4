/*
 * Initializes the real-identity SDK for the current build environment and registers its RP bridge
 * class with WindVane under the name "RP"; a null context skips both.
 */
package me.ele.component.identity;

import android.content.Context;
import android.taobao.windvane.jsbridge.WVPluginManager;

import com.alibaba.security.realidentity.jsbridge.RP;
import com.alibaba.security.rp.RPSDK;

import me.ele.base.utils.AppUtils2;

public class RealIdentitySdk {

    public static void init(Context context) {
        if (context == null) {
            return;
        }
        RPSDK.initialize(getEnvironment(), context, "havana-instance-taobao");
        WVPluginManager.registerPlugin("RP", RP.class);
    }

    /**
     * Production is checked first; a build that is neither production nor PPE gets the daily
     * environment.
     */
    private static RPSDK.RPSDKEnv getEnvironment() {
        if (AppUtils2.isProductionEnv()) {
            return RPSDK.RPSDKEnv.RPSDKEnv_ONLINE;
        } else if (AppUtils2.isPpeEnv()) {
            return RPSDK.RPSDKEnv.RPSDKEnv_PRE;
        } else {
            return RPSDK.RPSDKEnv.RPSDKEnv_DAILY;
        }
    }
}
