/*
 * Names the string keys and values shared by the framework for environment parameters: user agent,
 * bundle URL, debug flag, instance and container sizes, SDK versions, and OS, app and device info.
 * Everything is a constant, since fields of an interface are implicitly public, static and final.
 */
package com.taobao.android.weex_framework.common;

public interface MUSConfig {
    /**
     * user agent
     */
    String USER_AGENT = "userAgent";

    /**
     * Takes six positional arguments; with a through f it gives "MUS/a b/c(d) e/f".
     */
    String USER_AGENT_FORMAT = "MUS/%1$s %2$s/%3$s(%4$s) %5$s/%6$s";

    /**
     * Same layout as USER_AGENT_FORMAT, differing only in the leading "Weex/".
     */
    String WX_USER_AGENT_FORMAT = "Weex/%1$s %2$s/%3$s(%4$s) %5$s/%6$s";
    /**
     * bundle url
     */
    String BUNDLE_URL = "bundleUrl";
    /**
     * debug
     */
    String DEBUG = "debug";

    /**
     * The debug flag is carried as the string "1" or "0", not as a boolean.
     */
    String DEBUG_TRUE = "1";

    String DEBUG_FALSE = "0";
    /**
     * instance id
     */
    String INSTANCE_ID = "instanceId";
    /**
     * container width
     */
    String CONTAINER_WIDTH = "containerWidth";
    /**
     * container height
     */
    String CONTAINER_HEIGHT = "containerHeight";
    /**
     * navigation bar height
     */
    String NAV_BAR_HEIGHT = "navBarHeight";
    /**
     * inner height
     */
    String INNER_HEIGHT = "innerHeight";
    /**
     * inner width
     */
    String INNER_WIDTH = "innerWidth";
    /**
     * mus sdk params
     */
    String MUS_VERSION = "musVersion";

    String ALIMUS_VERSION = "alimusVersion";

    String WX_VERSION = "weexVersion";

    String MUS_API_LEVEL = "musApiLevel";

    String MUS_GIT_TAG = "musGitHashTag";

    String ALIMUS_GIT_TAG = "alimusGitHashTag";

    String SDK = "sdk";

    /**
     * System Parameters
     */
    String SYSTEM = "system";
    /**
     * platform
     */
    String PLATFORM = "platform";
    /**
     * os name
     */
    String OS_NAME = "osName";
    /**
     * os version
     */
    String OS_VERSION = "osVersion";
    /**
     * os build version
     */
    String OS_BUILD_VERSION = "osBuildVersion";
    /**
     * app name
     */
    String APP_NAME = "appName";
    /**
     * app version
     */
    String APP_VERSION = "appVersion";
    /**
     * device width
     */
    String DEVICE_WIDTH = "deviceWidth";
    /**
     * device height
     */
    String DEVICE_HEIGHT = "deviceHeight";
    String DEVICE_PIXEL_RATIO = "devicePixelRatio";
    String ANDROID = "Android";
    String APP = "app";
    String OS = "os";
    String DEVICE_MODEL = "deviceModel";
    String DEVICE_CPU_ARCH = "deviceCPUArch";
    /**
     * BIT_32 and BIT_64 are value strings rather than key names, like ANDROID, RTL and LTR.
     */
    String BIT_32 = "32bit";
    String BIT_64 = "64bit";
    String USER_TTID = "ttid";
    String INSTANCE = "instance";
    String EXT = "ext";

    String STATUS_BAR_HEIGHT = "statusBarHeight";
    /**
     * Its key string is "statusBarHeightPx", which is distinct from STATUS_BAR_HEIGHT's key.
     */
    String STATUS_BAR_HEIGHT_DP = "statusBarHeightPx";

    String LAYOUT_DIRECTION = "layoutDirection";
    String RTL = "rtl";
    String LTR = "ltr";

    String DEVICE_SCALE = "scale";
}
