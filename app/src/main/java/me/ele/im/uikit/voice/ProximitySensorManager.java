/*
 * Watches the device proximity sensor and reports near/far transitions to one Listener. A non-null
 * listener registers this object with the SensorManager, and null unregisters it. onSensorChanged
 * turns each reading into a boolean, stores it, and calls the listener only when the value flips;
 * isNear returns the stored value. Each method defers to ipc$dispatch when AndroidInstantRuntime
 * supports its key.
 */
package me.ele.im.uikit.voice;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import p.r.o.x.y.PrivacyApi;

public class ProximitySensorManager implements SensorEventListener {
    private static transient IpChange $ipChange;
    private Listener listener;
    private final Sensor sensor;
    private final SensorManager sensorManager;
    /**
     * Starts false, so a first reading that is already far produces no callback.
     */
    private boolean isNear;

    ProximitySensorManager(Context context) {
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        // Null when there is no SensorManager or PrivacyApi.getDefaultSensor finds no proximity
        // sensor; setListener then only stores the listener and never registers.
        sensor = sensorManager == null ? null : PrivacyApi.getDefaultSensor(sensorManager, Sensor.TYPE_PROXIMITY);
    }

    void setListener(Listener listener) {
        IpChange ipChange$ = $ipChange;
        boolean flag$ = AndroidInstantRuntime.support(ipChange$, "17906");
        if (flag$) {
            ipChange$.ipc$dispatch("17906", new Object[]{this, listener});
            return;
        }
        this.listener = listener;
        if (sensorManager != null && sensor != null) {
            if (listener != null) {
                sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_NORMAL);
            } else {
                sensorManager.unregisterListener(this);
            }
        }
    }

    /**
     * true: 接近传感器接近人体
     * false: 接近传感器远离人体
     */
    boolean isNear() {
        IpChange ipChange$ = $ipChange;
        boolean flag$ = AndroidInstantRuntime.support(ipChange$, "17894");
        if (flag$) {
            return ((Boolean) ipChange$.ipc$dispatch("17894", new Object[]{this})).booleanValue();
        }
        return isNear;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        IpChange ipChange$ = $ipChange;
        boolean flag$ = AndroidInstantRuntime.support(ipChange$, "17901");
        if (flag$) {
            ipChange$.ipc$dispatch("17901", new Object[]{this, event});
            return;
        }
        // A reading below the sensor's maximum range counts as near: with a range of 5.0, a
        // reading of 0.0 is near and 5.0 is far.
        boolean localIsNear = event.values[0] < event.sensor.getMaximumRange();
        // Only changes are forwarded, so repeated readings on the same side stay silent.
        if (isNear != localIsNear) {
            isNear = localIsNear;
            if (listener != null) {
                listener.onNear(isNear);
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
        IpChange ipChange$ = $ipChange;
        boolean flag$ = AndroidInstantRuntime.support(ipChange$, "17897");
        if (flag$) {
            ipChange$.ipc$dispatch("17897", new Object[]{this, sensor, accuracy});
            return;
        }
    }


    interface Listener {
        /**
         * 通知接近传感器状态变化(true: 接近传感器接近人体；false: 接近传感器远离人体)
         */
        void onNear(boolean near);
    }
}
