/*
 * Lazily created singleton that gates feature triggers on Switcher's feature switch and queues the
 * work on TaskQueue. The one-argument trigger queues a UTTask built from raw tracking parameters.
 * The three-argument trigger queues an NATask for a named biz. Both task types call appendData to
 * stamp shared fields onto their event maps; the matching and tracking happen only when the queue
 * runs the task.
 */
package me.ele.warlock.walle.biz.feature;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.Map;

import me.ele.android.lwalle.Tracker;
import me.ele.android.lwalle.UserSession;
import me.ele.warlock.walle.biz.task.TaskQueue;
import me.ele.warlock.walle.util.Switcher;
import me.ele.warlock.walle.util.Utils;

public class FeatureJT {

    private static transient /* synthetic */ IpChange $ipChange;
    private static FeatureJT instance;

    static {
        ReportUtil.addClassCallTime(-1735233741);
    }

    /**
     * Double-checked creation: the unlocked null test skips the lock after the first call, and the
     * second test inside the lock stops two racing threads from each building an instance.
     */
    public static FeatureJT get() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "106349")) {
            return (FeatureJT) ipChange.ipc$dispatch("106349", new Object[0]);
        } else if (instance == null) {
            synchronized (FeatureJT.class) {
                if (instance == null) {
                    instance = new FeatureJT();
                }
            }
        }
        return instance;
    }

    /**
     * Writes three keys into the given map in place, replacing any earlier userId, timestamp or
     * sessionId values; the timestamp is a Long in epoch milliseconds, so the map must accept
     * non-String values.
     */
    public static void appendData(Map<String, Object> eventData) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "106338")) {
            ipChange.ipc$dispatch("106338", new Object[]{eventData});
            return;
        }
        eventData.put("userId", UserSession.getInstance().getUserId());
        eventData.put("timestamp", System.currentTimeMillis());
        eventData.put("sessionId", Utils.getUtSessionId());
    }

    private FeatureJT() {
    }

    public void trigger(Map<String, String> params) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "106361")) {
            ipChange.ipc$dispatch("106361", new Object[]{this, params});
        } else if (Switcher.get().featureJTEnable()) {
            TaskQueue.get().add(new UTTask(params));
        }
    }

    public void trigger(String biz, Map<String, Object> eventData, Tracker.TrackCallback callback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "106363")) {
            ipChange.ipc$dispatch("106363", new Object[]{this, biz, eventData, callback});
        } else if (!Switcher.get().featureJTEnable()) {
            if (callback != null) {
                callback.onFailure("Feature_Toggle", "Feature_Toggle");
            }
        } else {
            TaskQueue.get().add(new NATask(biz, eventData, callback));
        }
    }
}
