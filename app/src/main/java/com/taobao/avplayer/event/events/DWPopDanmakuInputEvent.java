/*
 * Event asking to pop up the danmaku input box, with the fixed id 1004 and no parameter.
 */
package com.taobao.avplayer.event.events;

import com.taobao.avplayer.event.DWEvent;

/**
 * 弹出弹幕输入框事件
 */
public class DWPopDanmakuInputEvent implements DWEvent {
    @Override
    public int getEventId() {
        return 1004;
    }

    @Override
    public Object getParam() {
        return null;
    }
}
