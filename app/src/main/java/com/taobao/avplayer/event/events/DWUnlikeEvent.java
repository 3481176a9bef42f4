/*
 * Dislike-click event with the fixed id 1002; its parameter is null.
 */
package com.taobao.avplayer.event.events;

import com.taobao.avplayer.event.DWEvent;

/**
 * 点击点踩
 * */

public class DWUnlikeEvent implements DWEvent{
    @Override
    public int getEventId() {
        return 1002;
    }

    @Override
    public Object getParam() {
        return null;
    }
}
