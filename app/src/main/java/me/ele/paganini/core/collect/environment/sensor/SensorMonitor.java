/*
 * Listens to the device's gyroscope, accelerometer and gravity sensors and keeps its readings and
 * counters in instance fields that only the native methods read or change. The private constructor
 * looks up the three default sensors, allocates the two sample lists and a three-slot vector, then
 * registers the listeners. If registration throws, the exception is reported under a common error
 * key instead of failing construction. Obtaining the instance, event handling, statistics and
 * snapshots are all native methods bound through the library loaded in the static block.
 */
package me.ele.paganini.core.collect.environment.sensor;

import android.annotation.SuppressLint;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.Map;

import me.ele.paganini.utils.ErrorReporter;
import me.ele.paganini.utils.SoLoad;

class SensorMonitor implements SensorEventListener {
    static {
        ReportUtil.addClassCallTime(-174194868);
        ReportUtil.addClassCallTime(499746989);
        SoLoad.loadJ2CSo("library-release_alijtca_plus", SensorMonitor.class);
    }

    /**
     * The lint suppression is for a static field holding an object that keeps the Context passed
     * to its constructor, which stays reachable for as long as this reference does.
     */
    @SuppressLint("StaticFieldLeak")
    static private SensorMonitor instance = null;
    private static final float NOISE_THRESHOLD = 9e-05F;
    private static final int WINDOW_MS = 5000;
    private static final int STEP_MS = 500;
    private boolean started = false;
    private Context context = null;
    private ArrayList<Float> samples = null;
    private ArrayList<Float> filteredSamples = null;
    private SensorManager sensorManager = null;
    private Sensor gyroscope = null;
    private Sensor accelerometer = null;
    private Sensor gravity = null;
    private long lastStepTime = 0;
    private long lastSampleTime = 0;
    private int stepCount = 0;
    private float[] vector = null;
    private int peakCount = 0;
    private int valleyCount = 0;
    private int state = 0;
    private boolean moving = false;
    private float lastX = 0.0f;
    private float lastY = 0.0f;
    private float lastZ = 0.0f;
    private long lastEventTime = 0L;

    private SensorMonitor(Context context) {
        this.context = context;
        // "sensor" is the value of Context.SENSOR_SERVICE, so the platform returns a SensorManager
        // and the cast holds.
        sensorManager = (SensorManager) this.context.getSystemService("sensor");
        // getDefaultSensor returns null when the device has no sensor of that type, so any of
        // these three fields may be null.
        gyroscope = sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE);
        accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        gravity = sensorManager.getDefaultSensor(Sensor.TYPE_GRAVITY);
        vector = new float[3];
        samples = new ArrayList<>();
        filteredSamples = new ArrayList<>();
        // A registration failure is reported and swallowed, so an instance can exist without
        // active listeners, with started still false.
        try {
            registerListeners();
        } catch (Exception e) {
            ErrorReporter.report("DP2_COMMON_ERROR", e, null);
        }
    }

    static native SensorMonitor getInstance(Context context);

    public native void start();

    @Override
    public native void onSensorChanged(SensorEvent event);

    @Override
    public native void onAccuracyChanged(Sensor sensor, int accuracy);

    public native Map<String, Object> getSnapshot();

    private native void initSensors();
    private native void registerListeners();
    private native Map buildSnapshot();

    private native void onAccelerometer(SensorEvent sensorEvent);

    private native void onGravity(SensorEvent sensorEvent);

    private native Map computeStats(ArrayList<Float> breakupSamples);

    private native void onGyroscope(SensorEvent sensorEvent);
}
