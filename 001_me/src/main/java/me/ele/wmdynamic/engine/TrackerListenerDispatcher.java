/*
 * Fans tracking events out to a keyed set of rule-driven listeners. addListener parses a JSON rule
 * into a RuleConfig and stores one listener per rule-and-callback pair, choosing
 * EventCallbackListener or WmTrackerListener by the CepConfig switch; removeListener rebuilds the
 * same key to drop the entry, and clear empties the map. The page appear, send, exposure and page
 * disappear callbacks each queue a task on TaskExecutor2 with priority 30, and that task loops
 * over the map's current values, so the caller's thread does not run the listeners; page appear
 * first hops through the main-thread handler. Scroll start and end are relayed at once, on the
 * calling thread, to EventCallbackListener entries alone.
 */
package me.ele.wmdynamic.engine;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.weex_framework.bridge.MUSCallback;
import com.ut.mini.UTTracker;
import com.ut.mini.module.trackerlistener.UTTrackerListener;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import me.ele.base.http.MainHandlerHolder;
import me.ele.base.task.TaskExecutor2;
import me.ele.base.utils.CollectionUtils2;
import me.ele.wmdynamic.engine.model.RuleConfig;
import me.ele.wmdynamic.tracking.EventCallbackListener;
import me.ele.wmdynamic.tracking.ScrollEventHandler;

public class TrackerListenerDispatcher extends UTTrackerListener implements ScrollEventHandler {
    /**
     * Checked at the top of every method: when AndroidInstantRuntime.support reports a handler for
     * the method's id, the call and its arguments go to ipc$dispatch and the local body is
     * skipped.
     */
    private static transient IpChange $ipChange;

    /**
     * Keyed by the rule's JSON text plus "_" plus the callback's hash code. It is a
     * ConcurrentHashMap because background tasks iterate it while add and remove may run on other
     * threads, and its iterators do not throw ConcurrentModificationException. Adding the same
     * pair again replaces the earlier listener.
     */
    private final Map<String, UTTrackerListener> listeners = new ConcurrentHashMap<>();

