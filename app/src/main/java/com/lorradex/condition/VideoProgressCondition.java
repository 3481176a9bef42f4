/*
 * Decides whether video playback has reached a registration's threshold. The threshold is either a
 * time offset from "interval" or "seconds", or a fraction of length from "percent". Position and
 * length come from the context's "current" and "duration" entries, and the offset is multiplied by
 * 1000 before comparing with the position.
 */
package com.lorradex.condition;

import com.lorradex.meta.VersionInfo;
import com.lorradex.registry.LottieRegistry;
import com.lorradex.util.NumberUtils;

import java.util.Collections;
import java.util.Map;

@VersionInfo(version = {0, 1, 519, 101})
public class VideoProgressCondition implements ConditionMatcher {

    @Override
    public boolean matches(LottieRegistry.Registration registration, Map<String, Object> context) {
        if (registration == null) {
            return false;
        }
        Map<String, Object> c = context != null ? context : Collections.<String, Object>emptyMap();
        // Missing or unparsable entries count as 0. With no context, any time threshold above 0
        // therefore fails.
        long current = toLong(c.get("current"), 0L);
        long duration = toLong(c.get("duration"), 0L);

        Map<String, Object> params = registration.getParams();
        if (params == null || params.isEmpty()) {
            return true;
        }

        // "interval" or "seconds" take precedence over "percent"
        int interval = -1;
        if (params.containsKey("interval")) {
            interval = NumberUtils.parseInt(String.valueOf(params.get("interval")), -1);
        } else if (params.containsKey("seconds")) {
            interval = NumberUtils.parseInt(String.valueOf(params.get("seconds")), -1);
        }
        if (interval >= 0) {
            // E.g. interval "5" gives 5000, so a current of 4999 fails and 5000 passes. The long
            // cast keeps large intervals from overflowing int.
            return current >= ((long) interval * 1000L);
        }

        if (params.containsKey("percent")) {
            float percent = NumberUtils.parseFloat(String.valueOf(params.get("percent")), -1f);
            // The ratio is a fraction, e.g. 30000 over 60000 gives 0.5, which passes for percent
            // "0.5". A zero duration or negative percent fails.
            if (percent < 0f || duration <= 0 || (current * 1.0f / duration) < percent) {
                return false;
            }
        }
        return true;
    }

    // Numbers are truncated by longValue, so 1500.9 becomes 1500. Other objects are parsed from
    // their string form, falling back to the default on bad text.
    private static long toLong(Object value, long defaultValue) {
        if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        if (value == null) {
            return defaultValue;
        }
        try {
            return Long.parseLong(String.valueOf(value));
        } catch (NumberFormatException ignored) {
            return defaultValue;
        }
    }

    @Override
    public String getKey() {
        return "videoProgress";
    }
}
