/*
 * Collects per-fix location measurements in four separate growing lists (accuracy, speed, altitude
 * and timestamp), plus an integer mode that stays UNSET (-1) until setMode is called. Each add
 * method appends to its own list only. The lists stay aligned by index only if callers add one
 * value to every list for each fix. The getters return the live lists rather than copies, so
 * callers read and change the collected samples directly.
 */
package me.ele.normandie_lite.sampling.location;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.ArrayList;
import java.util.List;

public class LocationSamples {
    private static transient IpChange $ipChange = null;
    public static final int UNSET = -1;
    private List<Float> accuracies = new ArrayList();
    private List<Float> altitudes = new ArrayList();
    /**
     * Read back through getMode. Nothing here limits which integers may be stored.
     */
    private int mode = -1;
    private List<Float> speeds = new ArrayList();
    private List<Long> timestamps = new ArrayList();

    public int getMode() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "84681")) {
            return ((Integer) ipChange.ipc$dispatch("84681", new Object[]{this})).intValue();
        }
        return this.mode;
    }

    public void setMode(int mode) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "84740")) {
            ipChange.ipc$dispatch("84740", new Object[]{this, Integer.valueOf(mode)});
            return;
        }
        this.mode = mode;
    }

    public List<Float> getAccuracies() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "84733")) {
            return (List) ipChange.ipc$dispatch("84733", new Object[]{this});
        }
        // The live list: adding to it through this reference has the same effect as addAccuracy.
        return this.accuracies;
    }

    public void addAccuracy(float accuracy) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "84842")) {
            ipChange.ipc$dispatch("84842", new Object[]{this, Float.valueOf(accuracy)});
            return;
        }
        // Values are boxed and stored as given. Nothing here rejects NaN or negative readings.
        this.accuracies.add(Float.valueOf(accuracy));
    }

    public List<Float> getSpeeds() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "84690")) {
            return (List) ipChange.ipc$dispatch("84690", new Object[]{this});
        }
        return this.speeds;
    }

    public List<Float> getAltitudes() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "84700")) {
            return (List) ipChange.ipc$dispatch("84700", new Object[]{this});
        }
        return this.altitudes;
    }

    public List<Long> getTimestamps() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "84727")) {
            return (List) ipChange.ipc$dispatch("84727", new Object[]{this});
        }
        return this.timestamps;
    }

    public void addSpeed(float speed) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "84760")) {
            ipChange.ipc$dispatch("84760", new Object[]{this, Float.valueOf(speed)});
            return;
        }
        this.speeds.add(Float.valueOf(speed));
    }

    public void addAltitude(float altitude) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "84784")) {
            ipChange.ipc$dispatch("84784", new Object[]{this, Float.valueOf(altitude)});
            return;
        }
        this.altitudes.add(Float.valueOf(altitude));
    }

    public void addTimestamp(long timestamp) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "84828")) {
            ipChange.ipc$dispatch("84828", new Object[]{this, Long.valueOf(timestamp)});
            return;
        }
        // Example: after two addSpeed calls and three addTimestamp calls, index 2 exists in
        // timestamps but not in speeds.
        this.timestamps.add(Long.valueOf(timestamp));
    }
}
