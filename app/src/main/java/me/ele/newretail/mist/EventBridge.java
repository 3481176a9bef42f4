/*
 * Singleton that registers with the WindVane event service while it is being constructed. It
 * relays events with id 3005 whose first argument is a JSON string to listeners added through
 * addListener. The JSON's "event" and "eventKey" strings and the inner map of its "param" object
 * are passed to each listener's onEvent2. Listeners are held only weakly, so a caller must keep
 * its own strong reference or it stops receiving events.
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
import java.util.Map;

public class EventBridge {

    private static transient /* synthetic */ IpChange $ipChange;

    /**
     * Weak references let registered listeners be garbage collected without being removed from the
     * list.
     */
    private ArrayList<WeakReference<EventListener2>> listeners;

    public interface EventListener2 {
        void onEvent2(String eventKey, String event, Map<String, Object> data);
    }

    private static volatile EventBridge instance = null;

    /**
     * The WindVane listener is registered by the constructor, so it is added only on the first
     * call, when the instance is created.
     */
    public static synchronized EventBridge getInstance() {
        if (AndroidInstantRuntime.support($ipChange, "4797")) {
            return (EventBridge) $ipChange.ipc$dispatch("4797", new Object[0]);
        }
        if (instance == null) {
            synchronized (EventBridge.class){
                if (instance == null) {
                    instance = new EventBridge();
                }
            }

        }
        return instance;
    }

    private EventBridge() {
        if (listeners == null) {
            listeners = new ArrayList<>();
        }
        // Forwards WindVane events with id 3005 carrying a JSON payload to the registered listeners
        WVEventListener hybridEventListener = new WVEventListener() {
            private static transient /* synthetic */ IpChange $ipChange;

            @Override
            public WVEventResult onEvent(int eventId, WVEventContext wvEventContext, Object... objects) {
                if (AndroidInstantRuntime.support($ipChange, "4873")) {
                    return (WVEventResult) $ipChange.ipc$dispatch("4873", new Object[]{this, eventId, wvEventContext, objects});
                }
                // Any other event id, or a first argument that is not a String, is ignored.
                if (eventId == 3005 && (objects[0] instanceof String)) {
                    JSONObject json = JSON.parseObject((String) objects[0]);
                    String event = json.getString("event");
                    String eventKey = json.getString("eventKey");
                    JSONObject param = json.getJSONObject("param");
                    Map<String, Object> data = param.getInnerMap();
                    dispatchEvent(eventKey, event, data);
                }
                // Every event, relayed or not, gets a WVEventResult built with false.
                return new WVEventResult(false);
            }
        };
        WVEventService.getInstance().addEventListener(hybridEventListener);
    }

    private void dispatchEvent(String eventKey, String event, Map<String, Object> data) {
        if (AndroidInstantRuntime.support($ipChange, "4789")) {
            $ipChange.ipc$dispatch("4789", new Object[]{this, eventKey, event, data});
            return;
        }
        if (listeners == null) {
            return;
        }
        // Entries whose listener has been collected are skipped but stay in the list.
        for (WeakReference<EventListener2> weakReference : listeners) {
            if (weakReference.get() != null) {
                weakReference.get().onEvent2(eventKey, event, data);
            }
        }
    }

    public void addListener(EventListener2 listener) {
        if (AndroidInstantRuntime.support($ipChange, "4811")) {
            $ipChange.ipc$dispatch("4811", new Object[]{this, listener});
            return;
        }
        // Adding the same listener twice creates two entries, so that listener receives each event
        // twice.
        listeners.add(new WeakReference<>(listener));
    }
}
