/*
 * Holds one timed haptic segment read from JSON: start time, type, duration, intensity and
 * density. HapticController uses it to place and shape pulses. Any duration below 100 ms, and any
 * type-1 segment regardless of its duration, is forced to exactly 100 ms.
 */
package com.lorradex.haptic;

import org.json.JSONObject;

import com.lorradex.annotation.VersionInfo;

@VersionInfo(value = {0, 1, 1575, 57})
public class HapticSegment {

    public int time = 0;
    public int type = 0;
    public long duration = 0L;
    public float intensity = 0.1f;
    public float density = 0.1f;

    public HapticSegment(JSONObject serialized) {
        if (serialized == null) {
            // A null object keeps the field defaults: time 0, duration 0, intensity and density
            // 0.1.
            return;
        }
        time = serialized.optInt("time");
        type = serialized.optInt("type");
        duration = serialized.optLong("duration");
        intensity = (float) serialized.optDouble("intensity");
        density = (float) serialized.optDouble("density");
        // Example: type 1 with duration 500 becomes 100, and type 0 with duration 40 also becomes
        // 100.
        if (type == 1 || duration < 100L) {
            setDuration(100L);
        }
    }

    public int getTime() {
        return time;
    }

    public int getType() {
        return type;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public float getIntensity() {
        return intensity;
    }

    public float getDensity() {
        return density;
    }
}
