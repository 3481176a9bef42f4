/*
 * Keeps process-wide live-room display and float-window flags as plain static fields that any code
 * can read or write, with no synchronization.
 */
package com.taobao.taolive.sdk;

import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * @Description: 全局变量管理类。
 */
public class TBMiniLiveGlobals {
    static {
        // Runs once, when the class first loads, so the first read or write of any flag triggers
        // this report.
        ReportUtil.addClassCallTime(908560854);
    }

    /**
     * 是否处于显示直播间的show 浮层状态
     */
    public static boolean showLiveRoomFloatWindow = false;

    /**
     * 是否处于关闭直播间的show 浮层状态
     */
    public static boolean closeLiveRoomFloatWindow = false;

    /**
     * 是否正在显示直播间
     */
    public static boolean isShowLiveRoom = false;
}
