/*
 * Shows a toast for the event "toast", taking the message from the data's "text" field and the
 * length from "duration".
 */
package me.ele.component.magex2.handlers;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;

import me.ele.base.BaseApplication;
import me.ele.component.magex2.events.EventDispatcher2;
import me.ele.component.magex2.events.EventHandler2;
import me.ele.component.magex2.model.BaseModel2;

public class ToastHandler implements EventHandler2 {
    public static final String TOAST_EVENT = "toast";

    @Override
    public boolean availableForEvent(String event) {
        return TOAST_EVENT.equals(event);
    }

    @Override
    public void invoke(EventDispatcher2.EventHost host, View v, String event, BaseModel2 item, JSONObject data) {
        String text = extractText(data);
        // Null data, a missing field or empty text shows nothing.
        if (!TextUtils.isEmpty(text)) {
            int duration = resolveDuration(data);
            // Uses the application's base context, so v and host may be null.
            Toast.makeText(BaseApplication.get().getBaseContext(), text, duration).show();
        }

    }

    private String extractText(JSONObject data) {
        if (data == null) {
            return null;
        }
        return data.getString("text");
    }

    private int resolveDuration(JSONObject data) {
        if (data == null) {
            return Toast.LENGTH_SHORT;
        }
        // Only the exact string "long" gives LENGTH_LONG; "LONG", a missing value or anything else
        // gives LENGTH_SHORT.
        return "long".equals(data.getString("duration")) ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT;
    }
}
