/*
 * Chainable reporter: begin, next and commit return a reporter; send emits one event.
 */
package me.ele.android.lwalle.event;

import com.alibaba.fastjson.JSONObject;

/**
 * 系统事件上报
 */
public interface EventReporter {
    EventReporter begin();
    EventReporter next();

    void send(String event, JSONObject info);
    EventReporter commit();
}
