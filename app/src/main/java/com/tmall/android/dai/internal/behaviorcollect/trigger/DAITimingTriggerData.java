/* Stand-in for the on-device compute SDK's timer trigger data: how often a model runs, read from the
 * config map ("period", in seconds; "interval" is taken as the same). It names the SDK's own trigger
 * types, so it stays beside them until they are in the build. */
package com.tmall.android.dai.internal.behaviorcollect.trigger;

import com.tmall.android.dai.model.DAIModelTriggerData;

import java.util.Map;

public class DAITimingTriggerData implements DAIModelTriggerData {
    private long periodSeconds;

    public DAITimingTriggerData(Map<String, ?> data) {
        if (data == null) {
            return;
        }
        Object v = data.get("period") != null ? data.get("period") : data.get("interval");
        if (v instanceof Number) {
            periodSeconds = ((Number) v).longValue();
        } else if (v != null) {
            try {
                periodSeconds = Long.parseLong(v.toString().trim());
            } catch (NumberFormatException e) {
                periodSeconds = 0;
            }
        }
    }

    /** Seconds between runs; 0 or less means the trigger never fires. */
    public long getPeriodSeconds() {
        return periodSeconds;
    }
}