    private void registerListener(String key, RuleConfig rule, MUSCallback callback) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "115075")) {
            change.ipc$dispatch("115075", new Object[]{this, key, rule, callback});
            return;
        }
        // A null rule, or one whose rules list is empty, registers nothing, so a later remove for
        // that key does nothing.
        if (rule == null) {
            return;
        }
        if (CollectionUtils2.isEmpty(rule.rules)) {
            return;
        }
        // The switch is read at each registration, so listeners added before and after it changes
        // may differ in type; send handles both types.
        UTTrackerListener listener = CepConfig.isUniUtListenerEnabled()
                ? new EventCallbackListener(rule, callback)
                : new WmTrackerListener(rule, callback);
        listeners.put(key, listener);
    }

    public void addListener(JSONObject rule, MUSCallback callback) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "115136")) {
            change.ipc$dispatch("115136", new Object[]{this, rule, callback});
            return;
        }
        if (rule == null || callback == null) {
            return;
        }
        // The rule is serialised and parsed again to get a typed RuleConfig, and the same JSON
        // text builds the key: rule {"a":1} with a callback whose hash code is 42 gives the key
        // {"a":1}_42.
        RuleConfig ruleConfig = JSONObject.parseObject(rule.toJSONString(), RuleConfig.class);
        registerListener(rule.toJSONString() + "_" + callback.hashCode(), ruleConfig, callback);
    }

    public void removeListener(JSONObject rule, MUSCallback callback) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "115171")) {
            change.ipc$dispatch("115171", new Object[]{this, rule, callback});
            return;
        }
        if (rule == null || callback == null) {
            return;
        }
        // Must match the key built in addListener exactly; a rule whose serialised text differs,
        // or a different callback object, finds no entry and nothing is removed.
        String key = rule.toJSONString() + "_" + callback.hashCode();
        listeners.remove(key);
    }

    private void clearListeners() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "115057")) {
            change.ipc$dispatch("115057", new Object[]{this});
            return;
        }
        listeners.clear();
    }

    /**
     * Delegates to clearListeners, so registered listeners stop getting events; the dispatcher
     * itself is not unregistered here.
     */
    public void clear() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "115048")) {
            change.ipc$dispatch("115048", new Object[]{this});
            return;
        }
        clearListeners();
    }

    @Override
    public void pageAppear(UTTracker uTracker, Object page, String pageName, boolean isNewsPath) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "115096")) {
            change.ipc$dispatch("115096", new Object[]{this, uTracker, page, pageName, isNewsPath});
            return;
        }
        // The base implementation runs first, on the caller's thread, before any fan-out.
        super.pageAppear(uTracker, page, pageName, isNewsPath);
        // The main-thread post comes before the executor task, so listeners see this page appear
        // only after work already queued on the main thread; the anonymous classes capture the
        // method's arguments.
        MainHandlerHolder.MainThreadHandler.post(new Runnable() {
            private static transient IpChange $ipChange;

            @Override
            public void run() {
                IpChange runChange = $ipChange;
                if (AndroidInstantRuntime.support(runChange, "115264")) {
                    runChange.ipc$dispatch("115264", new Object[]{this});
                    return;
                }
                TaskExecutor2.executeWithPriority(new Runnable() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void run() {
                        IpChange taskChange = $ipChange;
                        if (AndroidInstantRuntime.support(taskChange, "114971")) {
                            taskChange.ipc$dispatch("114971", new Object[]{this});
                            return;
                        }
                        // A throwable from one listener ends the loop, so listeners after it miss
                        // this event; the stack trace is printed and nothing is rethrown.
                        try {
                            for (Iterator<UTTrackerListener> it = listeners.values().iterator(); it.hasNext(); ) {
                                UTTrackerListener entry = it.next();
                                entry.pageAppear(uTracker, page, pageName, isNewsPath);
                            }
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                    }
                }, 30);
            }
        });
    }

    @Override
    public void send(UTTracker uTracker, Map<String, String> trackParams) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "115148")) {
            change.ipc$dispatch("115148", new Object[]{this, uTracker, trackParams});
            return;
        }
        super.send(uTracker, trackParams);
        // Unlike pageAppear, send goes straight to the executor with the same priority 30, without
        // the main-thread hop.
        TaskExecutor2.executeWithPriority(new Runnable() {
            private static transient IpChange $ipChange;

            @Override
            public void run() {
                IpChange runChange = $ipChange;
                if (AndroidInstantRuntime.support(runChange, "115237")) {
                    runChange.ipc$dispatch("115237", new Object[]{this});
                    return;
                }
                try {
                    for (UTTrackerListener listener : listeners.values()) {
                        // Each listener type has its own entry point: an EventCallbackListener
                        // gets the map through a raw cast to dispatchEvent, a WmTrackerListener
                        // gets handleEvent, and a listener of any other type is passed over.
                        if (listener instanceof EventCallbackListener) {
                            ((EventCallbackListener) listener).dispatchEvent((Map) trackParams);
                        } else if (listener instanceof WmTrackerListener) {
                            ((WmTrackerListener) listener).handleEvent(trackParams);
                        }
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        }, 30);
    }

    @Override
    public void addExposureViewToCommit(String pageName, String componentKey, String exposureName, String exposureTrident, Map<String, String> args) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "115021")) {
            change.ipc$dispatch("115021", new Object[]{this, pageName, componentKey, exposureName, exposureTrident, args});
            return;
        }
        super.addExposureViewToCommit(pageName, componentKey, exposureName, exposureTrident, args);
        // The exposure arguments are passed to each listener as the same objects the caller gave.
        TaskExecutor2.executeWithPriority(new Runnable() {
            private static transient IpChange $ipChange;

            @Override
            public void run() {
                IpChange runChange = $ipChange;
                if (AndroidInstantRuntime.support(runChange, "115203")) {
                    runChange.ipc$dispatch("115203", new Object[]{this});
                    return;
                }
                try {
                    for (Iterator<UTTrackerListener> it = listeners.values().iterator(); it.hasNext(); ) {
                        UTTrackerListener entry = it.next();
                        entry.addExposureViewToCommit(pageName, componentKey, exposureName, exposureTrident, args);
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        }, 30);
    }

    @Override
    public void pageDisAppear(UTTracker uTracker, Object page) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "115123")) {
            change.ipc$dispatch("115123", new Object[]{this, uTracker, page});
            return;
        }
        // super.pageDisAppear is not called here, unlike the other tracker callbacks; only the
        // background fan-out runs.
        TaskExecutor2.executeWithPriority(new Runnable() {
            private static transient IpChange $ipChange;

            @Override
            public void run() {
                IpChange runChange = $ipChange;
                if (AndroidInstantRuntime.support(runChange, "115005")) {
                    runChange.ipc$dispatch("115005", new Object[]{this});
                    return;
                }
                try {
                    for (Iterator<UTTrackerListener> it = listeners.values().iterator(); it.hasNext(); ) {
                        UTTrackerListener entry = it.next();
                        entry.pageDisAppear(uTracker, page);
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        }, 30);
    }

    @Override
    public void onScrollStart(JSONObject rule) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "115033")) {
            change.ipc$dispatch("115033", new Object[]{this, rule});
            return;
        }
        // Runs on the calling thread, not the executor; the rule is passed unchanged to
        // postToCallback, and WmTrackerListener entries do not see scroll events.
        try {
            if (listeners == null || listeners.isEmpty()) {
                return;
            }
            for (UTTrackerListener listener : listeners.values()) {
                if (listener instanceof EventCallbackListener) {
                    ((EventCallbackListener) listener).postToCallback(rule);
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onScrollEnd(JSONObject rule) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "115062")) {
            change.ipc$dispatch("115062", new Object[]{this, rule});
            return;
        }
        // The same call as onScrollStart reaches each listener, so any difference between start
        // and end has to come from the rule object.
        try {
            if (listeners == null || listeners.isEmpty()) {
                return;
            }
            for (UTTrackerListener listener : listeners.values()) {
                if (listener instanceof EventCallbackListener) {
                    ((EventCallbackListener) listener).postToCallback(rule);
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public String trackerListenerName() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "115157")) {
            return (String) change.ipc$dispatch("115157", new Object[]{this});
        }
        // The fixed name this listener reports to the tracking framework.
        return "WMCEP";
    }
}
