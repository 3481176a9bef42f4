/*
 * Checks an incoming event against the inherited condition map and, when the id and state agree,
 * calls the inherited listener with the inherited target, start time and params. The id is checked
 * first, then the state; only states 1 and 2 can notify, and state 2 also needs enough progress.
 * The triggered field persists across calls and limits notification to the first match unless the
 * condition's repeat value is 1.
 */
package com.lorradex.sensor;

import android.content.Context;
import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.annotation.VersionInfo;
import com.lorradex.base.BaseHelper;
import com.lorradex.util.NumberUtils;

@VersionInfo(value = {0, 1, 1023, 23})
public class ConditionTrigger extends BaseHelper {

    private static transient IpChange $ipChange;
    // Becomes true on the first notification and is never reset here, so later matches on this
    // instance notify only when repeat is 1.
    public boolean triggered;
    public ConditionTrigger(Context context) {
        super(context);
    }

    /**
     * Expects the event id, the event state and the progress. Fires the listener when the
     * configured "state" is reached (state 2 also needs the "percent" threshold) and,
     * unless "repeat" is 1, only once.
     */
    @Override
    public boolean matches(Object... objects) {
        IpChange change = $ipChange;
        // When the runtime reports support for this method id, the call is handed to the dispatch
        // object and its result is returned instead of running the body below.
        if (AndroidInstantRuntime.support(change, "220130")) {
            return (Boolean) change.ipc$dispatch("220130", new Object[]{this, objects});
        }
        if (this.conditions != null && !this.conditions.isEmpty()) {
            // Missing or wrongly typed arguments fall back to an empty id, state 0 and progress 0;
            // a condition with no "id" key also yields "", so it matches an event whose id
            // argument is absent.
            String eventId = objects.length > 0 && (objects[0] instanceof String) ? (String) objects[0] : "";
            int progress = 0;
            int eventState = (objects.length <= 1 || !(objects[1] instanceof Integer)) ? 0 : ((Integer) objects[1]).intValue();
            if (objects.length > 2 && (objects[2] instanceof Integer)) {
                progress = ((Integer) objects[2]).intValue();
            }
            Object idValue;
            String conditionId;
            if (this.conditions.containsKey("id") && (idValue = this.conditions.get("id")) != null) {
                // Non-string ids are compared by their text form, so a condition id of Integer 7
                // matches the event id "7".
                conditionId = String.valueOf(idValue);
            } else {
                conditionId = "";
            }
            if (!TextUtils.equals(conditionId, eventId)) {
                return false;
            }
            int state;
            if (this.conditions.containsKey("state")) {
                Object stateValue = this.conditions.get("state");
                state = NumberUtils.parseInt(stateValue != null ? String.valueOf(stateValue) : "", 0);
            } else {
                state = 0;
            }
            // A matching id and state make the result true from here on, whether or not the
            // listener fires.
            if (state != eventState) {
                return false;
            }
            int repeat = 0;
            if (this.conditions.containsKey("repeat")) {
                Object repeatValue = this.conditions.get("repeat");
                repeat = NumberUtils.parseInt(repeatValue != null ? String.valueOf(repeatValue) : "", 0);
            }
            if (state != 1) {
                // Any other state, including the default 0, returns true without notifying and
                // without setting triggered.
                if (state != 2) {
                    return true;
                }
                float percent = 0.0f;
                if (this.conditions.containsKey("percent")) {
                    Object percentValue = this.conditions.get("percent");
                    percent = NumberUtils.parseFloat(percentValue != null ? String.valueOf(percentValue) : "", 0.0f);
                }
                // Integer progress is compared with the float threshold: with percent "50.5",
                // progress 50 does not notify and 51 does, yet both return true.
                if (progress >= percent && (repeat == 1 || !this.triggered)) {
                    this.triggered = true;
                    if (this.listener != null) {
                        this.listener.onTrigger(this.target, this.startTime, this.params.getType(), this.params);
                    }
                }
                return true;
            }
            // State 1 notifies without looking at progress or percent.
            if (repeat == 1 || !this.triggered) {
                this.triggered = true;
                if (this.listener != null) {
                    this.listener.onTrigger(this.target, this.startTime, this.params.getType(), this.params);
                }
            }
            return true;
        }
        // A null or empty condition map never matches.
        return false;
    }
}
