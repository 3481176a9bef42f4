/*
 * A CollectItem that keeps process-wide sensor and location state in static fields; the
 * package-private Java accessors read and write that state for other classes in the package, while
 * every other method is native.
 */
package me.ele.paganini.core.collect.environment.telephony;

import android.content.Context;
import android.hardware.SensorManager;
import android.location.Location;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.List;
import java.util.Map;

import me.ele.paganini.core.collect.CollectItem;
import me.ele.paganini.core.c.DataStore;
import me.ele.paganini.utils.SoLoad;

public class LocationCollector implements CollectItem {

    static {
        ReportUtil.addClassCallTime(-174197751);
        ReportUtil.addClassCallTime(-981940749);
        SoLoad.loadJ2CSo("library-release_alijtca_plus", LocationCollector.class);
    }

    public static native Map<String, Object> d();

    public static native List<String> c();

    public static native Location b();

    /**
     * Public and static, so any class can replace the cached Location; it starts as null.
     */
    public static  Location lastLocation = null;
    private static  SensorManager sensorManager = null;
    /**
     * Holds five slots at first, but access$6600 replaces the array by reference, so after that it
     * has whatever length the caller passed.
     */
    private static  float[] sensorValues = new float[5];
    /**
     * Keeps this start value until access$6300 first stores one.
     */
    private static  float lastSensorValue = -9999.9F;
    private static  int lastSensorAccuracy = -1;
    private static  long lastSensorTime = 0;

    // Accessors for the sensor state, used by the sensor listener.
    static float access$6300(float value) {
        // Each setter returns its argument, so a caller can store the value and use it in one
        // expression.
        lastSensorValue = value;
        return value;
    }

    static int access$6400(int accuracy) {
        lastSensorAccuracy = accuracy;
        return accuracy;
    }

    static long access$6500(long time) {
        lastSensorTime = time;
        return time;
    }

    static float[] access$6600(float[] values) {
        // Stores the caller's array itself, not a copy, so later writes to that array show up
        // here.
        sensorValues = values;
        return values;
    }

    static float access$6700() {
        return lastSensorValue;
    }

    private static native Location a(Context context);

    @Override
    public native int a(Context context, DataStore store);

    @Override
    public native String a();
}
