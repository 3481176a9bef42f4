/*
 * Holds initialization settings. The application context, app name and app version are fixed in
 * the constructor. User agent, debug, logger, stat tracker and enabled are optional: booleans
 * default to false and references to null. setUserAgent, setDebug and setLogger return this so
 * they can be chained, but setStatTracker and setEnabled return nothing.
 */
package me.ele.android.ljsmanager;

import android.content.Context;

import me.ele.android.ljsmanager.logging.Logger2;
import me.ele.android.ljsmanager.logging.StatTracker;

/**
 * 初始化配置
 *
 */

public class InitConfig {
    private Context applicationContext;
    private String appName;
    private String appVersion;
    private String userAgent;
    private boolean debug;
    private Logger2 logger;
    private StatTracker statTracker;
    private boolean enabled;

    /**
     * Leaves userAgent, logger and statTracker null and debug and enabled false until their
     * setters are called.
     */
    public InitConfig(Context applicationContext, String appName, String appVersion) {
        this.applicationContext = applicationContext;
        this.appName = appName;
        this.appVersion = appVersion;
    }

    public Context getApplicationContext() {
        return this.applicationContext;
    }

    public String getAppName() {
        return this.appName;
    }

    public String getAppVersion() {
        return this.appVersion;
    }

    public InitConfig setUserAgent(String userAgent) {
        this.userAgent = userAgent;
        return this;
    }

    public String getUserAgent() {
        return this.userAgent;
    }

    public InitConfig setDebug(boolean debug) {
        this.debug = debug;
        return this;
    }

    public boolean isDebug() {
        return this.debug;
    }

    public InitConfig setLogger(Logger2 logger) {
        this.logger = logger;
        return this;
    }

    public Logger2 getLogger() {
        return this.logger;
    }

    public void setStatTracker(StatTracker statTracker) {
        this.statTracker = statTracker;
    }

    public StatTracker getStatTracker() {
        return this.statTracker;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    /**
     * Omits logger, statTracker and enabled.
     */
    @Override
    public String toString() {
        return "InitConfig{applicationContext=" + this.applicationContext + ", appName='" + this.appName + '\'' + ", appVersion='" + this.appVersion + '\'' + ", userAgent='" + this.userAgent + '\'' + ", isDebug=" + this.debug + '}';
    }
}
