/*
 * Build constants for the wrapper module: a release build with debugging off.
 */
package me.ele.android.network.wrapper;

public final class AppConfig2 {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "me.ele.android.network.wrapper";
    public static final String BUILD_TYPE = "release";
}
