/*
 * Routes Android sensor readings to the callback held by a SensorController: accelerometer events
 * are forwarded whole, light-sensor readings pass their first value to setZoomLevel, and every
 * other type is dropped. Null events or sensors are ignored, and any exception from the callback
 * is swallowed so it never reaches the sensor thread.
 */
package com.alibaba.security.biometrics.service.build;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class SafeSensorListener implements SensorEventListener {
    private static transient IpChange $ipChange;
    /**
     * The callback is looked up from this controller on each event rather than cached in this
     * listener.
     */
    public final SensorController handler;

    public SafeSensorListener(SensorController sensorEventHandler) {
        this.handler = sensorEventHandler;
    }

    public void onSensorChanged(SensorEvent sensorEvent) {
        // When a runtime patch is registered, the call goes to the patch and the body below is
        // skipped.
        if (AndroidInstantRuntime.support($ipChange, "171513")) {
            $ipChange.ipc$dispatch("171513", new Object[]{this, sensorEvent});
        } else if (sensorEvent != null && sensorEvent.sensor != null && sensorEvent.sensor.getType() != 15) {
            try {
                if (sensorEvent.sensor.getType() == 1) {
                    if (SensorController.getCallback(this.handler) != null) {
                        SensorController.getCallback(this.handler).onSensorEvent(sensorEvent);
                    }
                } else if (sensorEvent.sensor.getType() == 10) {
                } else {
                    if (sensorEvent.sensor.getType() == 4) {
                        return;
                    }
                    if (sensorEvent.sensor.getType() == 16) {
                        return;
                    }
                    if (sensorEvent.sensor.getType() == 11) {
                        return;
                    }
                    if (sensorEvent.sensor.getType() == 9) {
                        return;
                    }
                    // Type 5 is the light sensor, whose values[0] holds illuminance in lux.
                    if (sensorEvent.sensor.getType() == 5 && SensorController.getCallback(this.handler) != null) {
                        SensorController.getCallback(this.handler).setZoomLevel(sensorEvent.values[0]);
                    }
                }
            } catch (Throwable th) {
            }
        }
    }

    public void onAccuracyChanged(Sensor sensor, int i) {
        // Accuracy changes are otherwise ignored.
        if (AndroidInstantRuntime.support($ipChange, "171463")) {
            $ipChange.ipc$dispatch("171463", new Object[]{this, sensor, Integer.valueOf(i)});
        }
    }
}
