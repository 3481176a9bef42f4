/*
 * Wraps one startup step as a named TimedTask singleton whose doTask asks the ELMWalle instance to
 * run initBehaviR.
 */
package me.ele.altriax.init;

import android.app.Application;

import androidx.annotation.NonNull;

import me.ele.altriax.launcher.real.time.data.TimedTask;
import me.ele.warlock.walle.ELMWalle;

public class BehaviorInitTask extends TimedTask {
    private static BehaviorInitTask instance;

    /**
     * The first call creates and caches the instance; later calls return it and ignore the
     * Application passed in.
     */
    public static BehaviorInitTask getInstance(@NonNull Application application) {
        if (instance == null) {
            instance = new BehaviorInitTask(application, "InitBehaviorR");
        }
        return instance;
    }

    private BehaviorInitTask(@NonNull Application app,  @NonNull String name) {
        super(app, name);
    }

    @Override
    public void doTask(){
        ELMWalle.get().initBehaviR();
    }
}
