/*
 * Matches native callbacks to the JS replies they wait for. register appends a callback to a queue
 * kept for each instance and event name. Each dispatch for a module's instance and that event name
 * removes the oldest queued callback and gives it a JSON object, so replies are answered in the
 * order they were registered. One process-wide dispatcher holds this two-level map, and after
 * clear sets it to null, getQueue finds nothing and dispatch does nothing.
 */
package me.ele.wmdynamic.jsmodule;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.weex_framework.MUSInstance;
import com.taobao.android.weex_framework.MUSValue;
import com.taobao.android.weex_framework.module.MUSModule;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentHashMap;

import me.ele.wmdynamic.loader.MsgCallback;
import me.ele.wmdynamic.monitor.DynamicMonitor;

public class MsgDispatcher {

    /**
     * Outer key is the instance, inner key the event name, and each queue holds callbacks that are
     * each waiting for a single reply.
     */
    private Map<MUSInstance, Map<String, Queue<MsgCallback>>> handlers;
    private static final String logTag = "MUSMsgDispatcher";

    private MsgDispatcher() {
        handlers = new ConcurrentHashMap<>();
    }

    /**
     * The holder class is initialised on the first getInstance call, and JVM class initialisation
     * creates the dispatcher exactly once.
     */
    private static class SingletonHolder {
        private static MsgDispatcher INSTANCE = new MsgDispatcher();
    }

    public static MsgDispatcher getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public void register(MUSInstance instance, String eventName, MsgCallback callback) {
        if (instance == null) {
            DynamicMonitor.logInfo(logTag, "instance is null");
        }
        Map<String, Queue<MsgCallback>> eventMap;
        if (handlers.containsKey(instance)) {
            eventMap = handlers.get(instance);
        } else {
            // The per-instance map is created on that instance's first registration and stays
            // until clear.
            eventMap = new HashMap<>();
            handlers.put(instance, eventMap);
        }

        Queue<MsgCallback> queue;
        if (eventMap.containsKey(eventName)) {
            queue = eventMap.get(eventName);
        } else {
            queue = new LinkedList<>();
            eventMap.put(eventName, queue);
        }
        // The callback is appended at the tail, so the earliest registration for this event is
        // answered first.
        queue.offer(callback);
    }

    public void dispatch(MUSModule module, String eventName, MUSValue[] params) {
        Queue<MsgCallback> musCallbacks = getQueue(module.getInstance(), eventName);

        if (musCallbacks != null && !musCallbacks.isEmpty()) {
            // poll removes the callback, so it fires at most once, and a dispatch with no waiting
            // callback is silently dropped.
            MsgCallback callback = musCallbacks.poll();
            callback.onResult(parseArgs(params));
        }
    }

    public void dispatch(MUSModule module, String eventName, JSONObject jsonObject) {
        Queue<MsgCallback> musCallbacks = getQueue(module.getInstance(), eventName);

        if (musCallbacks != null && !musCallbacks.isEmpty()) {
            MsgCallback callback = musCallbacks.poll();
            callback.onResult(jsonObject);
        }
    }

    private JSONObject parseArgs(MUSValue[] values) {
        if (values == null || values.length == 0) {
            return new JSONObject();
        }

        // Only the first value is read, and its string is parsed as a JSON object; for example, a
        // single value holding {"a":1} gives an object with a=1, while null or no values give an
        // empty object.
        MUSValue value = values[0];
        return JSON.parseObject(value.getStringValue());
    }

    private Queue<MsgCallback> getQueue(MUSInstance instance, String eventName) {
        // handlers is null after clear, and this lookup then returns null.
        if (handlers != null) {
            Map<String, Queue<MsgCallback>> eventMap = handlers.get(instance);
            if (eventMap != null && eventMap.containsKey(eventName)) {
                return eventMap.get(eventName);
            }
        }
        return null;
    }


    public void clear() {
        if (handlers != null) {
            handlers.clear();
        }
        handlers = null;
    }
}
