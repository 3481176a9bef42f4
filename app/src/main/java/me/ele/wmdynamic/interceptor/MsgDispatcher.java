/*
 * Hands one-shot results back to native code that is waiting on a page. Callers register a
 * DynamicCallback under a page instance and an event name. Each dispatch for that pair removes the
 * oldest waiting callback from its FIFO queue and calls it with a JSONObject. So N registrations
 * are answered by the first N dispatches, and any extra dispatch is dropped. One process-wide
 * instance comes from getInstance, and destroy empties and drops the whole table.
 */
package me.ele.wmdynamic.interceptor;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.weex_framework.MUSInstance;
import com.taobao.android.weex_framework.MUSValue;
import com.taobao.android.weex_framework.module.MUSModule;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentHashMap;

import me.ele.wmdynamic.render.DynamicCallback;
import me.ele.wmdynamic.util.LcepMonitor;

public class MsgDispatcher {
    private static transient IpChange $ipChange;
    private static final String TAG = "MUSMsgDispatcher";
    /**
     * Page instance to event name to queue of waiting callbacks; the outer map is concurrent,
     * while the inner HashMap and LinkedList are plain collections.
     */
    private Map<MUSInstance, Map<String, Queue<DynamicCallback>>> instanceQueues = new ConcurrentHashMap();

    private MsgDispatcher() {
    }

    public static MsgDispatcher getInstance() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "146348")) {
            return (MsgDispatcher) ipChange.ipc$dispatch("146348", new Object[0]);
        }
        return SingletonHolder.INSTANCE;
    }

    public void register(MUSInstance instance, String eventName, DynamicCallback musCallback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "146368")) {
            ipChange.ipc$dispatch("146368", new Object[]{this, instance, eventName, musCallback});
            return;
        }
        // A null instance is only logged, not rejected.
        if (instance == null) {
            LcepMonitor.logInfo(TAG, "instance is null");
        }
        // Fetches or creates the per-instance map and per-event queue and writes both back, so the
        // first register for a pair creates them and later ones append to the same queue.
        Map<String, Queue<DynamicCallback>> msgQueues = this.instanceQueues.containsKey(instance) ? this.instanceQueues.get(instance) : new HashMap<>();
        Queue<DynamicCallback> queue = msgQueues.containsKey(eventName) ? msgQueues.get(eventName) : new LinkedList<>();
        queue.offer(musCallback);
        msgQueues.put(eventName, queue);
        this.instanceQueues.put(instance, msgQueues);
    }

    /**
     * Only the first MUSValue is used, parsed from its string form; null or empty values give an
     * empty JSONObject, and nothing happens when no callback is waiting.
     */
    public void dispatch(MUSModule module, String eventName, MUSValue[] values) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "146311")) {
            ipChange.ipc$dispatch("146311", new Object[]{this, module, eventName, values});
            return;
        }
        Queue<DynamicCallback> queue = findQueue(module.getInstance(), eventName);
        if (queue != null && !queue.isEmpty()) {
            DynamicCallback callback = queue.poll();
            callback.onResult(parseValues(values));
        }
    }

    /**
     * Passes values through unchanged, including null, to the oldest callback waiting for this
     * page and event.
     */
    public void dispatch(MUSModule module, String eventName, JSONObject values) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "146326")) {
            ipChange.ipc$dispatch("146326", new Object[]{this, module, eventName, values});
            return;
        }
        Queue<DynamicCallback> queue = findQueue(module.getInstance(), eventName);
        if (queue != null && !queue.isEmpty()) {
            queue.poll().onResult(values);
        }
    }

    private JSONObject parseValues(MUSValue[] values) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "146359")) {
            return (JSONObject) ipChange.ipc$dispatch("146359", new Object[]{this, values});
        } else if (values == null || values.length == 0) {
            return new JSONObject();
        } else {
            return JSON.parseObject(values[0].getStringValue());
        }
    }

    /**
     * Returns null once the table is destroyed, when the page has no entries, or when no queue
     * exists for eventName; a queue that has been emptied stays in place and is returned.
     */
    private Queue<DynamicCallback> findQueue(MUSInstance instance, String eventName) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "146339")) {
            return (Queue) ipChange.ipc$dispatch("146339", new Object[]{this, instance, eventName});
        } else if (this.instanceQueues != null) {
            Map<String, Queue<DynamicCallback>> instanceQueue = this.instanceQueues.get(instance);
            if (instanceQueue == null || !instanceQueue.containsKey(eventName)) {
                return null;
            }
            return instanceQueue.get(eventName);
        } else {
            return null;
        }
    }

    /**
     * After this, findQueue returns null for every lookup, so dispatches do nothing.
     */
    public void destroy() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "146306")) {
            ipChange.ipc$dispatch("146306", new Object[]{this});
            return;
        }
        Map<MUSInstance, Map<String, Queue<DynamicCallback>>> map = this.instanceQueues;
        if (map != null) {
            map.clear();
        }
        this.instanceQueues = null;
    }

    /**
     * Holder idiom: INSTANCE is created when getInstance first touches this class, and class
     * initialization ensures it is built only once.
     */
    private static class SingletonHolder {
        private static MsgDispatcher INSTANCE = new MsgDispatcher();
    }
}
