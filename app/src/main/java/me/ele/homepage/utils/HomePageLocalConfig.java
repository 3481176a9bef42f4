/*
 * Keeps one process-wide handle to a private SharedPreferences file with a fixed name, created
 * when getInstance is first called because the holder class loads only then.
 */
package me.ele.homepage.utils;

import android.content.Context;
import android.content.SharedPreferences;

import me.ele.base.BaseApplication;

public class HomePageLocalConfig {
    private static final String PREFS_NAME = "HomePageLocalConfig";
    private final SharedPreferences prefs;

    private static final class SingletonHolder {
        /**
         * The JVM runs this initializer once, when the holder class is first used, so the instance
         * is built lazily and without explicit locking.
         */
        private static final HomePageLocalConfig INSTANCE = new HomePageLocalConfig();
    }

    public static HomePageLocalConfig getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private HomePageLocalConfig() {
        prefs = BaseApplication.get().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

}
