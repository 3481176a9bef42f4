/*
 * String keys for the page events of entering background or foreground, and container flags for
 * skin support and for using a new Activity.
 */
package me.ele.android.emagex.constant;

/**
 * lifecycle config
 */

public class PageLifecycleConfig {

    public static final String ON_ENTER_BACKGROUND = "on-enter-background";

    public static final String ON_ENTER_FOREGROUND = "on-enter-foreground";

    /**
     * 容器支持换肤
     */
    public static final String SUPPORT_SKIN = "support_skin";

    /**
     * 容器使用新Activity
     */
    public static final String USE_NEW_ACTIVITY = "useNewActivity";


}
