/*
 * registerPage reads the global LMagex init config and runs three steps in order. Card
 * registration only logs. The lifecycle step binds ExtlinkLifeCycle to the given page name, and
 * the last step registers the APIs.
 */
package me.ele.warlock.extlink.message;

import me.ele.android.lmagex.LMagexConfig;
import me.ele.android.lmagex.LMagexInitializer;
import me.ele.base.AppLogger;
import me.ele.warlock.extlink.mist.ExtlinkLmagexApis;

//注册PageMagex的页面入口
public class ExtlinkPageMagex {

    private static final String TAG = "ExtlinkPageMagex";

    public static void registerPage(String pageName) {
        LMagexConfig lMagexConfig = LMagexInitializer.getInitConfig();
        registerCards(lMagexConfig);
        registerLifecycle(lMagexConfig, pageName);
        registerApis();
    }

    public static void registerCards(LMagexConfig lMagexConfig) {
        AppLogger.logInfo("eleme_extlink", TAG, "registerBizCards");
    }

    public static void registerLifecycle(LMagexConfig lMagexConfig, String pageName) {
        AppLogger.logInfo("eleme_extlink", TAG, "registerBizLifecycle");
        // When the init config is null, the lifecycle binding is skipped, but registerApis still
        // runs.
        if (lMagexConfig != null) {
            lMagexConfig.registerComponent(pageName, ExtlinkLifeCycle.class);
        }
    }

    public static void registerApis() {
        AppLogger.logInfo("eleme_extlink", TAG, "registerAPIs");
        ExtlinkLmagexApis.registerApis();
    }
}
