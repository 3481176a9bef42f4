/*
 * Like-click event with the fixed id 1001; getParam returns null, so it carries no data.
 */
package com.taobao.avplayer.event.events;

import com.taobao.avplayer.event.DWEvent;

/**
 * 点击点赞
 * */
public class DWLikeEvent implements DWEvent {

    @Override
    public int getEventId() {
        return 1001;
    }

    @Override
    public Object getParam() {
        return null;
    }
}
