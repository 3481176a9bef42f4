/*
 * Compile-time constants describing this application's release build.
 */
package me.ele.android.image;

public final class ImageBuildConfig {
    /**
     * Constant false lets the compiler drop branches guarded by it.
     */
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "me.ele.android.image";
    public static final String BUILD_TYPE = "release";
}
