/*
 * Holds one named timer's schedule and progress for a display node, plus a values map sent with
 * each event. TimerAction calls reset and setEnables when scheduling, then update on each refresh.
 * updateAt moves the current time forward in whole gaps and fires at most one observe event per
 * call through MistExtUtils. The event goes either to the weakly held node or to the node found by
 * id in its item.
 */
package me.ele.component.mist.timer;

import android.text.TextUtils;

import com.lorrezo.android.mist.flex.MistItem;
import com.lorrezo.android.mist.flex.node.DisplayNode;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import me.ele.component.mist.util.MistExtUtils;

public class TimerState {

    private static final String KEY_STATE = "state";
    static final String KEY_START = "start";
    static final String KEY_FINISH = "finish";
    static final String KEY_GAP = "gap";
    private static final String KEY_STEP = "step";
    private static final String STATE_READY = "ready";

    /**
     * When this id is non-empty, validity checks and events go through the item and this id rather
     * than the stored node reference.
     */
    private String nodeId;
    private WeakReference<DisplayNode> nodeRef;
    private WeakReference<MistItem> itemRef;

    /**
     * One mutable map sent with every event, holding start, finish, gap, step (the current time)
     * and state (ready, start, step or finish).
     */
    private Map<String, Object> values;
    private long startTime;
    private long finishTime;
    private long gap;

    private long currentTime;
    private boolean started;
    private boolean stepped;
    private boolean finished;
    private String name;

    private boolean startEnabled;
    private boolean finishEnabled;
    private boolean stepEnabled;

    public TimerState(DisplayNode node, String name) {
        this.name = name;
        this.values = new HashMap<>();
        this.nodeId = node.viewId;
        nodeRef = new WeakReference<>(node);
        itemRef = new WeakReference<>(node.getMistContext().item);
    }

    public boolean matches(long start, long finish, long gap) {
        if (finish != finishTime) {
            return false;
        }
        if (start != startTime) {
            return false;
        }
        if (gap != this.gap) {
            return false;
        }
        return true;
    }

    /**
     * Rewinds the current time to the start, clears all progress flags and marks the state ready;
     * the enable flags stay as they were until setEnables.
     */
    public void reset(long start, long finish, long gap) {
        this.startTime = start;
        this.finishTime = finish;
        this.gap = gap;
        currentTime = startTime;
        stepped = false;
        started = false;
        finished = false;
        values.put(KEY_START, startTime);
        values.put(KEY_FINISH, finishTime);
        values.put(KEY_GAP, this.gap);
        values.put(KEY_STEP, currentTime);
        values.put(KEY_STATE, STATE_READY);
    }

    public void setEnables(boolean start, boolean finish, boolean step) {
        this.stepEnabled = step;
        this.startEnabled = start;
        this.finishEnabled = finish;
    }

    public String getName() {
        return name;
    }

    public DisplayNode getNode() {
        return nodeRef != null ? nodeRef.get() : null;
    }

    public MistItem getItem() {
        return itemRef != null ? itemRef.get() : null;
    }

    public long getFinishTime() {
        return finishTime;
    }

    public long getCurrentTime() {
        return currentTime;
    }

    /**
     * Capped at finish, so a timer's last tick lands exactly on its finish time.
     */
    public long getNextTime() {
        return Math.min(currentTime + gap, finishTime);
    }

    public boolean isValid() {
        if (TextUtils.isEmpty(nodeId)) {
            return MistExtUtils.isNodeValid(getNode());
        } else {
            return MistExtUtils.isItemValid(getItem(), nodeId);
        }
    }


    public Map<String, Object> getState() {
        return values;
    }

    /**
     * Once true, TimerAction removes the state right after the update that fired the last event.
     */
    public boolean isFinished() {
        return currentTime >= finishTime;
    }

    public boolean hasStepped() {
        return stepped;
    }

    public void update(long now) {
        updateAt(now, false);
    }

    public void updateAt(long now, boolean finish) {
        String eventType = null;
        if (currentTime < finishTime) {
            // When the finish argument is true, further steps are suppressed once the finish event
            // has fired; update always passes false.
            if (now >= currentTime + gap && !(finish && finished)) {
                // For example, current 0, gap 1000 and now 3500 give 3500 / 1000 = 3 gaps, so
                // current becomes 3000; a finish of 2500 caps it at 2500.
                stepped = true;
                eventType = stepEnabled ? KEY_STEP : null;
                // advance by as many whole gaps as have elapsed, capped at the finish time
                currentTime = Math.min(finishTime, currentTime + gap * Math.max(1, (now - currentTime) / gap));
            }
        }
        // Later checks overwrite eventType, so when several events occur in one call only one is
        // fired: finish beats start, and start beats step.
        if (startEnabled && !started) {
            if (now >= startTime) {
                started = true;
                eventType = KEY_START;
            }
        }
        if (finishEnabled && !finished) {
            if (now >= finishTime) {
                finished = true;
                eventType = KEY_FINISH;
            }
        }
        // The step value in the map is refreshed only when an event fires.
        if (eventType != null) {
            values.put(KEY_STATE, eventType);
            values.put(KEY_STEP, currentTime);
            if (TextUtils.isEmpty(nodeId)) {
                MistExtUtils.fireObserveEvent(getNode(), name, values);
            } else {
                MistExtUtils.fireObserveEvent(MistExtUtils.findNodeById(getItem(), nodeId), name, values);
            }
        }
    }


}
