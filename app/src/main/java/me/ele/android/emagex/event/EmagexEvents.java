/*
 * Defines the string names of app events as constants, so code that sends an event and code that
 * listens for it use the same value.
 */
package me.ele.android.emagex.event;

/**
 * Holds only static constants, so its instances carry no state.
 */
public class EmagexEvents {
    /**
     * 应用进入前台时触发的事件
     */
    public static final String ON_ENTER_FOREGROUND = "on-enter-foreground";
    /**
     * 应用进入后台时触发的事件
     */
    public static final String ON_ENTER_BACKGROUND = "on-enter-background";
    /**
     * 支持应用换肤的通知
     */
    public static final String SUPPORT_SKIN = "support_skin";
}
