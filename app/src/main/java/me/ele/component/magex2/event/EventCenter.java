/*
 * Routes named events from views to the EventListener2 instances registered for one EventHost.
 * Listeners are kept in insertion order without duplicates. Each dispatch walks them in that order
 * and calls only those whose availableForEvent accepts the name. Any exception is caught and
 * printed, so one failing listener does not stop the rest. dispatchEvent passes the caller's
 * NodeCallbackWrapper to TemplateEventHandlers, while dispatchEventToAll uses plain invoke. The
 * host also supplies the DataCenter.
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
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.List;

import me.ele.component.magex2.actions.mistevent.NodeCallbackWrapper;
import me.ele.component.magex2.engine.MageXEngineV2;
import me.ele.component.magex2.model.BaseModel2;
import me.ele.component.mist.action.FireEventAction;

public abstract class EventCenter {
    private static transient IpChange $ipChange;
    /**
     * Only kept for getEngine callers; neither dispatch method reads it.
     */
    private FireEventAction.OnFireEventListener engine;
    private List<EventListener2> listeners = new ArrayList();
    private EventHost host;

    public interface EventHost {
        ComponentConfig getConfig();

        Context getHostContext();
    }

    static {
        ReportUtil.addClassCallTime(156479227);
    }

    public EventCenter(@NonNull EventHost host) {
        this.host = host;
    }

    public DataCenter getDataCenter() {
        IpChange ipChange = $ipChange;
        // Assumes the host given to the constructor is a MageXEngineV2; any other EventHost makes
        // this cast throw ClassCastException.
        return AndroidInstantRuntime.support(ipChange, "50117") ? (DataCenter) ipChange.ipc$dispatch("50117", new Object[]{this}) : ((MageXEngineV2) this.host).getEngineContext().getDataCenter();
    }

    public void dispatchEvent(View view, String eventName, BaseModel2 itemModel, JSONObject extra, @NonNull NodeCallbackWrapper callback) {
        List<EventListener2> list;
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "50119")) {
            ipChange.ipc$dispatch("50119", new Object[]{this, view, eventName, itemModel, extra, callback});
        } else if (TextUtils.isEmpty(eventName) || (list = this.listeners) == null || list.isEmpty()) {
        } else {
            // An empty or null event name, or an empty list, returns without touching any listener
            // or the callback. Listeners should not add or remove listeners while handling,
            // because the loop walks the live list.
            for (EventListener2 listener : this.listeners) {
                if (listener != null && listener.availableForEvent(eventName)) {
                    try {
                        // Template handlers get the caller's callback so they can answer the node;
                        // other listeners receive the event without any callback.
                        if (listener instanceof TemplateEventHandler) {
                            ((TemplateEventHandler) listener).handleEvent(this.host, view, eventName, itemModel, extra, callback);
                        } else {
                            listener.invoke(this.host, view, eventName, itemModel, extra);
                        }
                    } catch (Exception e) {
                        // The exception is only printed: the loop moves on to the next listener,
                        // and the caller sees no failure.
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Uses the same filtering as dispatchEvent but takes no callback, so template handlers reached
     * through invoke get TemplateEventHandler.defaultParams.
     */
    public void dispatchEventToAll(View view, String eventName, BaseModel2 itemModel, JSONObject extra) {
        List<EventListener2> list;
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "50124")) {
            ipChange.ipc$dispatch("50124", new Object[]{this, view, eventName, itemModel, extra});
        } else if (TextUtils.isEmpty(eventName) || (list = this.listeners) == null || list.isEmpty()) {
        } else {
            for (EventListener2 listener : this.listeners) {
                if (listener != null && listener.availableForEvent(eventName)) {
                    try {
                        listener.invoke(this.host, view, eventName, itemModel, extra);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    public void addListener(EventListener2 listener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "50126")) {
            ipChange.ipc$dispatch("50126", new Object[]{this, listener});
        } else if (listener != null) {
            // Guards against a null list before adding.
            if (this.listeners == null) {
                this.listeners = new ArrayList();
            }
            // contains compares with equals, so a listener equal to one already registered is
            // ignored and is called at most once per dispatch.
            if (!this.listeners.contains(listener)) {
                this.listeners.add(listener);
            }
        }
    }

    public void removeListener(EventListener2 listener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "50128")) {
            ipChange.ipc$dispatch("50128", new Object[]{this, listener});
        } else if (listener != null && this.listeners != null && this.listeners.contains(listener)) {
            this.listeners.remove(listener);
        }
    }

    public FireEventAction.OnFireEventListener getEngine() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "50118") ? (FireEventAction.OnFireEventListener) ipChange.ipc$dispatch("50118", new Object[]{this}) : this.engine;
    }

    public void setEngine(FireEventAction.OnFireEventListener engine) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "50127")) {
            ipChange.ipc$dispatch("50127", new Object[]{this, engine});
        } else {
            this.engine = engine;
        }
    }
}
