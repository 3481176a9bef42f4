package me.ele.base.buildinfo;

import me.ele.BuildConfig;

/** Facts fixed when the app was built. */
public class BuildInfo {

    protected BuildInfo() {
    }

    /** Whether this build is the one published on the Google channel. */
    public static boolean isGoogleChannel() {
        return BuildConfig.GOOGLE_CHANNEL;
    }
}
