/*
 * Routes sensor events to the controller's DetectStateMachine according to sensor type.
 * Accelerometer events go through whole, light events pass only their first value as a zoom level,
 * and a set of motion types is matched but does nothing. SensorController registers an instance
 * for the light sensor.
 */
package com.alibaba.security.biometrics.service.build;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * 传感器事件分发
 *
 */
public class SensorEventRelay implements SensorEventListener {
    private static transient IpChange $ipChange;

    /**
     * 传感器事件控制器
     */
    public final SensorController controller;

    static {
        ReportUtil.addClassCallTime(-1267719227);
        ReportUtil.addClassCallTime(499746989);
    }

    public SensorEventRelay(SensorController controller) {
        this.controller = controller;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
        // Apart from the dispatcher path, accuracy changes are ignored.
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "184746")) {
            change.ipc$dispatch("184746", new Object[]{this, sensor, accuracy});
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "184781")) {
            change.ipc$dispatch("184781", new Object[]{this, event});
            return;
        }
        // Null events, events with no sensor, and game rotation vector events are dropped before
        // any type check.
        if (event == null || event.sensor == null || event.sensor.getType() == Sensor.TYPE_GAME_ROTATION_VECTOR) {
            return;
        }

        // Accelerometer events reach onSensorEvent unchanged; linear acceleration, gyroscope
        // (calibrated or uncalibrated), rotation vector and gravity events fall into the empty
        // branch below.
        if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            // The callback is fetched again for each call and skipped when null, so readings are
            // discarded while no state machine is attached.
            if (SensorController.getCallback(controller) != null) {
                SensorController.getCallback(controller).onSensorEvent(event);
            }
        } else if (event.sensor.getType() == Sensor.TYPE_LINEAR_ACCELERATION || event.sensor.getType() == Sensor.TYPE_GYROSCOPE
            || event.sensor.getType() == Sensor.TYPE_GYROSCOPE_UNCALIBRATED
            || event.sensor.getType() == Sensor.TYPE_ROTATION_VECTOR
            || event.sensor.getType() == Sensor.TYPE_GRAVITY) {

        } else if (event.sensor.getType() == Sensor.TYPE_LIGHT) {
            if (SensorController.getCallback(controller) != null) {
                // For TYPE_LIGHT, values[0] is the ambient light level in lux, passed as-is to
                // setZoomLevel.
                SensorController.getCallback(controller).setZoomLevel(event.values[0]);
            }
        }
    }
}
