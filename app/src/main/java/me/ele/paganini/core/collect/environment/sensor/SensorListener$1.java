package me.ele.paganini.core.collect.environment.sensor;

import android.hardware.SensorEvent;

import com.ali.security.MinosSecurityLoad_10a4827b6f021bccc362ddbaf330ff21;

/**
 * A Runnable that keeps a SensorListener and a SensorEvent in final fields set at construction, so
 * that native run can later use that exact pair; like the other classes, it loads the security
 * library in its own static initializer.
 */
class SensorListener$1 implements Runnable {

    final SensorListener val$listener;
    final SensorEvent val$event;

    static {
        MinosSecurityLoad_10a4827b6f021bccc362ddbaf330ff21.SLoad("library-release_alijtca_plus");
    }

    SensorListener$1(SensorListener listener, SensorEvent event) {
        val$listener = listener;
        val$event = event;
    }

    @Override
    public native void run();

}
