/*
 * Detects a shake from accelerometer readings and calls ShakeCallback.action once. start registers
 * this listener at the UI delay rate, and stop unregisters it only after a successful
 * registration. Each reading passes an enabled gate and a minimum-interval gate. It is then tested
 * against a magnitude threshold and an axis or jump rule. When a shake fires and a callback is
 * set, enabled turns false, so no further callbacks arrive until setEnabled(true).
 */
package me.ele.application.ui.splash;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import p.r.o.x.y.PrivacyApi;

public class SplashSensorEvent implements SensorEventListener {
    /**
     * Milliseconds that must pass after a trigger; lastTriggerTime starts at 0, so the first
     * reading always passes.
     */
    private long minInterval = 300;
    /**
     * Compared with the total acceleration magnitude in m/s², which includes gravity (about 9.81),
     * so a device at rest stays below 12.
     */
    private double threshold = 12;
    private boolean enabled = true;

    public void setThreshold(double threshold) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "36518")) {
            ipChange.ipc$dispatch("36518", new Object[]{this, Double.valueOf(threshold)});
        } else {
            this.threshold = threshold;
        }
    }

    private float lastX;
    private float lastY;
    private float lastZ;

    private boolean hasBaseline;
    private long lastTriggerTime;

    private boolean registered;

    private SensorManager sensorManager;
    private Sensor accelerometer;
    private ShakeCallback shakeListener;

    public SplashSensorEvent(Context context) {
        // If the manager or the default accelerometer is null, start and stop do nothing.
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        accelerometer = PrivacyApi.getDefaultSensor(sensorManager, Sensor.TYPE_ACCELEROMETER);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "36508")) {
            ipChange.ipc$dispatch("36508", new Object[]{this, event});
            return;
        }
        // Exceptions are printed and the reading is dropped, for example if values holds fewer
        // than three entries.
        try {
            if (!enabled) {
                return;
            }
            long now = System.currentTimeMillis();

            if (minInterval > now - lastTriggerTime) {
                return;
            }
            float[] values = event.values;

            // The first processed reading becomes the baseline, so its deltas are all zero.
            if (!hasBaseline) {

                lastX = values[0];
                lastY = values[1];
                lastZ = values[2];
                hasBaseline = true;
            }

            // 进行算法处理
            float nowX = values[0];
            float nowY = values[1];
            float nowZ = values[2];

            float deltaX = nowX - lastX;
            float deltaY = nowY - lastY;
            float deltaZ = nowZ - lastZ;

            // This is the magnitude of the acceleration vector, not a speed: (3, 4, 12) gives
            // sqrt(9+16+144) = 13, which is above 12.
            double speed = Math.sqrt((nowX * nowX) + (nowY * nowY) + (nowZ * nowZ));

            // The previous values move on every processed reading, so the deltas compare
            // consecutive readings rather than the baseline.
            lastX = nowX;
            lastY = nowY;
            lastZ = nowZ;

            if (speed > threshold) {

                // A shake needs |x| and |y| both at least 2, or a rise of more than 10 on any
                // axis; deltas are signed, so x going from 0 to 11 counts, but 11 to 0 does not.
                if ((Math.abs(nowX) >= 2 && Math.abs(nowY) >= 2) || deltaX > 10 || deltaY > 10 || deltaZ > 10) {

                    // With no callback set, enabled stays true and only the trigger time is reset.
                    if (shakeListener != null) {
                        enabled = false;
                        shakeListener.action();
                    }

                    lastTriggerTime = System.currentTimeMillis();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int i) {
        // Accuracy changes are ignored.
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "36504")) {
            ipChange.ipc$dispatch("36504", new Object[]{this, sensor, Integer.valueOf(i)});
        }
    }

    public void start() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "36515")) {
            ipChange.ipc$dispatch("36515", new Object[]{this});
            return;
        }
        if (sensorManager != null && accelerometer != null) {
            registered = sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_UI);
        }
    }

    public void stop() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "36530")) {
            ipChange.ipc$dispatch("36530", new Object[]{this});
            return;
        }
        // registered is never cleared, so calling stop twice unregisters twice.
        if (sensorManager != null && accelerometer != null && registered) {
            sensorManager.unregisterListener(this, accelerometer);
        }
    }

    public void setShakeListener(ShakeCallback shakeListener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "36527")) {
            ipChange.ipc$dispatch("36527", new Object[]{this, shakeListener});
        } else {
            this.shakeListener = shakeListener;
        }
    }

    public void setEnabled(boolean enabled) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "36522")) {
            ipChange.ipc$dispatch("36522", new Object[]{this, Boolean.valueOf(enabled)});
        } else {
            this.enabled = enabled;
        }
    }

    private static transient IpChange $ipChange;
}
