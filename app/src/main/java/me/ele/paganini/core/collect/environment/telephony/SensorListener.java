/*
 * Receives sensor framework callbacks, both handled natively; being final and package-private, it
 * can be created only within this package and cannot be subclassed.
 */
package me.ele.paganini.core.collect.environment.telephony;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.paganini.utils.SoLoad;

final class SensorListener implements SensorEventListener {

    static {
        ReportUtil.addClassCallTime(99686998);
        ReportUtil.addClassCallTime(499746989);
        // The framework needs an instance before it can deliver any event, and creating one
        // initializes the class, so the natives are bound first.
        SoLoad.loadJ2CSo("library-release_alijtca_plus", SensorListener.class);
    }

    @Override
    public native void onSensorChanged(SensorEvent event);

    @Override
    public native void onAccuracyChanged(Sensor sensor, int accuracy);
}
