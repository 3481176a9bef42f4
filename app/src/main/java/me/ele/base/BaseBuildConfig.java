package me.ele.base;

import me.ele.BuildConfig;

/** The build's switches under the names of the base build config; ENV is the endpoint chosen. */
public class BaseBuildConfig extends DebugConfig {
    public static final boolean RELEASE_TOOL = BuildConfig.RELEASE_DEBUG_TOOL;
    public static String ENV = env;

    protected BaseBuildConfig() {
    }
}
