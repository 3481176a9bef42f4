package me.ele.newretail.muise.view.event;

import com.alibaba.fastjson.JSONObject;

/**
 * Posted when a sticky node sticks or lets go; data holds "isSticky". Nodes inside it compare
 * node with their own sticky parent.
 */
public class StickyStateEvent {
    public final Object node;
    public final JSONObject data;

    public StickyStateEvent(Object node, JSONObject data) {
        this.node = node;
        this.data = data;
    }
}
