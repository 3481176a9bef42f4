package me.ele.base;

import me.ele.BuildConfig;

/**
 * Debug switches of this build, taken from BuildConfig, under the names callers read. The server
 * environment ("production", "ppe", "daily") starts as production; debug tools may change it.
 */
public class DebugConfig {
    public static final boolean DEBUG = BuildConfig.DEBUG;
    public static final boolean debug = DEBUG;
    public static final boolean isDebug = DEBUG;
    public static final boolean enabled = DEBUG;
    public static final boolean debugEnabled = DEBUG;
    public static final boolean debuggable = DEBUG;
    public static final boolean mode = DEBUG;
    public static final boolean isReleaseTool = BuildConfig.RELEASE_DEBUG_TOOL;
    public static final String buildId = BuildConfig.MTL_BUILD_ID;
    public static boolean forceLandscape = false;
    public static String env = "production";
    public static String environment = env;
    public static String currentEnv = env;

    protected DebugConfig() {
    }
}
