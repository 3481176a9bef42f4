/*
 * Handles pushes for the "me.ele.scheme.dispatch" action: the payload maps its url and task_id
 * keys onto the fields, the handler opens url through UrlRouter3 and records a track event.
 * register binds the handler to the given Context. Pushes whose source equals
 * TacoManager.defaultId are also reported to TacoTracker as opened, by event id.
 */
package me.ele.application.push;

import android.content.Context;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

import me.ele.TrackUtils;
import me.ele.UrlRouter3;
import me.ele.application.taco.TacoManager;
import me.ele.mt.taco.TacoTracker;
import me.ele.push.PushActionHandler;
import me.ele.push.PushEvent;
import me.ele.push.PushManager;

public class DispatchMessage {

    @SerializedName("url")
    private String url;
    @SerializedName("task_id")
    private long taskId;

    public static void register(Context context) {
        PushManager.registerActionHandler("me.ele.scheme.dispatch", DispatchMessage.class, new DispatchHandler(context));
    }

    private static class DispatchHandler implements PushActionHandler<DispatchMessage> {

        private Context context;

        public DispatchHandler(Context context) {
            this.context = context;
        }

        @Override
        public void handle(PushEvent<DispatchMessage> event) {
            DispatchMessage message = event.getPayload();
            // A null payload is ignored, with nothing opened or tracked.
            if (message != null) {
                UrlRouter3.open(context, message.url);
                // record
                Map<String, Object> data = new HashMap<>();
                data.put("url", message.url);
                // With taskId 0 the key is left out; a payload holding only url yields data with
                // the single entry "url".
                if (message.taskId != 0) {
                    data.put("task_id", message.taskId);
                }
                TrackUtils.track(null, 3068, null, data);
                if (event.getSource().equals(TacoManager.defaultId)) {
                    TacoTracker.reportOpened(event.getId().toString());
                }
            }
        }
    }
}
