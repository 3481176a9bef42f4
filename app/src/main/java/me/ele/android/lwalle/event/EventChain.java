/*
 * Interface for a chain of events: begin, end and reset return an EventChain, so calls can be
 * chained.
 */
package me.ele.android.lwalle.event;

import com.alibaba.fastjson.JSONObject;

public interface EventChain {
    /**
     * 开始事件链
     */
    EventChain begin();

    /**
     * 事件链每一环
     */
    void send(String subBiz, JSONObject args);

    /**
     * 结束事件链
     */
    EventChain end();

    /**
     * 重置事件链
     */
    EventChain reset();
}
