package me.ele.application.ui.splash;

/**
 * Holds two process-wide timestamps, both zero until assigned.
 */
public class SplashConfig {
    public static long lastShownTime = 0;
    public static long lastCheckTime = 0;
}
