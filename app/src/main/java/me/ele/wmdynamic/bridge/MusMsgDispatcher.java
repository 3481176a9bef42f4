/*
 * Pairs script replies with the native callbacks that asked for them. register queues a callback
 * under an instance and an event name. dispatch or dispatchJson later polls the oldest callback
 * for the module's instance and that event, and passes it the reply. A reply with no waiting
 * callback is dropped. The single shared map holds every queue until clear discards them.
 */
package me.ele.wmdynamic.bridge;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.weex_framework.MUSInstance;
import com.taobao.android.weex_framework.MUSValue;
import com.taobao.android.weex_framework.module.MUSModule;

import me.ele.wmdynamic.instance.ResultCallback;
import me.ele.wmdynamic.util.DynamicMonitor;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.Queue;

/**
 * Keeps pending result callbacks per instance and event name, answered in FIFO order.
 */
public class MusMsgDispatcher {
    private static final String TAG = "MUSMsgDispatcher";
    /**
     * Keyed first by instance and then by event name. Inner maps and queues are created on first
     * register and are never removed, even when empty.
     */
    private Map<MUSInstance, Map<String, Queue<ResultCallback>>> instanceQueues = new HashMap<>();

    private MusMsgDispatcher() {
    }

    public static MusMsgDispatcher getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public void register(MUSInstance instance, String eventName, ResultCallback callback) {
        // A null instance is only logged. HashMap accepts a null key, so the callback is still
        // queued under it.
        if (instance == null) {
            DynamicMonitor.info(TAG, "instance is null");
        }
        Map<String, Queue<ResultCallback>> instanceQueue;
        if (instanceQueues.containsKey(instance)) {
            instanceQueue = instanceQueues.get(instance);
        } else {
            instanceQueue = new HashMap<>();
            instanceQueues.put(instance, instanceQueue);
        }
        Queue<ResultCallback> queue;
        if (instanceQueue.containsKey(eventName)) {
            queue = instanceQueue.get(eventName);
        } else {
            queue = new LinkedList<>();
            instanceQueue.put(eventName, queue);
        }
        // Repeated registrations for one event queue up separately. For example, two registers
        // followed by one dispatch leave one callback still waiting.
        queue.offer(callback);
    }

    public void dispatch(MUSModule module, String eventName, MUSValue[] params) {
        Queue<ResultCallback> queue = findQueue(module.getInstance(), eventName);
        if (queue == null || queue.isEmpty()) {
            return;
        }
        // poll removes the callback, so each registered callback gets at most one reply.
        final ResultCallback callback = queue.poll();
        callback.onResult(parseValues(params));
    }

    public void dispatchJson(MUSModule module, String eventName, JSONObject params) {
        Queue<ResultCallback> queue = findQueue(module.getInstance(), eventName);
        if (queue == null || queue.isEmpty()) {
            return;
        }
        final ResultCallback callback = queue.poll();
        callback.onResult(params);
    }

    /**
     * Only the first value is read, and its string is parsed as a JSON object. A null or empty
     * array gives an empty object instead of null.
     */
    private JSONObject parseValues(MUSValue[] params) {
        if (params == null || params.length == 0) {
            return new JSONObject();
        }
        return JSON.parseObject(params[0].getStringValue());
    }

    private Queue<ResultCallback> findQueue(MUSInstance instance, String eventName) {
        // clear sets the map to null, so after clear every lookup returns null and later
        // dispatches are dropped.
        if (instanceQueues != null) {
            Map<String, Queue<ResultCallback>> instanceQueue = instanceQueues.get(instance);
            if (instanceQueue != null && instanceQueue.containsKey(eventName)) {
                return instanceQueue.get(eventName);
            }
        }
        return null;
    }

    public void clear() {
        if (instanceQueues != null) {
            instanceQueues.clear();
        }
        instanceQueues = null;
    }

    /**
     * The holder class is initialised on the first getInstance call. JVM class initialisation
     * creates the dispatcher exactly once.
     */
    private static class InstanceHolder {
        private static MusMsgDispatcher INSTANCE = new MusMsgDispatcher();
    }
}
