/*
 * Streams accelerometer and gyroscope readings into WADataCollector between foreground or
 * screen-on events and background or screen-off events. The single instance from instance() needs
 * init() with a context to get the SensorManager and both default sensors, and the lifecycle
 * callbacks then start or stop listening. If a foreground or screen-on event arrives before init,
 * isPending records it, and init starts listening once the sensors are found. Each reading becomes
 * a three-entry map committed under the current time in milliseconds.
 */
package com.ali.edgecomputing;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.walle.datacollector.WADataCollector;

import java.util.HashMap;

public class SensorTracker implements SensorEventListener {
    public static transient volatile IpChange $ipChange;
    public static final String TAG = "SensorTracker";

    static {
        ReportUtil.addClassCallTime(1530335879);
        ReportUtil.addClassCallTime(499746989);
    }

    //单例对象
    public static class SingleHolder {
        public static transient volatile IpChange $ipChange;

        /**
         * Created when SingleHolder is first initialized, which the JVM does once even if
         * instance() is called concurrently.
         */
        private static final SensorTracker instance;

        static {
            ReportUtil.addClassCallTime(2000004913);
            instance = new SensorTracker();
        }

        private SingleHolder() {
        }
    }

    private SensorManager mSensorManager;
    private Sensor mAccSensor;
    private Sensor mGyroSensor;
    /**
     * Set or cleared by the lifecycle callbacks only while all three sensor fields are null, so
     * init can replay the latest start request.
     */
    private volatile boolean isPending = false;
    private volatile boolean isInit = false;

    public static SensorTracker instance() {
        IpChange ipChange = $ipChange;
        return ipChange != null && ipChange instanceof IpChange ? (SensorTracker) ipChange.ipc$dispatch("instance.()Lcom/ali/edgecomputing/SensorTracker;", new Object[0]) : SingleHolder.instance;
    }

    public void init(Context context) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("init.(Landroid/content/Context;)V", new Object[]{this, context});
            return;
        }
        // After one successful run, the isInit check turns later calls into no-ops; if an
        // exception is thrown, isInit stays false and a later call retries.
        if (context != null && !isInit) {
            try {
                mSensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
                mAccSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
                mGyroSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE);
                // start() runs before isInit is set, so a pending foreground request is honored
                // within this same call; start() itself only checks mSensorManager.
                if (isPending) start();
                isInit = true;
            } catch (Throwable tr) {
                tr.printStackTrace();
            }
        }
    }

    public void onBackground() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onBackground.()V", new Object[]{this});
            return;
        }
        // The flag is touched only while all three fields are null, as before init; stop() still
        // runs and does nothing when the manager is null.
        if (mSensorManager == null && mAccSensor == null && mGyroSensor == null) isPending = false;
        stop();
    }

    public void onForeground() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onForeground.()V", new Object[]{this});
            return;
        }
        // This follows the same pending rule as onBackground but records that listening is wanted,
        // so a later init calls start().
        if (mSensorManager == null && mAccSensor == null && mGyroSensor == null) isPending = true;
        start();
    }

    public void onScreenOff() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onScreenOff.()V", new Object[]{this});
            return;
        }
        if (mSensorManager == null && mAccSensor == null && mGyroSensor == null) isPending = false;
        stop();
    }

    public void onScreenOn() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onScreenOn.()V", new Object[]{this});
            return;
        }
        if (mSensorManager == null && mAccSensor == null && mGyroSensor == null) isPending = true;
        start();
    }

    private void start() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("start.()V", new Object[]{this});
            return;
        }
        // All three conditions must hold, or nothing registers and no readings arrive;
        // isWakeUpSensor requires API 21.
        if (mSensorManager != null && DataCollector.SENSOR_FETCH_OPEN && Build.VERSION.SDK_INT >= 21) {
            if (mAccSensor != null) {
                // Wake-up sensors use the overload with a maximum report latency of 5000
                // microseconds, so events may be batched up to that delay; other sensors use the
                // plain overload at SENSOR_DELAY_NORMAL.
                if (mAccSensor.isWakeUpSensor()) {
                    mSensorManager.registerListener(this, mAccSensor, SensorManager.SENSOR_DELAY_NORMAL, 5000);
                } else {
                    mSensorManager.registerListener(this, mAccSensor, SensorManager.SENSOR_DELAY_NORMAL);
                }
            }
            if (mGyroSensor != null) {
                if (mGyroSensor.isWakeUpSensor()) {
                    mSensorManager.registerListener(this, mGyroSensor, SensorManager.SENSOR_DELAY_NORMAL, 5000);
                } else {
                    mSensorManager.registerListener(this, mGyroSensor, SensorManager.SENSOR_DELAY_NORMAL);
                }
            }
        }
    }

    private void stop() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("stop.()V", new Object[]{this});
            return;
        }
        // Unregisters this listener from every sensor at once, so the accelerometer and gyroscope
        // stop together.
        if (mSensorManager != null && Build.VERSION.SDK_INT >= 21) {
            mSensorManager.unregisterListener(this);
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onSensorChanged.(Landroid/hardware/SensorEvent;)V", new Object[]{this, event});
            return;
        }
        // Events with fewer than three values are dropped, because indexes 0 to 2 are read.
        if (event != null && event.sensor != null && event.values != null && event.values.length >= 3) {
            if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
                HashMap<String, Object> map = new HashMap<>();
                // Axis values are stored as boxed Floats under the keys "0", "1" and "2"; the
                // commit key is the current time in milliseconds as a decimal string.
                map.put("0", event.values[0]);
                map.put("1", event.values[1]);
                map.put("2", event.values[2]);
                WADataCollector.getInstance().commit("acce_sensor", "acce", Long.toString(System.currentTimeMillis()), map);
            } else if (event.sensor.getType() == Sensor.TYPE_GYROSCOPE) {
                HashMap<String, Object> map = new HashMap<>();
                map.put("0", event.values[0]);
                map.put("1", event.values[1]);
                map.put("2", event.values[2]);
                WADataCollector.getInstance().commit("gyro_sensor", "gyro", Long.toString(System.currentTimeMillis()), map);
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int i) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onAccuracyChanged.(Landroid/hardware/Sensor;I)V", new Object[]{this, sensor, new Integer(i)});
        }
    }
}
