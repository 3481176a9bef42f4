/*
 * Click-to-follow event with the fixed id 1003 that carries no parameter.
 */
package com.taobao.avplayer.event.events;

import com.taobao.avplayer.event.DWEvent;

/**
 * 点击加关注
 */
public class DWAddFollowEvent implements DWEvent{

    @Override
    public int getEventId() {
        return 1003;
    }

    @Override
    public Object getParam() {
        return null;
    }
}
