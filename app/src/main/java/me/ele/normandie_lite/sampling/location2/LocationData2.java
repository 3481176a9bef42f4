/*
 * Holds one location fix as six values set once in the constructor and read back through getters,
 * with no setters. The class is Serializable, and the JSONField names fix the keys fastjson uses
 * for it, which here match the field names. Each getter first offers its call to $ipChange.
 */
package me.ele.normandie_lite.sampling.location2;

import com.alibaba.fastjson.annotation.JSONField;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.Serializable;

public class LocationData2 implements Serializable {
    private transient static IpChange $ipChange;

    /**
     * Keys are given explicitly, so renaming a Java field would not change the JSON key.
     */
    @JSONField(name = "latitude")
    private double latitude;
    @JSONField(name = "longitude")
    private double longitude;
    @JSONField(name = "accuracy")
    private double accuracy;
    @JSONField(name = "bearing")
    private float bearing;
    @JSONField(name = "speed")
    private float speed;
    /**
     * The unit and epoch of time are whatever the caller passes; nothing here converts it.
     */
    @JSONField(name = "time")
    private long time;

    /**
     * Takes the values in field order; nothing is validated, so out-of-range coordinates or a
     * negative accuracy are stored as given.
     */
    public LocationData2 (double latitude, double longitude,
                          double accuracy, float bearing,
                          float speed, long time) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.accuracy = accuracy;
        this.bearing = bearing;
        this.speed = speed;
        this.time = time;
    }

    public double getLatitude () {
        if (AndroidInstantRuntime.support($ipChange, "84697")) {
            // The forwarded result is cast and unboxed from Double, so it must be a non-null
            // Double.
            return (Double) $ipChange.ipc$dispatch("84697", new Object[]{this});
        } else {
            return latitude;
        }
    }

    public double getLongitude () {
        if (AndroidInstantRuntime.support($ipChange, "84706")) {
            return (Double) $ipChange.ipc$dispatch("84706", new Object[]{this});
        } else {
            return longitude;
        }
    }

    public double getAccuracy () {
        if (AndroidInstantRuntime.support($ipChange, "84680")) {
            return (Double) $ipChange.ipc$dispatch("84680", new Object[]{this});
        } else {
            return accuracy;
        }
    }

    public float getBearing () {
        if (AndroidInstantRuntime.support($ipChange, "84688")) {
            return (Float) $ipChange.ipc$dispatch("84688", new Object[]{this});
        } else {
            return bearing;
        }
    }

    public float getSpeed () {
        if (AndroidInstantRuntime.support($ipChange, "84725")) {
            return (Float) $ipChange.ipc$dispatch("84725", new Object[]{this});
        } else {
            return speed;
        }
    }

    public long getTime () {
        if (AndroidInstantRuntime.support($ipChange, "84731")) {
            return (Long) $ipChange.ipc$dispatch("84731", new Object[]{this});
        } else {
            return time;
        }
    }
}
