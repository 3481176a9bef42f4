/*
 * Implements the sensor bridge's startLaunchBoost with an empty body, and the private
 * applyBoostConfig is empty too, so calling the bridge method has no effect. The constants hold a
 * work type, two boost config keys and the value "1".
 */
package me.ele.altriax.tasks;

import androidx.annotation.NonNull;

import me.ele.ApplicationContext;
import me.ele.altriax.base.AggregationTracer;
import me.ele.altriax.launcher.biz.bridge.callback.SensorBridge;

public class UcLaunchBoostTask extends AggregationTracer implements SensorBridge {

    private static final String WORK_TYPE = "tech_work";
    private static final String BOOST_CONFIG_9 = "uc_launch_boost_9";
    private static final String BOOST_CONFIG_10 = "uc_launch_boost_10";
    private static final String ENABLED_VALUE = "1";

    public UcLaunchBoostTask(@NonNull ApplicationContext application) {
        super(application);
    }

    private void applyBoostConfig() {
    }

    @Override
    public void startLaunchBoost() {
    }
}
