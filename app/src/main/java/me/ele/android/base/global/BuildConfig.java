package me.ele.android.base.global;

public final class BuildConfig {
    public static final boolean DEBUG = Boolean.parseBoolean("false");
    public static final String LIBRARY_PACKAGE_NAME = "me.ele.android.base.global";
    @Deprecated
    public static final String APPLICATION_ID = "me.ele.android.base.global";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "";
    public static final int VERSION_CODE = 1;
    public static final String VERSION_NAME = "0.0.15.9";
}
