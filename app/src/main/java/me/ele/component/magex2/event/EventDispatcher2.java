/*
 * Keeps an ordered list of EventHandlers and sends each named event to every handler whose
 * availableForEvent accepts it, passing along the EventHost given at construction. dispatchEvent
 * reaches handlers only through invoke. dispatchEventWithAction passes its callback straight to
 * AbstractEventHandler subclasses and uses invoke for the rest. Handlers are registered and
 * removed with addHandler and removeHandler, and an exception in one handler does not stop the
 * rest.
 */
package me.ele.component.magex2.event;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.me.ele.android.datacenter.DataCenter;

import java.util.ArrayList;
import java.util.List;

import me.ele.component.magex2.engine.MageXEngineV2;
import me.ele.component.magex2.events.EventConfig;
import me.ele.component.magex2.mist.action.ActionResultCallback;
import me.ele.component.magex2.model.BaseModel2;
import me.ele.component.mist.action.FireEventAction;

public abstract class EventDispatcher2 {
    private static transient IpChange $ipChange;

    public interface EventHost {
        Context getContext();

        EventConfig getConfig();
    }


    /**
     * Set once by the constructor and handed unchanged to every handler call.
     */
    private EventHost host;

    public EventDispatcher2(@NonNull EventHost host) {
        this.host = host;
    }

    /**
     * Precondition: host must be a MageXEngineV2, because any other EventHost implementation makes
     * this cast throw ClassCastException.
     */
    public DataCenter getDataCenter() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "49945")) {
            return (DataCenter) change.ipc$dispatch("49945", new Object[]{this});
        }
        return ((MageXEngineV2) host).getEngineContext().getDataCenter();
    }

    public EventHost getHost() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "49939")) {
            return (EventHost) change.ipc$dispatch("49939", new Object[]{this});
        }
        return host;
    }

    /**
     * Handlers in registration order, which is also the order they run in; addHandler keeps each
     * handler in the list at most once, compared by equals.
     */
    private List<EventHandler> listeners = new ArrayList<>();

    /**
     * Only setConfig and getConfig touch this; neither dispatch method reads it.
     */
    private FireEventAction.OnFireEventListener config;

    public void dispatchEventWithAction(View sourceView, String event, BaseModel2 model, JSONObject message, @NonNull ActionResultCallback callback) {
        // If the instant-patch runtime supports this method, the call and its packed arguments go
        // to the patch and the body is skipped; every method here opens with this guard.
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "49960")) {
            change.ipc$dispatch("49960", new Object[]{this, sourceView, event, model, message, callback});
            return;
        }
        // A null or empty event name reaches no handler at all.
        if (TextUtils.isEmpty(event)) {
            return;
        }
        if (listeners == null || listeners.isEmpty()) {
            return;
        }
        // Every matching handler runs, not just the first. With a DisplayEventHandler and a
        // ToastEventHandler registered, "toast" runs only the second and "display" only the first.
        for (EventHandler listener : listeners) {
            if (listener != null && listener.availableForEvent(event)) {
                try {
                    // Calling invoke here would replace the caller's callback with DEFAULT_ACTION,
                    // so subclasses are called through handle instead.
                    if (listener instanceof AbstractEventHandler) {
                        // AbstractEventHandler可以显示控制是否向组件回调action。
                        AbstractEventHandler extendedHandler = (AbstractEventHandler) listener;
                        extendedHandler.handle(host, sourceView, event, model, message, callback);
                    } else {
                        listener.invoke(host, sourceView, event, model, message);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }


    /**
     * AbstractEventHandler subclasses reached through this method get DEFAULT_ACTION instead of a
     * caller callback.
     */
    public void dispatchEvent(View sourceView, String event, BaseModel2 model, JSONObject message) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "49961")) {
            change.ipc$dispatch("49961", new Object[]{this, sourceView, event, model, message});
            return;
        }
        if (TextUtils.isEmpty(event)) {
            return;
        }
        if (listeners == null || listeners.isEmpty()) {
            return;
        }
        for (EventHandler listener : listeners) {
            if (listener != null && listener.availableForEvent(event)) {
                try {
                    listener.invoke(host, sourceView, event, model, message);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public void addHandler(EventHandler handler) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "49970")) {
            change.ipc$dispatch("49970", new Object[]{this, handler});
            return;
        }
        if (handler == null) {
            return;
        }
        // Makes a new list if the field is null, so adding still works.
        if (listeners == null) {
            listeners = new ArrayList<>();
        }
        // Adding the same or an equal handler twice does nothing, so it still runs once per event.
        if (!listeners.contains(handler)) {
            listeners.add(handler);
        }
    }

    public void removeHandler(EventHandler handler) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "49989")) {
            change.ipc$dispatch("49989", new Object[]{this, handler});
            return;
        }
        if (handler == null) {
            return;
        }
        if (listeners == null) return;
        // An equal handler is in the list at most once, so this single remove takes it out
        // completely; an unknown handler is ignored.
        if (listeners.contains(handler)) {
            listeners.remove(handler);

        }
    }

    public FireEventAction.OnFireEventListener getConfig() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "49953")) {
            return (FireEventAction.OnFireEventListener) change.ipc$dispatch("49953", new Object[]{this});
        }
        return config;
    }

    public void setConfig(FireEventAction.OnFireEventListener config) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "49986")) {
            change.ipc$dispatch("49986", new Object[]{this, config});
            return;
        }
        this.config = config;
    }
}
