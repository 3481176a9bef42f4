package com.alibaba.ariver.commonability.core.service.sensor;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.alibaba.ariver.commonability.core.adapter.Callback;
import com.alibaba.fastjson.JSONObject;

/**
 * Listens to one sensor and sends its x, y and z values as they are reported. "interval" in the
 * create params picks the rate: "game", "ui" or, by default, normal.
 */
abstract class MotionSensorService extends SensorService implements SensorEventListener {
    private final int mSensorType;
    private SensorManager mSensorManager;
    private int mDelayMs = DELAY_NORMAL;
    private Callback mCallback;

    MotionSensorService(int sensorType) {
        mSensorType = sensorType;
    }

    @Override
    public void onCreate(Context context, JSONObject params) {
        mSensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        String interval = params == null ? null : params.getString("interval");
        mDelayMs = "game".equals(interval) ? DELAY_GAME : "ui".equals(interval) ? DELAY_UI : DELAY_NORMAL;
    }

    @Override
    public void register(Callback callback) {
        mCallback = callback;
        Sensor sensor = mSensorManager == null ? null : mSensorManager.getDefaultSensor(mSensorType);
        if (sensor != null) {
            mSensorManager.registerListener(this, sensor, mDelayMs * 1000);
        }
    }

    @Override
    public void unregister() {
        if (mSensorManager != null) {
            mSensorManager.unregisterListener(this);
        }
    }

    @Override
    public void onDestroy() {
        mCallback = null;
        mSensorManager = null;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        Callback callback = mCallback;
        if (callback == null || event.sensor.getType() != mSensorType) {
            return;
        }
        JSONObject response = new JSONObject();
        response.put("x", event.values[0]);
        response.put("y", event.values[1]);
        response.put("z", event.values[2]);
        callback.onTrigger(response, 1);
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
