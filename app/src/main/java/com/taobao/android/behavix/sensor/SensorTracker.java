/*
 * Captures single accelerometer samples through Android's SensorManager and keeps the latest one
 * in a static map. init looks up the sensor service and default accelerometer once, and starts
 * listening right away if onForeground arrived earlier. start registers this object as the
 * listener, and onSensorChanged stores x, y and z and unregisters, so each start gives at most one
 * sample. getAcce copies the stored map into a new JSONObject, and onForeground and onBackground
 * register or unregister with the app's lifecycle.
 */
package com.taobao.android.behavix.sensor;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.behavix.behavixswitch.BehaviXSwitch;
import com.taobao.android.behavix.safe.BehaviXMonitor;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.HashMap;
import java.util.Map;

public class SensorTracker implements SensorEventListener {

    public static transient volatile IpChange $ipChange;

    public final static String TAG = "SensorTracker";

    /**
     * Replaced by a freshly built map on each accelerometer event and not modified afterwards;
     * null until the first event.
     */
    private static Map<String, Object> acceMapMemory;

    private SensorManager mSensorManager;
    private Sensor mAccSensor;
    /**
     * Set when onForeground runs before init has found the sensor, so init knows to start
     * listening.
     */
    private volatile boolean isPending = false;
    private volatile boolean isInit = false;

    static {
        ReportUtil.addClassCallTime(-1605676830);
        ReportUtil.addClassCallTime(499746989);
    }

    public static SensorTracker instance() {
        final IpChange ipChange$ = $ipChange;
        if (ipChange$ != null && ipChange$ instanceof IpChange) {
            return (SensorTracker) ipChange$.ipc$dispatch("instance.()Lcom/taobao/android/behavix/sensor/SensorTracker;", new Object[0]);
        } else {
            return SensorTracker.SingleHolder.instance;
        }
    }

    public void init(Context context) {
        final IpChange ipChange$ = $ipChange;
        if (ipChange$ != null && ipChange$ instanceof IpChange) {
            ipChange$.ipc$dispatch("init.(Landroid/content/Context;)V", new Object[]{this, context});
        } else if (context != null && !this.isInit) {
            try {
                this.mSensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
                this.mAccSensor = this.mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
                // Example: onForeground before init sets isPending and start does nothing because
                // the manager is null; init then fills both fields and calls start.
                if (this.isPending) {
                    this.start();
                }

                // Set only after the lookups succeed; if they throw, a later init call tries
                // again.
                this.isInit = true;
            } catch (Throwable e) {
                BehaviXMonitor.recordThrowable(TAG, null, null, e);
            }

        }
    }

    public void onBackground() {
        final IpChange ipChange$ = $ipChange;
        if (ipChange$ != null && ipChange$ instanceof IpChange) {
            ipChange$.ipc$dispatch("onBackground.()V", new Object[]{this});
        } else {
            // Clears a pending start only while init has not yet found the manager or the sensor.
            if (this.mSensorManager == null && this.mAccSensor == null) {
                this.isPending = false;
            }

            this.stop();
        }
    }

    public void onForeground() {
        final IpChange ipChange$ = $ipChange;
        if (ipChange$ != null && ipChange$ instanceof IpChange) {
            ipChange$.ipc$dispatch("onForeground.()V", new Object[]{this});
        } else {
            if (this.mSensorManager == null && this.mAccSensor == null) {
                this.isPending = true;
            }

            this.start();
        }
    }

