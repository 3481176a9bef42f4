/*
 * Runs the base init task's initBase step as a launch task named "InitElemeCookieManager".
 */
package me.ele.altriax.startup;

import android.app.Application;

import androidx.annotation.NonNull;

import me.ele.altriax.launcher.real.time.data.LaunchTask;
import me.ele.altriax.tasks.BaseInitTask;

public class ElemeCookieInitTask extends LaunchTask{
    private static ElemeCookieInitTask instance;

    /**
     * The first call creates and caches the instance with its application; later calls reuse it
     * and ignore the argument passed.
     */
    public static ElemeCookieInitTask getInstance(@NonNull Application application) {
        if (instance == null) {
            instance = new ElemeCookieInitTask(application, "InitElemeCookieManager");
        }
        return instance;
    }

    private ElemeCookieInitTask(@NonNull Application application, @NonNull String name) {
        super(application, name);
    }

    @Override
    public void doRun() {
        BaseInitTask.getInstance(application).initBase();
    }
}
