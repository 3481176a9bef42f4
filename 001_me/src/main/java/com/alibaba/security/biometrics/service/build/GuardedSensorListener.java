/*
 * Routes Android sensor events to the callback held by a SensorController: type 1 events go whole
 * to onSensorEvent, type 5 events send their first value to setZoomLevel, and every other type is
 * dropped. Any Throwable raised while routing is caught and discarded, so a failing callback does
 * not propagate out of onSensorChanged.
 */
package com.alibaba.security.biometrics.service.build;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class GuardedSensorListener implements SensorEventListener {
    private static transient IpChange $ipChange;
    public final SensorController callback;

    static {
        // Runs once when the class loads, passing two fixed ids to ReportUtil.addClassCallTime.
        ReportUtil.addClassCallTime(-1267719229);
        ReportUtil.addClassCallTime(499746989);
    }

    public GuardedSensorListener(SensorController callback) {
        this.callback = callback;
    }

    @Override
    public void onSensorChanged(SensorEvent sensorEvent) {
        // When AndroidInstantRuntime reports support for this method's key, the call goes to
        // $ipChange with the receiver and event, and the body below is skipped.
        if (AndroidInstantRuntime.support($ipChange, "184723")) {
            $ipChange.ipc$dispatch("184723", new Object[]{this, sensorEvent});
        } else if (sensorEvent != null && sensorEvent.sensor != null) {
            try {
                if (sensorEvent.sensor.getType() != 15) {
                    if (sensorEvent.sensor.getType() == 1) {
                        if (SensorController.getCallback(this.callback) != null) {
                            SensorController.getCallback(this.callback).onSensorEvent(sensorEvent);
                        }
                    } else if (sensorEvent.sensor.getType() != 10 && sensorEvent.sensor.getType() != 4 && sensorEvent.sensor.getType() != 16 && sensorEvent.sensor.getType() != 11 && sensorEvent.sensor.getType() != 9 && sensorEvent.sensor.getType() == 5 && SensorController.getCallback(this.callback) != null) {
                        SensorController.getCallback(this.callback).setZoomLevel(sensorEvent.values[0]);
                    }
                }
            } catch (Throwable th) {
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int i) {
        // Accuracy changes have no local effect; only the forwarded path can act on them.
        if (AndroidInstantRuntime.support($ipChange, "184703")) {
            $ipChange.ipc$dispatch("184703", new Object[]{this, sensor, Integer.valueOf(i)});
        }
    }
}
