package me.ele.homepage.utils;

import me.ele.application.ui.splash.util.SplashSwitcher;

/**
 * The splash settings that the home page reads.
 */
public class HomeSplashConfig {

    private static final HomeSplashConfig INSTANCE = new HomeSplashConfig();

    public static HomeSplashConfig getInstance() {
        return INSTANCE;
    }

    /** Whether the splash hands a spotlight to the scene card. */
    public boolean isSpotlight() {
        return SplashSwitcher.isSpotlightV2();
    }
}
