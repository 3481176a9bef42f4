/*
 * Fixed build constants for the release variant; DEBUG is false.
 */
package me.ele.android.MistNoCode;

public final class MistConstants {
    public static final boolean DEBUG = false;
    public static final String PACKAGE_NAME = "me.ele.android.MistNoCode";
    public static final String BUILD_TYPE = "release";
}
