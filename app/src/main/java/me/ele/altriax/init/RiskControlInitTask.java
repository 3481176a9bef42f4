/*
 * Startup task that runs initRiskControl on the RiskControlDelegate obtained for the application,
 * reached through one lazily created instance.
 */
package me.ele.altriax.init;

import android.app.Application;

import androidx.annotation.NonNull;

import me.ele.altriax.launcher.real.time.data.StartupTask;
import me.ele.altriax.tasks.RiskControlDelegate;

public class RiskControlInitTask extends StartupTask {

    private static RiskControlInitTask instance;

    public static RiskControlInitTask getInstance(@NonNull Application application) {
        if (instance == null) {
            instance = new RiskControlInitTask(application, "InitRiskControl");
        }
        return instance;
    }

    private RiskControlInitTask(@NonNull Application application, @NonNull String name) {
        super(application, name);
    }

    @Override
    public void doTask() {
        // Any Exception thrown while getting the delegate or initializing it is dropped here and
        // does not propagate out of doTask.
        try {
            RiskControlDelegate.getInstance(application).initRiskControl();
        } catch (Exception e) {

        }
    }
}
