package me.ele.android.lwalle.event;

import com.alibaba.fastjson.JSONObject;

/**
 * Receives each event as it is sent, with its ID and JSON payload.
 */
public interface EventListener2 {
    /**
     * 当需要上报一个事件时，会回调这个方法
     * @param eventId 事件ID
     * @param data 事件数据
     */
    void onSendEvent(String eventId, JSONObject data);
}
