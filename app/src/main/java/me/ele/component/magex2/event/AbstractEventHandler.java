/*
 * Turns the plain invoke entry point of EventHandler into a handle method that also receives an
 * ActionResultCallback. A call through invoke reaches handle with the shared DEFAULT_ACTION.
 * EventDispatcher2.dispatchEventWithAction calls handle directly with the caller's own callback,
 * so subclasses do all their work in handle.
 */
package me.ele.component.magex2.event;

import android.view.View;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.component.magex2.mist.action.ActionResultCallback;
import me.ele.component.magex2.model.BaseModel2;

public abstract class AbstractEventHandler implements EventHandler {
    private static transient IpChange $ipChange;

    /**
     * Built with two null arguments and shared by every invoke call, so handle cannot rely on it
     * belonging to one caller.
     */
    public static final ActionResultCallback DEFAULT_ACTION = new ActionResultCallback(null, null);

    @Override
    public final void invoke(EventDispatcher2.EventHost host, View view, String event, BaseModel2 model, JSONObject message) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "49924")) {
            change.ipc$dispatch("49924", new Object[]{this, host, view, event, model, message});
            return;
        }
        // When the instant-patch runtime supports this method, the guard above forwards the call
        // and skips this line.
        handle(host, view, event, model, message, DEFAULT_ACTION);
    }

    public abstract void handle(EventDispatcher2.EventHost host, View view, String event, BaseModel2 model, JSONObject message, @NonNull ActionResultCallback callback);
}
