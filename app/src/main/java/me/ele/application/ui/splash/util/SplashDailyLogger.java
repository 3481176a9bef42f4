package me.ele.application.ui.splash.util;

import me.ele.application.ui.splash.SplashLog;

/** Logs today's splash display count against the daily limit. */
public class SplashDailyLogger {

    protected SplashDailyLogger() {
    }

    public static void log(int dailyCount, int dailyLimit) {
        SplashLog.logInfo("dailyLimit", "displayed " + dailyCount + " of " + dailyLimit + " today");
    }
}
