/*
 * Pairs one SensorEvent with the SensorMonitor that received it, so that the native run() can
 * handle it later on whichever thread executes the task.
 */
package me.ele.paganini.sensor;

import android.hardware.SensorEvent;

import com.ali.security.MinosSecurityLoad_fabf04000c1620d26bf316c3a14f61d8;

class SensorEventTask implements Runnable {
    /**
     * Both fields are final, so values set in the constructor are visible to the thread that runs
     * the task.
     */
    final SensorMonitor monitor;
    final SensorEvent event;

    static {
        MinosSecurityLoad_fabf04000c1620d26bf316c3a14f61d8.SLoad("library-release_alijtca_plus");
    }

    SensorEventTask(SensorMonitor monitor, SensorEvent event) {
        this.monitor = monitor;
        this.event = event;
    }

    @Override
    public native void run();
}
