/*
 * Initializes the RPSDK library with an app context, choosing its online, pre or daily environment
 * from the app's build flags.
 */
package me.ele.component.rpsdk;

import android.content.Context;

import com.alibaba.security.rp.RPSDK;

import me.ele.base.AppLogger;
import me.ele.base.utils.AppUtils2;

public class RpSdkManager {

    public static void init(Context app) {
        if (app == null) {
            return;
        }
        // Any Throwable from initialization, errors included, is logged and not rethrown.
        try {
            RPSDK.initialize(getEnv(), app, "havana-instance-taobao");
        } catch (Throwable t) {
            AppLogger.logErrorThrowable("RPSDK", "RPSDKManager", t);
        }
    }

    /**
     * Production is checked before PPE; any other build falls back to the daily environment.
     */
    private static RPSDK.RPSDKEnv getEnv() {
        RPSDK.RPSDKEnv env;
        if (AppUtils2.isProduction()) {
            env = RPSDK.RPSDKEnv.RPSDKEnv_ONLINE;
        } else if (AppUtils2.isPpe()) {
            env = RPSDK.RPSDKEnv.RPSDKEnv_PRE;
        } else {
            env = RPSDK.RPSDKEnv.RPSDKEnv_DAILY;
        }
        return env;
    }
}
