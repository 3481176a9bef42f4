/*
 * Tracks a time range cut into fixed-size steps for one display node, and pushes a state map to
 * that node when the range starts, steps or finishes. setRange resets the range and all progress.
 * setReports chooses which events may fire, and callers then feed clock times into advance or
 * advanceGuarded. Each advance moves currentStep forward in whole gaps, capped at finishTime,
 * picks at most one event, and passes the shared state map under key to MistUtils2.observe. The
 * node and its item are held only weakly.
 */
package me.ele.component.mist.timer;

import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorrezo.android.mist.flex.MistItem;
import com.lorrezo.android.mist.flex.node.DisplayNode;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import me.ele.component.mist.util.MistUtils2;

public class TimelineTracker {
    private static transient IpChange $ipChange;

    /**
     * These names serve both as map keys and as event names stored under STATE, so START and
     * FINISH mark both the range bounds and the matching events.
     */
    static final String START = "start";
    static final String FINISH = "finish";
    static final String GAP = "gap";
    private static final String STATE = "state";
    private static final String READY = "ready";
    private static final String STEP = "step";

    private long startTime;
    private long finishTime;
    private long stepGap;
    /**
     * Starts at startTime and moves in whole multiples of stepGap, except for a final clamp to
     * finishTime.
     */
    private long currentStep;
    /**
     * Set by the first step taken after setRange, and cleared only by setRange.
     */
    private boolean stepped;
    /**
     * These two flags make the start and finish events fire at most once per range.
     */
    private boolean startFired;
    private boolean finishFired;
    private boolean reportSteps;
    private boolean reportStart;
    private boolean reportFinish;
    private String key;
    /**
     * The same map instance is reused and returned by getState, so holders of it see later
     * updates.
     */
    private Map<String, Object> state;

    private String nodeId;
    /**
     * If the node or item is collected, the getters return null and isTargetValid decides what
     * that means.
     */
    private WeakReference<DisplayNode> nodeRef;
    private WeakReference<MistItem> itemRef;

    static {
        ReportUtil.addClassCallTime(-121561379);
    }

    /**
     * The node and its getMistContext() must be non-null. nodeId is copied from viewId once, here.
     */
    public TimelineTracker(DisplayNode node, String key) {
        this.key = key;
        state = new HashMap<>();
        this.nodeId = node.viewId;
        this.nodeRef = new WeakReference<>(node);
        this.itemRef = new WeakReference<>(node.getMistContext().item);
    }

