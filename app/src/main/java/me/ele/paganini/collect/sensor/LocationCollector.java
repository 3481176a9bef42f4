/*
 * Implements Collector2 natively and keeps location and sensor state in static fields, so every
 * instance and every static native method share one copy. The public static methods return a
 * Location, a string list or a map, or test a given Location.
 */
package me.ele.paganini.collect.sensor;

import android.content.Context;
import android.hardware.SensorManager;
import android.location.Location;

import com.ali.security.MinosSecurityLoad_fabf04000c1620d26bf316c3a14f61d8;

import me.ele.paganini.collect.Collector2;
import me.ele.paganini.store.NativeDataStore;

import java.util.List;
import java.util.Map;

public class LocationCollector implements Collector2 {

    // the native library is loaded before the static fields are initialized
    static {
        MinosSecurityLoad_fabf04000c1620d26bf316c3a14f61d8.SLoad("library-release_alijtca_plus");
    }

    private static SensorManager sensorManager;

    /**
     * Five float slots, allocated once when the class initializes and shared by all instances.
     */
    private static float[] sensorValues = new float[5];

    private static float invalidValue = -9999.9f;

    public static Location lastLocation;

    /**
     * Starts at -1, and lastTimestamp starts at 0, until something assigns them.
     */
    private static int lastStatus = -1;

    private static long lastTimestamp = 0L;

    private static native Location a(Context context);

    public static native List<String> e();

    public static native Map<String, Object> c();

    public static native Location d();

    public static native boolean a(Location location);

    @Override
    public native int a(Context ctx, NativeDataStore store);

    @Override
    public native String a();
}
