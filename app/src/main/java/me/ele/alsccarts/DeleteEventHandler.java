/*
 * Handles "alscCart_delete" component events by copying the payload's clickType and cartIds into
 * WritebackData extras and posting the message on the default EventBus. The component key is the
 * source and the event name is the label. Unlike the add-bag and select handlers, it does not
 * attach the raw payload.
 */
package me.ele.alsccarts;

import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import de.greenrobot.event.EventBus;
import me.ele.component.magex2.event.ComponentEventHandler;
import me.ele.component.magex2.event.EventCenter;
import me.ele.component.magex2.model.BaseModel2;

/**
 * @description 删除事件handler
 */

public class DeleteEventHandler extends ComponentEventHandler {


    @Override
    public boolean availableForEvent(String eventType) {
        return "alscCart_delete".equals(eventType);
    }

    @Override
    public void invoke(EventCenter.EventHost eventHost, View view, String eventName, BaseModel2 model, JSONObject eventInfo) {
        if (eventHost != null && eventHost.getHostContext() != null) {
            if (eventInfo == null) {
                return;
            }
            if (model == null || model.idmComponent == null) {
                return;
            }
            // clickType is null when absent and is passed on as it is.
            String clickType = eventInfo.getString("clickType");
            JSONArray cartIds;
            // A cartIds value that cannot be converted to a JSON array throws, and the whole event
            // is then dropped. A missing key yields null, which is still posted.
            try {
                cartIds = eventInfo.getJSONArray("cartIds");
            } catch (Exception e) {
                return;
            }
            WritebackData writebackData = new WritebackData();
            writebackData.putExtra("clickType", clickType);
            writebackData.putExtra("cartIds", cartIds);
            writebackData.setSource(model.idmComponent.getKey());
            writebackData.setLabel(eventName);
            EventBus.getDefault().post(writebackData);
        }
    }
}
