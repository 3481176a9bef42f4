/*
 * Base for order detail event handlers. Its onEvent does nothing, and every handler instance is
 * passed to ObjectWatcherUtils.watchObject when constructed.
 */
package me.ele.orderdetail.event;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;

import me.ele.base.ObjectWatcherUtils;
import me.ele.component.mist.action.model.MistParams;

public class OrderDetailEventHandler {

    private String eventName;

    public OrderDetailEventHandler() {
        ObjectWatcherUtils.watchObject(this);
    }

    /**
     * Returns null unless setEventName was called; the handlers shown override this with a
     * constant instead.
     */
    public String getEventName() {
        return eventName;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public void onEvent(Context context, MistParams params, JSONObject data) {
    }

}
