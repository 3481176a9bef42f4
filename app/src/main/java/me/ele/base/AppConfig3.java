package me.ele.base;

import me.ele.BuildConfig;

/**
 * The build switches that start-up tasks and debug tools set at run time (debug, build type,
 * environment), beside the fixed ones of {@link DebugConfig}. {@code a} is the debug switch under
 * the short name some callers read.
 */
public class AppConfig3 extends DebugConfig {
    public static boolean debug = DEBUG;
    public static boolean a = DEBUG;
    public static boolean releaseTool = BuildConfig.RELEASE_DEBUG_TOOL;
    public static boolean releaseDebugTool = BuildConfig.RELEASE_DEBUG_TOOL;
    public static final String BUILD_ID = BuildConfig.MTL_BUILD_ID;
    public static String mtlBuildId = BuildConfig.MTL_BUILD_ID;
    public static String buildType = BuildConfig.BUILD_TYPE;
    public static boolean isAlpha = false;
    public static boolean fixWindowHookEnabled = true;

    protected AppConfig3() {
    }
}
