/*
 * Keeps a process-wide registry of event listeners and delivers events to them. Listeners are
 * grouped by the engine name of the session that LJSManager finds for a bizType, then by event
 * name. register, dispatch and unregister each resolve the bizType through findSession first and
 * return silently if there is no session, so listeners can only be added or reached while a
 * session exists. All three methods are synchronized on the class, so a dispatch never runs at the
 * same time as a register or unregister.
 */
package me.ele.android.ljsmanager.c;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import me.ele.android.ljsmanager.LjsContext;
import me.ele.android.ljsmanager.LJSEngineHost;
import me.ele.android.ljsmanager.LJSManager;

public class EventRegistry {

    // bizType -> event name -> listeners
    private static final Map<String, Map<String, CopyOnWriteArrayList<EventListener>>> listeners = new ConcurrentHashMap<>();

    public static synchronized void dispatch(String bizType, BizData data) {

        LjsContext alscJSContext = LJSManager.getInstance().findSession(bizType);
        if (alscJSContext == null) {
            return;
        }
        LJSEngineHost runtimeConfig = alscJSContext.getRuntimeConfig();
        Map<String, CopyOnWriteArrayList<EventListener>> eventListeners = listeners.get(runtimeConfig.getEngineName());
        if (eventListeners == null) {
            return;
        }

        CopyOnWriteArrayList<EventListener> remain = eventListeners.get(data.name);
        if (remain == null) {
            return;
        }

        // The iterator works on a snapshot of the list, so listeners added or removed by a
        // callback during this dispatch do not affect the current loop.
        Iterator<EventListener> iterator = remain.iterator();

        while (iterator.hasNext()) {
            // Each listener gets its own try block, so an exception in one is printed and the
            // remaining listeners still receive the event.
            try {
                EventListener listener = iterator.next();
                listener.onEvent(data);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    public static synchronized void register(String bizType, String eventName, EventListener listener) {
        LjsContext alscJSContext = LJSManager.getInstance().findSession(bizType);
        if (alscJSContext == null) {
            return;
        }

        LJSEngineHost jsiEngineHost = alscJSContext.getRuntimeConfig();

        Map<String, CopyOnWriteArrayList<EventListener>> eventListeners = listeners.get(jsiEngineHost.getEngineName());
        if (eventListeners == null) {
            eventListeners = new ConcurrentHashMap<>();
            listeners.put(jsiEngineHost.getEngineName(), eventListeners);
        }

        CopyOnWriteArrayList<EventListener> remain = eventListeners.get(eventName);
        if (remain == null) {
            remain = new CopyOnWriteArrayList<>();
            eventListeners.put(eventName, remain);
        }

        // Duplicates are not filtered, so a listener registered twice for the same event is called
        // twice per dispatch.
        remain.add(listener);
    }

    public static synchronized void unregister(String bizType, String eventName) {

        LjsContext alscJSContext = LJSManager.getInstance().findSession(bizType);
        if (alscJSContext == null) {
            return;
        }
        LJSEngineHost jsiEngineHost = alscJSContext.getRuntimeConfig();
        Map<String, CopyOnWriteArrayList<EventListener>> eventListeners = listeners.get(jsiEngineHost.getEngineName());
        if (eventListeners == null) {
            eventListeners = new ConcurrentHashMap<>();
            listeners.put(jsiEngineHost.getEngineName(), eventListeners);
        }

        CopyOnWriteArrayList<EventListener> remain = eventListeners.get(eventName);
        if (remain == null) {
            return;
        }

        // Every listener for the event is dropped at once; there is no way to remove a single
        // listener.
        remain.clear();
        eventListeners.remove(eventName);
    }
}
