/*
 * A package-private final listener whose two SensorEventListener callbacks are both native. The
 * static block loads their library when the class initializes, which happens before any instance
 * can be registered.
 */
package me.ele.paganini.collect.sensor;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

import com.ali.security.MinosSecurityLoad_fabf04000c1620d26bf316c3a14f61d8;

final class SensorListener2 implements SensorEventListener {

    static {
        MinosSecurityLoad_fabf04000c1620d26bf316c3a14f61d8.SLoad("library-release_alijtca_plus");
    }

    @Override
    public native void onSensorChanged(SensorEvent event);

    @Override
    public native void onAccuracyChanged(Sensor sensor, int accuracy);
}
