/*
 * Listens for sensor events, with one instance kept in a static field. The private constructor
 * gets the SensorManager and the default gyroscope, accelerometer and gravity sensors through
 * PrivacyApi. It then allocates its buffers and calls native d, reporting any Exception rather
 * than throwing it. The event callbacks and all other logic are native, and the static access
 * methods let other classes in the package reach three private natives.
 */
package me.ele.paganini.core.collect.environment.sensor;

import android.annotation.SuppressLint;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.ali.security.MinosSecurityLoad_10a4827b6f021bccc362ddbaf330ff21;

import java.util.ArrayList;
import java.util.Map;

import me.ele.paganini.utils.ErrorReporter;

import p.r.o.x.y.PrivacyApi;

class SensorListener implements SensorEventListener {

    /**
     * The slow interval is ten times the fast one, 5000 against 500.
     */
    private static final int SLOW_SAMPLE_INTERVAL = 5000;
    private static final int FAST_SAMPLE_INTERVAL = 500;
    private static final float SHAKE_THRESHOLD = 9e-5F;
    /**
     * The static instance holds a Context, which lint flags; the suppression only silences that
     * warning, and the context stays reachable as long as instance does.
     */
    @SuppressLint("StaticFieldLeak")
    private static SensorListener instance;
    private boolean started = false;
    private Context context = null;
    private ArrayList<Float> accelValues = null;
    private ArrayList<Float> gyroValues = null;
    private SensorManager sensorManager = null;
    private Sensor gyroSensor = null;
    private Sensor accelSensor = null;
    private Sensor gravitySensor = null;
    private long startTime = 0L;
    private long lastTime = 0L;
    /**
     * These counters and the last-reading fields below start at zero and are never changed by Java
     * code.
     */
    private int eventCount = 0;
    private float[] sampleBuffer = null;
    private int gyroEventCount = 0;
    private int accelEventCount = 0;
    private int gravityEventCount = 0;
    private boolean moving = false;
    private float lastX = 0.0F;
    private float lastY = 0.0F;
    private float lastZ = 0.0F;
    private long lastUpdateTime = 0L;

    static {
        MinosSecurityLoad_10a4827b6f021bccc362ddbaf330ff21.SLoad("library-release_alijtca_plus");
        instance = null;
    }

    static native SensorListener a(final Context ctx);

    /**
     * Being private, the constructor can be reached only from inside this class, including its
     * native methods.
     */
    private SensorListener(final Context ctx) {

        context = ctx;
        // A null ctx throws NullPointerException here, after context is assigned but before any
        // sensor is looked up.
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        gyroSensor = PrivacyApi.getDefaultSensor(sensorManager, Sensor.TYPE_GYROSCOPE);
        accelSensor = PrivacyApi.getDefaultSensor(sensorManager, Sensor.TYPE_ACCELEROMETER);
        gravitySensor = PrivacyApi.getDefaultSensor(sensorManager, Sensor.TYPE_GRAVITY);
        // The buffer and both lists are created before d runs, so they already exist when it is
        // called.
        sampleBuffer = new float[3];
        accelValues = new ArrayList<>();
        gyroValues = new ArrayList<>();
        // Only Exception is caught; an Error such as UnsatisfiedLinkError still leaves the
        // constructor.
        try {
            d();
        } catch (Exception e) {
            ErrorReporter.report("DP2_COMMON_ERROR", e, null);
        }
    }

    @Override
    public native void onSensorChanged(SensorEvent event);

    @Override
    public native void onAccuracyChanged(Sensor sensor, int accuracy);

    public native void a();

    public native Map<String, Object> b();

    private native Map a(ArrayList<Float> values);

    private native void a(SensorEvent event);

    /**
     * The access methods don't follow letter order: 6700 calls c, 6800 calls b and 7100 calls a.
     */
    static void access$6700(SensorListener listener, SensorEvent event) {
        listener.c(event);
    }

    private native void b(SensorEvent event);

    static void access$6800(SensorListener listener, SensorEvent event) {
        listener.b(event);
    }

    private native void c();

    private native void c(SensorEvent event);

    static void access$7100(SensorListener listener, SensorEvent event) {
        listener.a(event);
    }

    private native void d();

    private native Map e();

}
