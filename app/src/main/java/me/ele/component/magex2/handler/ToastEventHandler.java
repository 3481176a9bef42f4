/*
 * Answers the "toast" event by reading "text" and "duration" from the message JSON and showing an
 * Android Toast. availableForEvent uses exact, case-sensitive equality. invoke ignores host, view
 * and model and uses the application's base context. A missing message or empty text shows
 * nothing, and the duration field picks long or short.
 */
package me.ele.component.magex2.handler;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.base.BaseApplication;
import me.ele.component.magex2.event.EventDispatcher2;
import me.ele.component.magex2.event.EventHandler;
import me.ele.component.magex2.model.BaseModel2;

public class ToastEventHandler implements EventHandler {
    private static transient IpChange $ipChange;
    public static final String TOAST_EVENT = "toast";

    @Override
    public boolean availableForEvent(String event) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "50106")) {
            return ((Boolean) change.ipc$dispatch("50106", new Object[]{this, event})).booleanValue();
        }
        return TOAST_EVENT.equals(event);
    }

    @Override
    public void invoke(EventDispatcher2.EventHost host, View view, String event, BaseModel2 model, JSONObject message) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "50141")) {
            change.ipc$dispatch("50141", new Object[]{this, host, view, event, model, message});
            return;
        }
        String text = getToastText(message);
        // A null message, a missing "text" key or "" all end here without a toast.
        if (!TextUtils.isEmpty(text)) {
            int duration = getToastDuration(message);
            // Toast.show needs a thread with a Looper, so this expects dispatch on the main
            // thread.
            Toast.makeText(BaseApplication.get().getBaseContext(), text, duration).show();
        }
    }

    private String getToastText(JSONObject message) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "50136")) {
            return (String) change.ipc$dispatch("50136", new Object[]{this, message});
        }
        if (message == null) {
            return null;
        }
        return message.getString("text");

    }

    private int getToastDuration(JSONObject message) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "50121")) {
            return ((Integer) change.ipc$dispatch("50121", new Object[]{this, message})).intValue();
        }
        if (message == null) {
            return Toast.LENGTH_SHORT;
        }
        // Only the exact string "long" gives LENGTH_LONG. For example,
        // {"text":"Saved","duration":"long"} shows a long toast, while "LONG", "short" or a
        // missing key all give LENGTH_SHORT.
        String duration = message.getString("duration");
        return "long".equals(duration) ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT;
    }
}
