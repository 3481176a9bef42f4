/*
 * Implements the SensorBridge launch-boost callback with a body that does nothing, so callers can
 * invoke startLaunchBoost and nothing happens.
 */
package me.ele.altriax.tasks;

import androidx.annotation.NonNull;

import me.ele.ApplicationContext;
import me.ele.altriax.hook.TraceHelper;
import me.ele.altriax.launcher.biz.bridge.callback.SensorBridge;

public class UcLaunchBoostDelegate extends TraceHelper implements SensorBridge {

    private static final String TECH_WORK_NAME = "tech_work";
    private static final String BOOST_CONFIG_9 = "uc_launch_boost_9";
    private static final String BOOST_CONFIG_10 = "uc_launch_boost_10";
    private static final String ENABLED_VALUE = "1";

    public UcLaunchBoostDelegate(@NonNull ApplicationContext context) {
        super(context);
    }

    @Override
    public void startLaunchBoost() {
        //nothing
    }

    private void boostLaunch() {
        //nothing
    }
}
