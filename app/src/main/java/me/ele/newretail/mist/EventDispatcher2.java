/*
 * Relays WindVane events to in-app listeners. A single lazily created instance registers itself
 * with WVEventService when constructed. For each matching event it turns the JSON payload into an
 * event key, an event name and a parameter map, and passes them to every registered listener that
 * has not been garbage collected. Listeners are held only through weak references, so a caller
 * must keep its own strong reference for as long as it wants callbacks.
 */
package me.ele.newretail.mist;

import android.taobao.windvane.service.WVEventContext;
import android.taobao.windvane.service.WVEventListener;
import android.taobao.windvane.service.WVEventResult;
import android.taobao.windvane.service.WVEventService;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

public class EventDispatcher2 {
    private static transient IpChange $ipChange;
    private static volatile EventDispatcher2 instance;
    /**
     * Cleared references are skipped during dispatch but never removed, and a listener added twice
     * is called twice.
     */
    private ArrayList<WeakReference<EventListener2>> listeners;

    public interface EventListener2 {
        void onEvent3(String eventKey, String event, Map<String, Object> params);
    }

    /**
     * The method and the inner blocks all lock the class, so the instance, and with it the
     * WVEventService registration, is created once.
     */
    public static synchronized EventDispatcher2 getInstance() {
        Class cls = EventDispatcher2.class;
        synchronized (cls) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "14344")) {
                EventDispatcher2 eventDispatcher2 = (EventDispatcher2) ipChange.ipc$dispatch("14344", new Object[0]);
                return eventDispatcher2;
            } else if (instance == null) {
                synchronized (cls) {
                    if (instance == null) {
                        instance = new EventDispatcher2();
                    }
                }
            }
            return instance;
        }
    }

    private EventDispatcher2() {
        if (this.listeners == null) {
            this.listeners = new ArrayList();
        }
        WVEventService.getInstance().addEventListener(new WVEventListener() {
            private static transient IpChange $ipChange;

            @Override
            public WVEventResult onEvent(int id, WVEventContext context, Object... objects) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "13884")) {
                    return (WVEventResult) ipChange.ipc$dispatch("13884", new Object[]{this, Integer.valueOf(id), context, objects});
                }
                // Only id 3005 with a String first argument is handled. The string must be a JSON
                // object with eventKey, event and a param object, whose inner map is passed on as
                // is. The result is a WVEventResult built with false in every case.
                if (id == 3005 && (objects[0] instanceof String)) {
                    JSONObject object = JSON.parseObject((String) objects[0]);
                    String event = object.getString("event");
                    EventDispatcher2.this.dispatchEvent(object.getString("eventKey"), event, object.getJSONObject("param").getInnerMap());
                }
                return new WVEventResult(false);
            }
        });
    }

    /**
     * Calls live listeners in the order they were added, on the thread that delivered the WindVane
     * event.
     */
    private void dispatchEvent(String key, String event, Map<String, Object> map) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14337")) {
            ipChange.ipc$dispatch("14337", new Object[]{this, key, event, map});
        } else if (this.listeners != null) {
            Iterator<WeakReference<EventListener2>> iterator = this.listeners.iterator();
            while (iterator.hasNext()) {
                WeakReference<EventListener2> reference = iterator.next();
                if (reference.get() != null) {
                    ((EventListener2) reference.get()).onEvent3(key, event, map);
                }
            }
        }
    }

    public void addListener(EventListener2 listener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14371")) {
            ipChange.ipc$dispatch("14371", new Object[]{this, listener});
        } else {
            this.listeners.add(new WeakReference(listener));
        }
    }
}
