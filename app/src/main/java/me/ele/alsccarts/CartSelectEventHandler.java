/*
 * Forwards "cartSelect" component events to the default EventBus as WritebackData. The message
 * uses the component key as source and the event name as label, and carries the event JSON.
 */
package me.ele.alsccarts;

import android.view.View;

import com.alibaba.fastjson.JSONObject;

import de.greenrobot.event.EventBus;
import me.ele.component.magex2.event.ComponentEventHandler;
import me.ele.component.magex2.event.EventCenter;
import me.ele.component.magex2.model.BaseModel2;

public class CartSelectEventHandler extends ComponentEventHandler {

    @Override
    public boolean availableForEvent(String s) {
        return "cartSelect".equals(s);
    }

    @Override
    public void invoke(EventCenter.EventHost eventHost, View view, String s, BaseModel2 baseModel, JSONObject jsonObject) {
        if (eventHost != null && eventHost.getHostContext() != null) {
            if (jsonObject == null) return;
            // Only payloads that contain an "isChecked" key are forwarded, even when its value is
            // null; any other payload is dropped without logging.
            if (!jsonObject.containsKey("isChecked")) return;
            if (baseModel == null || baseModel.idmComponent == null) return;
            WritebackData writebackData = new WritebackData();
            writebackData.setSource(baseModel.idmComponent.getKey());
            writebackData.setLabel(s);
            writebackData.setJson(jsonObject);
            EventBus.getDefault().post(writebackData);
        }
    }
}
