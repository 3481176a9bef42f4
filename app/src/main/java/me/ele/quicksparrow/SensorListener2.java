/*
 * Sensor callback pair implemented natively. The class has no fields of its own, so any state the
 * callbacks keep lives outside it.
 */
package me.ele.quicksparrow;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

import com.ali.security.MinosSecurityLoad_da915769b504b4b8251f0d1dd38aa7c7;

public class SensorListener2 implements SensorEventListener {
    static {
        MinosSecurityLoad_da915769b504b4b8251f0d1dd38aa7c7.SLoad("quicksparrow-release_alijtca_plus");
    }


    @Override
    public native void onAccuracyChanged(Sensor sensor, int accuracy);

    @Override
    public native void onSensorChanged(SensorEvent event);
}
