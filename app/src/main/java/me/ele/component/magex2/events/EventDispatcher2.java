/*
 * Fans named events out to a list of EventHandler2 instances, calling each handler whose
 * availableForEvent accepts the name in registration order and passing the shared EventHost
 * through. dispatchEvent uses invoke for every handler, while dispatchWithCallback hands
 * AbstractEventHandler subclasses the caller's CallbackWrapper and uses invoke for the rest. An
 * exception from one handler is printed and the loop goes on, so later handlers still run.
 * Subclasses register their handlers in their constructors through addHandler.
 */
package me.ele.component.magex2.events;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.me.ele.android.datacenter.DataCenter;

import java.util.ArrayList;
import java.util.List;

import me.ele.component.magex2.engine.MageXEngineV2;
import me.ele.component.magex2.event.action.CallbackWrapper;
import me.ele.component.magex2.model.BaseModel2;
import me.ele.component.mist.action.FireEventAction;

public abstract class EventDispatcher2 {

    private List<EventHandler2> handlers = new ArrayList<>();

    public interface EventHost {
        EventConfig getConfig();

        Context getContext();
    }

    private EventHost host;

    /**
     * Stored and returned only; neither dispatch method reads it.
     */
    private FireEventAction.FireEventListener callback;

    public EventDispatcher2(@NonNull EventHost host) {
        this.host = host;
    }

    public DataCenter getDataCenter() {
        // The cast requires the host to be a MageXEngineV2; any other EventHost makes it throw
        // ClassCastException.
        return ((MageXEngineV2) host).getEngineContext().getDataCenter();
    }

    public EventHost getHost() {
        return host;
    }

    public void dispatchWithCallback(View v, String event, BaseModel2 model, JSONObject data,
                                     @NonNull CallbackWrapper callback) {
        // A null or empty event name reaches no handler.
        if (TextUtils.isEmpty(event)) {
            return;
        }
        if (handlers == null || handlers.isEmpty()) {
            return;
        }

        // Handlers must not call addHandler or removeHandler during dispatch, since the ArrayList
        // iterator would then throw ConcurrentModificationException, and the catch covers only the
        // handler call, not the iteration.
        for (EventHandler2 handler : handlers) {
            if (handler != null && handler.availableForEvent(event)) {
                try {
                    if (handler instanceof AbstractEventHandler) {
                        ((AbstractEventHandler) handler).handle(host, v, event, model, data, callback);
                    } else {
                        handler.invoke(host, v, event, model, data);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

    }

    public void dispatchEvent(View v, String event, BaseModel2 model, JSONObject data) {
        if (TextUtils.isEmpty(event)) {
            return;
        }
        if (handlers == null || handlers.isEmpty()) {
            return;
        }

        for (EventHandler2 handler : handlers) {
            if (handler != null && handler.availableForEvent(event)) {
                try {
                    handler.invoke(host, v, event, model, data);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

    }

    public void addHandler(EventHandler2 EventHandler) {
        if (EventHandler == null) {
            return;
        }

        if (handlers == null) {
            handlers = new ArrayList<>();
        }

        // contains uses equals, so adding a handler that is already registered changes nothing.
        if (!handlers.contains(EventHandler)) {
            handlers.add(EventHandler);
        }

    }

    public void removeHandler(EventHandler2 EventHandler) {
        if (EventHandler == null) {
            return;
        }

        if (handlers == null) {
            return;
        }

        if (handlers.contains(EventHandler)) {
            handlers.remove(EventHandler);
        }
    }

    public FireEventAction.FireEventListener getCallback() {
        return callback;
    }

    public void setCallback(FireEventAction.FireEventListener callback) {
        this.callback = callback;
    }
}
