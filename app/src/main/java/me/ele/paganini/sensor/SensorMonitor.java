/*
 * Listens for gyroscope, accelerometer and gravity readings, with per-sensor sample lists and
 * counters, while the event handling itself is native. The constructor is private, so instances
 * can only be created inside this class, and one is kept in a static field. Construction looks up
 * the three default sensors through PrivacyApi, allocates the buffers, then calls native e(). The
 * static access$ forwarders let other classes in the package, such as SensorEventTask, reach the
 * private per-event handlers.
 */
package me.ele.paganini.sensor;

import android.annotation.SuppressLint;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.ali.security.MinosSecurityLoad_fabf04000c1620d26bf316c3a14f61d8;

import java.util.ArrayList;
import java.util.Map;

import me.ele.paganini.utils.ExceptionReporter;

import p.r.o.x.y.PrivacyApi;

class SensorMonitor implements SensorEventListener {

    /**
     * With a 500 ms interval, one 5000 ms window spans 5000 / 500 = 10 intervals.
     */
    private static final int SAMPLE_WINDOW_MS = 5000;

    private static final int SAMPLE_INTERVAL_MS = 500;

    /**
     * A static field holding a Context can keep an Activity alive if one is passed in, which is
     * the leak this lint warning flags.
     */
    @SuppressLint("StaticFieldLeak")
    private static SensorMonitor instance = null;

    private boolean registered = false;

    private Context context = null;

    private ArrayList<Float> accelerometerSamples = null;

    private ArrayList<Float> gyroscopeSamples = null;

    private SensorManager sensorManager = null;

    private Sensor gyroscope = null;

    private Sensor accelerometer = null;

    private Sensor gravitySensor = null;

    private long lastSampleTime = 0L;

    private long lastShakeTime = 0L;

    private int sampleCount = 0;

    private float[] lastValues;

    private static final float SHAKE_THRESHOLD = 0.00009F;

    private int shakeCount = 0;

    private int gyroCount = 0;

    private int gravityCount = 0;

    private boolean shaking = false;

    private float peakX = 0F;

    private float peakY = 0F;

    private float peakZ = 0F;

    private long startTime = 0;

    static {
        MinosSecurityLoad_fabf04000c1620d26bf316c3a14f61d8.SLoad("library-release_alijtca_plus");
    }

    static native SensorMonitor a(Context context);

    private SensorMonitor(Context context) {
        this.context = context;
        sensorManager = (SensorManager) this.context.getSystemService(Context.SENSOR_SERVICE);
        gyroscope = PrivacyApi.getDefaultSensor(sensorManager, Sensor.TYPE_GYROSCOPE);
        accelerometer = PrivacyApi.getDefaultSensor(sensorManager, Sensor.TYPE_ACCELEROMETER);
        gravitySensor = PrivacyApi.getDefaultSensor(sensorManager, Sensor.TYPE_GRAVITY);
        // Three slots, matching the x, y and z values carried by accelerometer and gyroscope
        // events.
        lastValues = new float[3];
        accelerometerSamples = new ArrayList<Float>();
        gyroscopeSamples = new ArrayList<Float>();

        // An exception from e() is reported under "DP2_COMMON_ERROR" and not rethrown, so
        // construction still completes even if that setup step failed.
        try {
            e();
        } catch (Exception e) {
            ExceptionReporter.report("DP2_COMMON_ERROR", e, null);
        }
    }

    private native void e();

    public native void b();

    @Override
    public native void onSensorChanged(SensorEvent event);

    @Override
    public native void onAccuracyChanged(Sensor sensor, int accuracy);

    private native void a(SensorEvent event);

    /**
     * The three access$ methods are static forwarders to the private handlers a, b and
     * c(SensorEvent). They exist so code outside this class can invoke those handlers with a
     * monitor and an event.
     */
    static void access$7700(SensorMonitor monitor, SensorEvent event) {
        monitor.a(event);
    }

    private native void b(SensorEvent event);

    static void access$8200(SensorMonitor monitor, SensorEvent event) {
        monitor.b(event);
    }

    private native void c(SensorEvent event);

    static void access$7600(SensorMonitor monitor, SensorEvent event) {
        monitor.c(event);
    }

    private native Map c();

    private native Map a(ArrayList<Float> values);

    public native Map<String, Object> a();

    private native void d();
}
