package me.ele.application.ui.splash.util;

import com.taobao.orange.OrangeConfig;

/** Splash switches of the remote config group "Splash". */
public class SplashOrangeConfig {

    protected SplashOrangeConfig() {
    }

    /** True when the remote config turns splash ads off ("splashLimit" is "1"). */
    public static boolean isLimitEnabled() {
        return "1".equals(OrangeConfig.getInstance().getConfig("Splash", "splashLimit", "0"));
    }
}
