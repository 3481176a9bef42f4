/*
 * Holds the latest sensor reading, accuracy, time and value array in public static fields shared
 * by all instances. Java setters store and return their argument, and native methods collect and
 * describe sensors. The fields start as sentinels: reading -9999.9, accuracy -1, time 0, and a
 * five-element zero array until setValues replaces it.
 */
package me.ele.quicksparrow;

import android.content.Context;
import android.hardware.SensorManager;
import android.location.Location;

import com.ali.security.MinosSecurityLoad_da915769b504b4b8251f0d1dd38aa7c7;

import java.util.List;

public class SensorCollector implements CollectorInterface {
    public static SensorManager sensorManager = null;
    public static float lastReading = -9999.9F;
    public static int lastAccuracy = -1;
    public static long lastTime = 0L;
    public static float[] values;

    static {
        MinosSecurityLoad_da915769b504b4b8251f0d1dd38aa7c7.SLoad("quicksparrow-release_alijtca_plus");
        values = new float[5];
    }

    public static float getLastReading() {
        return lastReading;
    }

    public static native String getSensorInfo();

    /**
     * Stores the array reference itself, not a copy, so later changes by the caller show up in
     * values.
     */
    public static float[] setValues(float val[]) {
        values = val;
        return val;
    }

    public static long setLastTime(long last) {
        lastTime = last;
        return last;
    }

    public static int setLastAccuracy(int accuracy) {
        lastAccuracy = accuracy;
        return accuracy;
    }

    public static float setLastReading(float reading) {
        lastReading = reading;
        return reading;
    }

    public static native boolean isValidLocation(Location location);

    public static native List<String> getSensorNames();

    @Override
    public native int collect(Context context, EventReport report);
}
