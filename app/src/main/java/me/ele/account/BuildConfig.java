package me.ele.account;

public final class BuildConfig {
    /**
     * The Default Constructor
     */
    public BuildConfig() {}
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "me.ele.account";
    @Deprecated
    public static final String PACKAGE_NAME = "me.ele.account";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "";
    public static final int VERSION_CODE = -1;
    public static final String VERSION_NAME = "";
}
