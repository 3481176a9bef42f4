/*
 * Event type codes are consecutive values from 1001 to 1004, so each event has a distinct int that
 * a handler can match by value.
 */
package com.taobao.avplayer.event;

import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * Eventtype
 */
public class DWEventDefs {

    /**
     * 点赞
     */
    public static final int EVENT_LIKE_VIDEO = 1001;
    /**
     * 取消点赞
     */
    public static final int EVENT_UNLIKE_VIDEO = 1002;
    /**
     * 关注我
     */
    public static final int EVENT_ADD_FOLLOW = 1003;
    /**
     * 发弹幕
     */
    public static final int EVENT_POP_DANMAKU_INPUT = 1004;

    static {
        // Runs once on class load, passing a fixed id to ReportUtil.
        ReportUtil.addClassCallTime(-1877673606);
    }

}
