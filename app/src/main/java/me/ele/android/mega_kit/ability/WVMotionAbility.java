/*
 * Streams sensor readings to a web caller. listenGyro stores the callback and the throttle
 * interval, obtains the SensorManager lazily, and registers or unregisters one shared
 * SensorEventListener. The listener forwards each accepted reading as a small JSON string through
 * the most recently stored callback, and it drops readings that arrive less than frequency
 * milliseconds after the last one sent. The instance fields are shared between the call path and
 * the sensor callback, so a later listenGyro call changes the interval and callback that an
 * already registered listener uses.
 */
package me.ele.android.mega_kit.ability;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import androidx.annotation.NonNull;

import com.alibaba.ability.env.IAbilityContext;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.android.abilityidl.ability.AbsWVMotionAbility;
import me.ele.android.abilityidl.ability.IWVMotionListenGyroEvents;
import me.ele.android.abilityidl.ability.WVMotionListenGyroEvent;
import me.ele.android.abilityidl.ability.WVMotionListenGyroParams;
import me.ele.android.mega_kit.ability.inject.ELMLoggingImpl;

import p.r.o.x.y.PrivacyApi;

public class WVMotionAbility extends AbsWVMotionAbility {
    private static transient IpChange $ipChange;
    private Context mContext;
    private final String TAG = "WVMotionAbility";
    /**
     * Time in milliseconds of the last forwarded reading, or of registration; together with
     * frequency it throttles the output.
     */
    private long currentTime = 0;
    /**
     * Minimum gap in milliseconds between forwarded readings; 0 lets every event through.
     */
    private long frequency = 0;
    private IWVMotionListenGyroEvents mCallback = null;
    private SensorEventListener mSensorListener = new SensorEventListener() {
        private static transient IpChange $ipChange;

        public void onAccuracyChanged(Sensor sensor, int i) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "72670")) {
                ipChange.ipc$dispatch("72670", new Object[]{this, sensor, Integer.valueOf(i)});
            }
        }

        public void onSensorChanged(SensorEvent sensorEvent) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "72678")) {
                ipChange.ipc$dispatch("72678", new Object[]{this, sensorEvent});
            } else if (9 == sensorEvent.sensor.getType() && WVMotionAbility.this.frequency <= System.currentTimeMillis() - WVMotionAbility.this.currentTime) {
                float[] values = sensorEvent.values;
                // Each axis value is negated, divided by 10 and written as a string, e.g. values
                // {0, 5.0, 0} give {"x":"-0.0","y":"-0.5","z":"-0.0"}.
                String json = "{\"x\":\"" + (-values[0] / 10.0f) + "\",\"y\":\"" + (-values[1] / 10.0f) + "\",\"z\":\"" + (-values[2] / 10.0f) + "\"}";
                if (WVMotionAbility.this.mCallback != null) {
                    WVMotionListenGyroEvent wVMotionListenGyroEvent = new WVMotionListenGyroEvent();
                    wVMotionListenGyroEvent.ret = json;
                    WVMotionAbility.this.mCallback.onSuccess(wVMotionListenGyroEvent);
                } else {
                    // Without a callback the listener unregisters itself instead of sending.
                    WVMotionAbility.this.stopListenGyro();
                }
                WVMotionAbility.this.currentTime = System.currentTimeMillis();
            }
        }
    };
    /**
     * Non-null only while a listener may be registered; stopListenGyro resets it, so the next
     * listenGyro fetches it again.
     */
    private SensorManager sm = null;

    @Override // me.ele.android.abilityidl.ability.AbsWVMotionAbility
    public void listenGyro(@NonNull IAbilityContext iAbilityContext, @NonNull WVMotionListenGyroParams wVMotionListenGyroParams, @NonNull IWVMotionListenGyroEvents iWVMotionListenGyroEvents) {
        Context context;
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "72583")) {
            ipChange.ipc$dispatch("72583", new Object[]{this, iAbilityContext, wVMotionListenGyroParams, iWVMotionListenGyroEvents});
            return;
        }
        ELMLoggingImpl.getInstance().tLogI("WVMotionAbility", "listenGyro", "listenGyro params: " + wVMotionListenGyroParams.toString());
        // The new interval and callback are stored before the context check, so even a call that
        // fails replaces them.
        this.frequency = wVMotionListenGyroParams.frequency;
        boolean on = wVMotionListenGyroParams.on;
        if (iAbilityContext.getEnv().getContext() != null) {
            context = iAbilityContext.getEnv().getContext();
        } else {
            context = null;
        }
        this.mContext = context;
        this.mCallback = iWVMotionListenGyroEvents;
        // An existing SensorManager is reused when the context is present; a null context ends the
        // call with onFailure.
        if (this.mContext == null || this.sm != null) {
            Context currentContext = this.mContext;
            if (currentContext == null) {
                ELMLoggingImpl.getInstance().tLogE("WVMotionAbility", "listenGyro", "context is null");
                WVMotionListenGyroEvent wVMotionListenGyroEvent = new WVMotionListenGyroEvent();
                wVMotionListenGyroEvent.ret = "context is null";
                iWVMotionListenGyroEvents.onFailure(wVMotionListenGyroEvent);
                return;
            }
        } else {
            this.sm = (SensorManager) this.mContext.getSystemService("sensor");
        }
        if (on) {
            SensorManager sensorManager = this.sm;
            // Delay 3 is SensorManager.SENSOR_DELAY_NORMAL. Because currentTime is reset here, the
            // first reading is forwarded only after frequency ms have passed.
            sensorManager.registerListener(this.mSensorListener, PrivacyApi.getDefaultSensor(sensorManager, 9), 3);
            this.currentTime = System.currentTimeMillis();
        } else {
            ELMLoggingImpl.getInstance().tLogI("WVMotionAbility", "listenGyro", "stop listenGyro");
            stopListenGyro();
        }
        // Success is reported for both on and off, including turning off when nothing is
        // registered.
        WVMotionListenGyroEvent wVMotionListenGyroEvent2 = new WVMotionListenGyroEvent();
        wVMotionListenGyroEvent2.ret = "success";
        iWVMotionListenGyroEvents.onSuccess(wVMotionListenGyroEvent2);
    }

    /**
     * Unregisters the listener from all sensors and drops the manager; does nothing when no
     * manager is held.
     */
    private void stopListenGyro() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "72588")) {
            ipChange.ipc$dispatch("72588", new Object[]{this});
            return;
        }
        SensorManager sensorManager = this.sm;
        if (sensorManager != null) {
            SensorEventListener sensorEventListener = this.mSensorListener;
            if (sensorEventListener != null) {
                sensorManager.unregisterListener(sensorEventListener);
            }
            this.sm = null;
        }
    }
}
