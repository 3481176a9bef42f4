/*
 * Relays the noticeEventById call from a page to native listeners by posting eventId, eventName
 * and data as a StringTriple on the shared event bus, then reports success. Other actions return
 * false.
 */
package me.ele.component.webcontainer.plugin;

import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;

import com.alibaba.fastjson.JSONObject;

import me.ele.base.EventBusWrapper;
import me.ele.service.bridge.StringTriple;

/**
 * JS与Native通信的API
 */

public class NVMWVBizAPI extends WVApiPlugin {

    @Override
    public boolean execute(String action, String params, WVCallBackContext callback) {
        switch (action) {
            case "noticeEventById":
                String eventId="", eventName="", eventData = "";
                // If parsing throws, the fields not yet read keep their empty-string defaults, and
                // the event is still posted and success returned.
                try {
                    JSONObject object = JSONObject.parseObject(params);
                    eventId = object.getString("eventId");
                    eventName = object.getString("eventName");
                    eventData = object.getString("data");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                final StringTriple stringTriple = new StringTriple(eventId, eventName, eventData);
                EventBusWrapper.getDefault().post(stringTriple);
                callback.success();
                return true;
        }
        return false;
    }

}
