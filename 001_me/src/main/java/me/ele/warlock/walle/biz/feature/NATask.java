/*
 * Runs one native feature trigger for a named biz. It reads the trigger config from Switcher and
 * checks that the biz maps to a trigger with both a page and an event. It then sends a map built
 * from the event data to Tracker.track. Each early exit reports its own code through the caller's
 * callback. When track completes, the cost goes to MenuNode and monitor before the result is
 * forwarded to that callback. The callback is held only weakly, so the caller must keep it
 * reachable for the task to do anything.
 */
package me.ele.warlock.walle.biz.feature;

import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import me.ele.android.lwalle.Tracker;
import me.ele.android.lwalle.monitor.MenuNode;
import me.ele.android.lwalle.monitor.MenuObserver;
import me.ele.android.lwalle.monitor.MonitorLogger;
import me.ele.base.utils.CollectionUtils;
import me.ele.warlock.walle.biz.task.Task;
import me.ele.warlock.walle.entity.feature.JTConfig;
import me.ele.warlock.walle.entity.feature.JTTrigger;
import me.ele.warlock.walle.util.Switcher;
import me.ele.warlock.walle.util.Utils;

public class NATask implements Task {

    private static transient /* synthetic */ IpChange $ipChange;
    /**
     * Weak so a queued task does not keep the caller's callback alive; once it is collected,
     * failures and results are dropped without notice.
     */
    private final WeakReference<Tracker.TrackCallback> callbackRef;
    private final String bizName;
    /**
     * The caller's own map, not a copy: run adds userId, timestamp and sessionId to it through
     * FeatureJT.appendData.
     */
    private final Map<String, Object> eventData;

    static {
        ReportUtil.addClassCallTime(-786042331);
        ReportUtil.addClassCallTime(-1179793317);
    }

    public NATask(String biz, Map<String, Object> eventData, Tracker.TrackCallback callback) {
        this.bizName = biz;
        this.eventData = eventData;
        this.callbackRef = new WeakReference<>(callback);
    }

    @Override // me.ele.warlock.walle.biz.task.Task
    public void run() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "106344")) {
            ipChange.ipc$dispatch("106344", new Object[]{this});
            return;
        }
        // The checks run in order. A missing config gives Feature_Init, an empty trigger map gives
        // Feature_Config, and a missing or incomplete trigger gives Feature_Trigger. For example,
        // a biz absent from a non-empty trigger map leads to onFailure("Feature_Trigger",
        // "Feature_Trigger").
        JTConfig config = Switcher.get().featureJTConfig();
        if (config == null) {
            reportFailure("Feature_Init");
            return;
        }
        Map triggers = config.getTriggers();
        if (CollectionUtils.isEmpty(triggers)) {
            reportFailure("Feature_Config");
            return;
        }
        final JTTrigger trigger = (JTTrigger) triggers.get(this.bizName);
        if (trigger == null || TextUtils.isEmpty(trigger.getEvent()) || TextUtils.isEmpty(trigger.getPage())) {
            reportFailure("Feature_Trigger");
        } else if (this.callbackRef.get() != null) {
            FeatureJT.appendData(this.eventData);
            final HashMap<String, Object> map = new HashMap<>();
            // ut=false marks a native trigger, while UTTask sends true. pageName, event and
            // eventName come from the PAGE, EVENTID and ARG1 keys and are null when those keys are
            // absent.
            map.put("ut", false);
            map.put("biz", this.bizName);
            map.put("pageName", this.eventData.get("PAGE"));
            map.put("event", this.eventData.get("EVENTID"));
            map.put("eventName", this.eventData.get("ARG1"));
            map.put("data", MenuObserver.toHashMap(this.eventData));
            // Taken just before track, so the cost computed in either callback covers only the
            // track call.
            final long startTime = System.currentTimeMillis();
            Tracker.getInstance().track(trigger.getPage(), trigger.getEvent(), map, new Tracker.TrackCallback() {
                /* class me.ele.warlock.walle.biz.feature.NATask.AnonymousClass1 */
                private static transient /* synthetic */ IpChange $ipChange;

                static {
                    ReportUtil.addClassCallTime(527565170);
                    ReportUtil.addClassCallTime(83102000);
                }

                @Override // me.ele.android.lwalle.Tracker.TrackCallback
                public void onSuccess(Map properties) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "106362")) {
                        ipChange.ipc$dispatch("106362", new Object[]{this, properties});
                        return;
                    }
                    // Cost and monitor are written before the forward, so the metrics exist even
                    // when the caller's callback is gone.
                    MenuNode.getInstance().recordCost(true, Utils.consume(startTime), trigger.getPage(), trigger.getEvent());
                    NATask.this.monitor("end", NATask.this.bizName, true, Utils.consume(startTime), "success");
                    Tracker.TrackCallback callback = (Tracker.TrackCallback) NATask.this.callbackRef.get();
                    if (callback != null) {
                        callback.onSuccess(properties);
                    }
                }

                @Override // me.ele.android.lwalle.Tracker.TrackCallback
                public void onFailure(String code, String reason) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "106353")) {
                        ipChange.ipc$dispatch("106353", new Object[]{this, code, reason});
                        return;
                    }
                    MenuNode.getInstance().recordCost(true, Utils.consume(startTime), trigger.getPage(), trigger.getEvent());
                    // The tracker's failure code becomes the monitor's code dimension and is
                    // passed on unchanged to the caller.
                    NATask.this.monitor("end", NATask.this.bizName, false, Utils.consume(startTime), code);
                    Tracker.TrackCallback callback = (Tracker.TrackCallback) NATask.this.callbackRef.get();
                    if (callback != null) {
                        callback.onFailure(code, reason);
                    }
                }
            });
        }
    }

    /**
     * Sends the same string as both code and reason, and does nothing if the callback has been
     * collected.
     */
    private void reportFailure(String typeDesc) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "106334")) {
            ipChange.ipc$dispatch("106334", new Object[]{this, typeDesc});
            return;
        }
        Tracker.TrackCallback callback = this.callbackRef.get();
        if (callback != null) {
            callback.onFailure(typeDesc, typeDesc);
        }
    }

    /**
     * Logs one "feature" metric of type "native", with consume as the measure and status,
     * triggerBiz and code as dimensions.
     */
    public void monitor(String status, String triggerBiz, boolean success, long value, String errorCode) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "106337")) {
            ipChange.ipc$dispatch("106337", new Object[]{this, status, triggerBiz, success, value, errorCode});
            return;
        }
        HashMap<String, Number> measures = new HashMap<>();
        measures.put("consume", value);
        HashMap<String, String> dimens = new HashMap<>();
        dimens.put("status", status);
        dimens.put("triggerBiz", triggerBiz);
        dimens.put("code", errorCode);
        MonitorLogger.fields("feature", success, "native", measures, dimens);
    }
}
