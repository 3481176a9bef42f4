/*
 * Delivers named events to listeners grouped by the biz type of the engine host behind a bundle.
 * Each method resolves the bundle name through LJSManager to a LjsContext, reads its factory's biz
 * type, and uses that as the outer key into a static two-level map whose inner key is the event
 * name. addListener builds both map levels on demand, dispatch walks the list stored for the
 * event's name, and removeListener drops that whole list. All three methods are static
 * synchronized, so they run one at a time on the class lock, and bundles whose hosts share a biz
 * type share listeners.
 */
package me.ele.android.ljsmanager.event;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import me.ele.android.ljsmanager.LJSEngineHost;
import me.ele.android.ljsmanager.LJSManager;
import me.ele.android.ljsmanager.LjsContext;

public class EventCenter2 {
    /**
     * When this holds a handler that AndroidInstantRuntime reports as supporting a method's id,
     * that method forwards its arguments to it and skips its own body.
     */
    private static transient IpChange $ipChange;

    //key is the biz type
    //通过业务自己定义的biz type 索引到曾经注册过的Listener列表
    private static final Map<String, Map<String, CopyOnWriteArrayList<EventListener2>>> listenersByBiz = new ConcurrentHashMap<>();

    public static synchronized void dispatch(String bundleName, Event2 event) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "139974")) {
            change.ipc$dispatch("139974", new Object[]{bundleName, event});
            return;
        }
        LjsContext ljsContext = LJSManager.getInstance().findBundle(bundleName);
        // An unknown bundle name is a silent no-op: no listener is called and nothing is reported.
        if (ljsContext == null) {
            return;
        }
        LJSEngineHost host = ljsContext.getFactory();

        Map<String, CopyOnWriteArrayList<EventListener2>> listenerMap = listenersByBiz.get(host.getBizType());
        if (listenerMap == null) {
            return;
        }

        // Looked up by event.name, so it must equal the event string given to addListener exactly.
        CopyOnWriteArrayList<EventListener2> listeners = listenerMap.get(event.name);
        if (listeners == null) {
            return;
        }

        for (EventListener2 listener : listeners) {
            // Each listener runs in its own try, so one that throws only prints a stack trace and
            // the rest still run. Because the class lock is reentrant and the list iteration is a
            // snapshot, a listener may call addListener or removeListener on this thread without
            // affecting the current pass.
            try {
                listener.onEvent(event);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * No duplicate check: registering the same listener twice under one name makes each dispatch
     * call it twice.
     */
    public static synchronized void addListener(String bundleName, String event, EventListener2 listener) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "139964")) {
            change.ipc$dispatch("139964", new Object[]{bundleName, event, listener});
            return;
        }
        LjsContext ljsContext = LJSManager.getInstance().findBundle(bundleName);
        // If the bundle is not found, the listener is dropped without any error to the caller.
        if (ljsContext == null) {
            return;
        }
        LJSEngineHost host = ljsContext.getFactory();

        Map<String, CopyOnWriteArrayList<EventListener2>> listenerMap = listenersByBiz.get(host.getBizType());
        if (listenerMap == null) {
            listenerMap = new ConcurrentHashMap<>();
            listenersByBiz.put(host.getBizType(), listenerMap);
        }

        // 进行事件类型的细分，通过NAME
        CopyOnWriteArrayList<EventListener2> listeners = listenerMap.get(event);
        if (listeners == null) {
            listeners = new CopyOnWriteArrayList<>();
            listenerMap.put(event, listeners);
        }

        listeners.add(listener);
    }

    /**
     * Removes every listener stored under this event name for the bundle's biz type; there is no
     * way to remove a single listener.
     */
    public static synchronized void removeListener(String bundleName, String event) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "139977")) {
            change.ipc$dispatch("139977", new Object[]{bundleName, event});
            return;
        }
        LjsContext ljsContext = LJSManager.getInstance().findBundle(bundleName);
        if (ljsContext == null) {
            return;
        }
        LJSEngineHost host = ljsContext.getFactory();

        Map<String, CopyOnWriteArrayList<EventListener2>> listenerMap = listenersByBiz.get(host.getBizType());
        if (listenerMap == null) {
            listenerMap = new ConcurrentHashMap<>();
            listenersByBiz.put(host.getBizType(), listenerMap);
        }

        CopyOnWriteArrayList<EventListener2> listeners = listenerMap.get(event);
        // Nothing registered under this name: return without changes.
        if (listeners == null) {
            return;
        }
        listeners.clear();
        listenerMap.remove(event);
    }
}
