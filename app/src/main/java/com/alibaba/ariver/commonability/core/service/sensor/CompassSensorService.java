package com.alibaba.ariver.commonability.core.service.sensor;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.alibaba.ariver.commonability.core.adapter.Callback;
import com.alibaba.fastjson.JSONObject;

/**
 * Listens to the magnetic field and accelerometer sensors and sends the compass direction (degrees
 * from north, 0 to 360) each time the accelerometer reports. "interval" in the create params picks
 * the rate: "game", "ui" or, by default, normal.
 */
public class CompassSensorService extends SensorService implements SensorEventListener {
    private SensorManager mSensorManager;
    private int mDelayMs = DELAY_NORMAL;
    private Callback mCallback;
    private float[] mMagValues;
    private float[] mAccValues;

    @Override
    public void onCreate(Context context, JSONObject params) {
        mSensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        String interval = params == null ? null : params.getString("interval");
        mDelayMs = "game".equals(interval) ? DELAY_GAME : "ui".equals(interval) ? DELAY_UI : DELAY_NORMAL;
    }

    @Override
    public void register(Callback callback) {
        mCallback = callback;
        registerSensor(Sensor.TYPE_MAGNETIC_FIELD);
        registerSensor(Sensor.TYPE_ACCELEROMETER);
    }

    void registerSensor(int type) {
        if (mSensorManager == null) {
            return;
        }
        Sensor sensor = mSensorManager.getDefaultSensor(type);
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
        if (event.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {
            mMagValues = event.values.clone();
        } else if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            mAccValues = event.values.clone();
            Callback callback = mCallback;
            if (callback != null) {
                sendSensorResult(callback, mMagValues, mAccValues);
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    protected void sendSensorResult(Callback callback, float[] magValues, float[] accValues) {
        if (magValues == null || accValues == null) {
            return;
        }
        float[] rotation = new float[9];
        if (!SensorManager.getRotationMatrix(rotation, null, accValues, magValues)) {
            return;
        }
        float[] orientation = new float[3];
        SensorManager.getOrientation(rotation, orientation);
        double direction = (Math.toDegrees(orientation[0]) + 360) % 360;
        JSONObject response = new JSONObject();
        response.put("direction", direction);
        callback.onTrigger(response, 1);
    }
}
