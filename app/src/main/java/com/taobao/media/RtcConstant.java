/*
 * Shared string event names for live-room screen changes and app foreground or background moves,
 * plus four consecutive integer notify codes, 8 through 11.
 */
package com.taobao.media;

public class RtcConstant {
    public static final String SWITCH_TO_FULL_SCREEN_LIVE_ROOM = "switchToFullScreen";
    public static final String LIVE_ROOM_SWITCH_TO_MINI_WINDOW = "switchToMiniWindow";
    public static final String APP_ENTER_BACK_GROUND = "appEnterBackground";
    public static final String APP_ENTER_FOREGROUND = "appEnterForeground";

    public static final int E_ARTP_NOTIFY_PARAM_NETWORK_DNS_RECORD = 8;
    public static final int E_ARTP_NOTIFY_PARAM_USER_CELLULAR_ACCEL_ENABLED = 9;
    public static final int E_ARTP_NOTIFY_NETWORK_ADAPTION_ENABLED_CHANGED = 10;
    public static final int E_ARTP_NOTIFY_CELLULAR_ACCEL_DAILY_BYTES = 11;
}
