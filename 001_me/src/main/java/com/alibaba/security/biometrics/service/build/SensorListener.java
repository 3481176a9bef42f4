/*
 * Routes Android sensor events to the callback a SensorController exposes: type 1 events go whole
 * to onSensorEvent, type 5 events send their first value to setZoomLevel, and all other types are
 * ignored. Unlike GuardedSensorListener, nothing is caught here, so an exception from the callback
 * or from reading values propagates to whoever delivered the event.
 */
package com.alibaba.security.biometrics.service.build;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class SensorListener implements SensorEventListener {
    private static transient IpChange $ipChange;
    public final SensorController callback;

    static {
        // Runs once at class load, passing two fixed ids to ReportUtil.addClassCallTime.
        ReportUtil.addClassCallTime(-1267719228);
        ReportUtil.addClassCallTime(499746989);
    }

    public SensorListener(SensorController callback) {
        this.callback = callback;
    }

    @Override
    public void onSensorChanged(SensorEvent sensorEvent) {
        // A supported key hands the call to $ipChange and skips the local routing.
        if (AndroidInstantRuntime.support($ipChange, "184537")) {
            $ipChange.ipc$dispatch("184537", new Object[]{this, sensorEvent});
        } else if (sensorEvent != null && sensorEvent.sensor != null && sensorEvent.sensor.getType() != 15) {
            if (sensorEvent.sensor.getType() == 1) {
                if (SensorController.getCallback(this.callback) != null) {
                    SensorController.getCallback(this.callback).onSensorEvent(sensorEvent);
                }
            } else if (sensorEvent.sensor.getType() != 10 && sensorEvent.sensor.getType() != 4 && sensorEvent.sensor.getType() != 16 && sensorEvent.sensor.getType() != 11 && sensorEvent.sensor.getType() != 9 && sensorEvent.sensor.getType() == 5 && SensorController.getCallback(this.callback) != null) {
                SensorController.getCallback(this.callback).setZoomLevel(sensorEvent.values[0]);
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int i) {
        // Without a forwarded dispatch, accuracy changes are ignored.
        if (AndroidInstantRuntime.support($ipChange, "184523")) {
            $ipChange.ipc$dispatch("184523", new Object[]{this, sensor, Integer.valueOf(i)});
        }
    }
}
