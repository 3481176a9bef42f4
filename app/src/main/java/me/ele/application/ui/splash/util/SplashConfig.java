/*
 * Reads splash-screen switches and cold- and hot-launch wait times from the EConfigStore config
 * group "Splash", each getter passing its own fallback as the second argument.
 */
package me.ele.application.ui.splash.util;

import me.ele.homepage.utils.EConfigStore;

public class SplashConfig extends EConfigStore {

    private static final String TAG = "Splash";

    public static SplashConfig getInstance() {
        return Holder.INSTANCE;
    }

    private static final class Holder {
        private static final SplashConfig INSTANCE;

        static {
            INSTANCE = new SplashConfig();
        }

    }

    private SplashConfig() {
    }


    /**
     * 开关：ensureStartupDuration
     */
    public boolean isEnsureStartupDuration() {
        // The fallback here is the string "1", while switchNextContract passes "0"; turning these
        // strings into booleans is left to getBooleanConfig.
        return getBooleanConfig("ensureStartupDuration", "1");
    }


    /**
     * 配置：冷启动等待时长
     */
    public int getColdControlWaitTime() {
        // 500 is the fallback handed to getIntConfig, and the hot-launch getter uses the same
        // number.
        return getIntConfig("coldControlWaitTime", 500);
    }


    /**
     * 配置：热启动等待时长
     */
    public int getHotControlWaitTime() {
        return getIntConfig("hotControlWaitTime", 500);
    }


    /**
     * 开关：switchNextContract
     */
    public boolean isSwitchNextContract() {
        return getBooleanConfig("switchNextContract", "0");
    }

    @Override
    protected String getConfigGroup() {
        return TAG;
    }
}