    /**
     * Lets a caller skip setRange when the bounds are unchanged, because setRange would reset
     * progress and the fired flags.
     */
    public boolean isSameRange(long start, long finish, long interval) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "49588")) {
            return ((Boolean) ipChange.ipc$dispatch("49588", new Object[]{this, Long.valueOf(start), Long.valueOf(finish), Long.valueOf(interval)})).booleanValue();
        }
        return finish == finishTime && start == startTime && interval == stepGap;
    }

    public void setRange(long start, long finish, long interval) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "49633")) {
            ipChange.ipc$dispatch("49633", new Object[]{this, Long.valueOf(start), Long.valueOf(finish), Long.valueOf(interval)});
            return;
        }
        startTime = start;
        finishTime = finish;
        stepGap = interval;
        // Stepping restarts from start, so the first STEP comes at start plus interval.
        currentStep = start;
        stepped = false;
        startFired = false;
        finishFired = false;
        state.put(START, Long.valueOf(startTime));
        state.put(FINISH, Long.valueOf(finishTime));
        state.put(GAP, Long.valueOf(stepGap));
        state.put(STEP, Long.valueOf(currentStep));
        // The state stays READY until the first reported event.
        state.put(STATE, READY);
    }

    /**
     * The parameter order is start, finish, steps, which differs from the order of the assignments
     * below.
     */
    public void setReports(boolean start, boolean finish, boolean steps) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "49624")) {
            ipChange.ipc$dispatch("49624", new Object[]{this, Boolean.valueOf(start), Boolean.valueOf(finish), Boolean.valueOf(steps)});
            return;
        }
        reportSteps = steps;
        reportStart = start;
        reportFinish = finish;
    }

    public String getKey() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "49606")) {
            return (String) ipChange.ipc$dispatch("49606", new Object[]{this});
        }
        return key;
    }

    public DisplayNode getNode() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "49596")) {
            return (DisplayNode) ipChange.ipc$dispatch("49596", new Object[]{this});
        }
        if (nodeRef != null) {
            return nodeRef.get();
        }
        return null;
    }

    public MistItem getItem() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "49601")) {
            return (MistItem) ipChange.ipc$dispatch("49601", new Object[]{this});
        }
        if (itemRef != null) {
            return itemRef.get();
        }
        return null;
    }

    public long getFinishTime() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "49600")) {
            return ((Long) ipChange.ipc$dispatch("49600", new Object[]{this})).longValue();
        }
        return finishTime;
    }

    public long getCurrentStep() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "49614")) {
            return ((Long) ipChange.ipc$dispatch("49614", new Object[]{this})).longValue();
        }
        return currentStep;
    }

    public long getNextStep() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "49610")) {
            return ((Long) ipChange.ipc$dispatch("49610", new Object[]{this})).longValue();
        }
        // For example, with currentStep 900, gap 300 and finish 1000, this gives 1000, not 1200.
        return Math.min(currentStep + stepGap, finishTime);
    }

    public boolean isTargetValid() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "49622")) {
            return ((Boolean) ipChange.ipc$dispatch("49622", new Object[]{this})).booleanValue();
        }
        // The target is chosen the same way advanceGuarded chooses where to observe: the held node
        // when there is no id, otherwise the node with that id inside the item.
        if (TextUtils.isEmpty(nodeId)) {
            return MistUtils2.isNodeValid(getNode());
        }
        return MistUtils2.isItemValid(getItem(), nodeId);
    }

    public Map<String, Object> getState() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "49615")) {
            return (Map) ipChange.ipc$dispatch("49615", new Object[]{this});
        }
        return state;
    }

    public boolean isFinished() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "49617")) {
            return ((Boolean) ipChange.ipc$dispatch("49617", new Object[]{this})).booleanValue();
        }
        // This is also true before any setRange, when both values are 0.
        return currentStep >= finishTime;
    }

    public boolean hasStepped() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "49619")) {
            return ((Boolean) ipChange.ipc$dispatch("49619", new Object[]{this})).booleanValue();
        }
        return stepped;
    }

    public void advance(long time) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "49640")) {
            ipChange.ipc$dispatch("49640", new Object[]{this, Long.valueOf(time)});
        } else {
            advanceGuarded(time, false);
        }
    }

    /**
     * When guarded is true, stepping stops once the finish event has fired. The start and finish
     * checks below still run.
     */
    public void advanceGuarded(long time, boolean guarded) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "49644")) {
            ipChange.ipc$dispatch("49644", new Object[]{this, Long.valueOf(time), Boolean.valueOf(guarded)});
            return;
        }
        String eventName = null;
        // The currentStep < finishTime test stops stepping once the end is reached. Time must pass
        // at least one full gap before a step happens.
        if (currentStep < finishTime && time >= currentStep + stepGap && (!guarded || !finishFired)) {
            stepped = true;
            if (reportSteps) {
                eventName = STEP;
            }
            // Jumps by as many whole gaps as have elapsed. For example, with start 0, gap 300 and
            // finish 1000, time 750 gives 2 gaps, so the step becomes 600. Time 1200 from 900
            // gives 1 gap, which is capped to 1000.
            currentStep = Math.min(finishTime, currentStep + (stepGap * Math.max(1, (time - currentStep) / stepGap)));
        }
        // Later checks overwrite eventName, so finish outranks start and start outranks step. A
        // call that crosses several of them reports only the last, but it still sets every
        // matching flag.
        if (reportStart && !startFired && time >= startTime) {
            startFired = true;
            eventName = START;
        }
        if (reportFinish && !finishFired && time >= finishTime) {
            finishFired = true;
            eventName = FINISH;
        }
        // If nothing is reported, currentStep may still advance silently, and the STEP entry in
        // state keeps its older value until the next event.
        if (eventName != null) {
            state.put(STATE, eventName);
            state.put(STEP, Long.valueOf(currentStep));
            if (TextUtils.isEmpty(nodeId)) {
                MistUtils2.observe(getNode(), key, state);
            } else {
                MistUtils2.observe(MistUtils2.findNodeById(getItem(), nodeId), key, state);
            }
        }
    }
}
