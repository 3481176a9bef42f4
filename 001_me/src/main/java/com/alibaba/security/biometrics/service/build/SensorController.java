/*
 * Manages the device sensor subscriptions for a detection session. register() gets the system
 * SensorManager, picks the default gyroscope and light sensor, and attaches listeners at normal
 * delay. unregister() detaches the listeners and drops the references. Each listener holds this
 * controller and uses getCallback to pass readings on to the DetectStateMachine.
 */
package com.alibaba.security.biometrics.service.build;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * 传感器控制类
 *
 */
public class SensorController {
    /**
     * When set and supporting a method id, each method below forwards its arguments to this
     * dispatcher and skips its own body.
     */
    private static transient IpChange $ipChange;

    /**
     * 上下文实例
     */
    public Context context;

    /**
     * Receiver of sensor readings; listeners fetch it through getCallback and check it for null
     * before every call.
     */
    public DetectStateMachine callback;

    public static final String TAG = "ABSensorManager";

    public SensorManager sensorManager;

    public Sensor gyroscope;

    public Sensor lightSensor;

    public SensorEventListener accelListener = new GuardedSensorListener(this);

    public SensorEventListener gyroListener = new SensorListener(this);

    /**
     * Registered for the light sensor in register(); it passes the light value on to the callback.
     */
    public SensorEventListener lightListener = new SensorEventRelay(this);

    static {
        ReportUtil.addClassCallTime(-1267719226);
    }

    public SensorController(Context context, DetectStateMachine callback) {
        this.context = context;
        this.callback = callback;
    }

    /**
     * Static accessor so that listener classes holding only a controller can reach the callback.
     */
    public static DetectStateMachine getCallback(SensorController controller) {
        return controller.callback;
    }

    /**
     * 关闭传感器
     */
    public void unregister() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "184714")) {
            change.ipc$dispatch("184714", new Object[]{this});
            return;
        }
        // The null check lets unregister() run even when no SensorManager was obtained.
        if (sensorManager != null) {
            sensorManager.unregisterListener(accelListener);
            sensorManager.unregisterListener(gyroListener);
            sensorManager.unregisterListener(lightListener);
        }
        // Clearing these references releases the manager and the listeners, which each hold this
        // controller.
        sensorManager = null;
        accelListener = null;
        gyroListener = null;
        lightListener = null;
    }

    /**
     * 打开传感器
     */
    public void register() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "184686")) {
            change.ipc$dispatch("184686", new Object[]{this});
            return;
        }
        // Requires a non-null context; the manager is looked up again on every register() call.
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        if (sensorManager != null) {
            // getDefaultSensor returns null when the device has no sensor of that type.
            gyroscope = sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE);
            lightSensor = sensorManager.getDefaultSensor(Sensor.TYPE_LIGHT);
        }

        sensorManager.registerListener(gyroListener, gyroscope, SensorManager.SENSOR_DELAY_NORMAL);

        sensorManager.registerListener(lightListener, lightSensor, SensorManager.SENSOR_DELAY_NORMAL);
    }
}
