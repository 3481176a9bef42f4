/*
 * Shows an Android toast when a "toast" event arrives, reading the message and length from the
 * event parameters; missing or empty text shows nothing.
 */
package me.ele.component.magex2.actions;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;

import me.ele.base.BaseApplication;
import me.ele.component.magex2.event.EventCenter;
import me.ele.component.magex2.event.EventListener2;
import me.ele.component.magex2.model.BaseModel2;

/**
 * toast event action
 */
public class ToastEventAction implements EventListener2 {
    public static final String TOAST_EVENT_NAME = "toast";

    @Override
    public boolean availableForEvent(String eventName) {
        return TOAST_EVENT_NAME.equals(eventName);
    }

    @Override
    public void invoke(EventCenter.EventHost host, View view, String eventName, BaseModel2 data, JSONObject params) {
        String text = getText(params);
        // TextUtils.isEmpty treats both null and "" as empty, so null params or an absent "text"
        // key skip the toast.
        if (!TextUtils.isEmpty(text)) {
            int dur = getDuration(params);
            // The toast uses the application's base context rather than the passed view.
            Toast.makeText(BaseApplication.get().getBaseContext(), text, dur).show();
        }
    }

    private String getText(JSONObject params) {
        if (params == null) return null;
        return params.getString("text");
    }

    private int getDuration(JSONObject params) {
        // Returning 0 equals Toast.LENGTH_SHORT; only the exact string "long" picks LENGTH_LONG,
        // so "LONG" or "3000" still gives short.
        if (params == null) return 0;
        String dur = params.getString("duration");
        if ("long".equals(dur)) return Toast.LENGTH_LONG;
        return Toast.LENGTH_SHORT;
    }
}
