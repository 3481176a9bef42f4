/*
 * Startup task that runs the Walle behavior initialization, with launch-time log lines before and
 * after it so its place in startup can be seen. getInstance lazily creates one shared instance
 * named "InitBehaviorR".
 */
package me.ele.altriax.init;

import android.app.Application;

import androidx.annotation.NonNull;

import me.ele.altriax.launcher.common.AltriaXLaunchTime;
import me.ele.altriax.launcher.real.time.data.StartupTask;
import me.ele.warlock.walle.ELMWalle;

/**
 * 行为R初始化
 */
public class BehaviorRInit extends StartupTask {
    
    /**
     * Set on the first getInstance call; the application passed to later calls is not used.
     */
    private static BehaviorRInit instance;


    public static BehaviorRInit getInstance(@NonNull Application application) {

        if (instance == null) {
            instance = new BehaviorRInit(application, "InitBehaviorR");
        }

        return instance;
    }


    private BehaviorRInit(@NonNull Application application, @NonNull String name) {
        super(application, name);
    }


    @Override
    public void doTask() {
        // These two markers bracket the init call; if initBehaviR throws, the finish line is never
        // logged.
        AltriaXLaunchTime.v("start init bx <<<");
        ELMWalle.get().initBehaviR();
        AltriaXLaunchTime.v("init bx finish >>>");
    }
}
