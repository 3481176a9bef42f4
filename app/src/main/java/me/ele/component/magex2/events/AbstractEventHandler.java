/*
 * Adapts EventHandler2 to a callback-taking form: subclasses implement handle, and the final
 * invoke forwards to it with the shared DEFAULT_CALLBACK, while
 * EventDispatcher2.dispatchWithCallback calls handle directly with the caller's wrapper.
 */
package me.ele.component.magex2.events;

import android.view.View;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;

import me.ele.component.magex2.event.action.CallbackWrapper;
import me.ele.component.magex2.model.BaseModel2;

public abstract class AbstractEventHandler implements EventHandler2 {
    @Override
    public final void invoke(EventDispatcher2.EventHost host, View v, String event, BaseModel2 item, JSONObject data) {
        handle(host, v, event, item, data, DEFAULT_CALLBACK);
    }

    public static final CallbackWrapper DEFAULT_CALLBACK = new CallbackWrapper(null, null);

    public abstract void handle(EventDispatcher2.EventHost host, View v, String event, BaseModel2 item, JSONObject data, @NonNull CallbackWrapper callback);
}