    public void start() {
        final IpChange ipChange$ = $ipChange;
        if (ipChange$ != null && ipChange$ instanceof IpChange) {
            ipChange$.ipc$dispatch("start.()V", new Object[]{this});
        } else {
            try {
                // Registration needs the manager, the sensor switch, API level 21 or higher and an
                // accelerometer; otherwise nothing happens.
                if (this.mSensorManager != null && BehaviXSwitch.MemorySwitch.isSensorOpen() && Build.VERSION.SDK_INT >= 21 && this.mAccSensor != null) {
                    int gap = BehaviXSwitch.MemorySwitch.getUpdateAcceGap();
                    if (gap < 0) {
                        return;
                    }

                    // The gap is measured in milliseconds, while registerListener takes its
                    // sampling period in microseconds, so 5000 ms becomes 5,000,000 µs.
                    int ms = gap * 1000;
                    if (this.mAccSensor.isWakeUpSensor()) {
                        // For wake-up sensors the fourth argument allows events to be batched with
                        // up to 600,000,000 µs (600 s) of report latency.
                        this.mSensorManager.registerListener(this, this.mAccSensor, ms, 600000000);
                    } else {
                        this.mSensorManager.registerListener(this, this.mAccSensor, ms);
                    }
                }

            } catch (Exception e) {
                BehaviXMonitor.recordThrowable("SensorTracker_start_error", null, null, e);
            }
        }
    }

    private void stop() {
        final IpChange ipChange$ = $ipChange;
        if (ipChange$ != null && ipChange$ instanceof IpChange) {
            ipChange$.ipc$dispatch("stop.()V", new Object[]{this});
        } else {
            if (this.mSensorManager != null) {
                if (Build.VERSION.SDK_INT >= 21) {
                    this.mSensorManager.unregisterListener(this);
                }

            }
        }
    }

    public void onSensorChanged(SensorEvent event) {
        final IpChange ipChange$ = $ipChange;
        if (ipChange$ != null && ipChange$ instanceof IpChange) {
            ipChange$.ipc$dispatch("onSensorChanged.(Landroid/hardware/SensorEvent;)V", new Object[]{this, event});
        } else {
            try {
                if (event != null) {
                    Sensor sensor = event.sensor;
                    if (sensor != null) {
                        float[] values = event.values;
                        if (values != null && values.length >= 3) {
                            // Even when the switch has been turned off, this event's sample is
                            // still stored below.
                            if (!BehaviXSwitch.MemorySwitch.isSensorOpen()) {
                                this.stop();
                            }

                            int type = event.sensor.getType();
                            // Type 1 equals Sensor.TYPE_ACCELEROMETER; the values from any other
                            // sensor type are dropped.
                            if (1 == type) {
                                Map<String, Object> map = new HashMap<>();
                                map.put("x", event.values[0]);
                                map.put("y", event.values[1]);
                                map.put("z", event.values[2]);
                                acceMapMemory = map;
                            }

                            // Unregistering after one event makes each start() a one-shot read.
                            this.stop();
                        }
                    }
                }
            } catch (Exception e) {
                // Any failure unregisters the listener and keeps the previous sample.
                this.stop();
            }

        }
    }

    /**
     * Accuracy changes are ignored unless the hook is set.
     */
    public void onAccuracyChanged(Sensor sensor, int i) {
        final IpChange ipChange$ = $ipChange;
        if (ipChange$ != null && ipChange$ instanceof IpChange) {
            ipChange$.ipc$dispatch("onAccuracyChanged.(Landroid/hardware/Sensor;I)V", new Object[]{this, sensor, new Integer(i)});
        }
    }

    public static JSONObject getAcce() {
        final IpChange ipChange$ = $ipChange;
        if (ipChange$ != null && ipChange$ instanceof IpChange) {
            return (JSONObject) ipChange$.ipc$dispatch("getAcce.()Lcom/alibaba/fastjson/JSONObject;", new Object[0]);
        } else {
            JSONObject acce = null;
            Map<String, Object> memory = acceMapMemory;
            if (memory != null) {
                // Copying into a new JSONObject lets callers change the result without touching
                // the stored map.
                acce = new JSONObject();
                acce.putAll(memory);
            }

            return acce;
        }
    }

    /**
     * The JVM initializes this holder on the first instance() call, which creates the single
     * SensorTracker once.
     */
    public static class SingleHolder {
        public static transient volatile IpChange $ipChange;

        static {
            ReportUtil.addClassCallTime(323802294);
        }

        private static final SensorTracker instance = new SensorTracker();

        private SingleHolder() {
        }
    }
}
