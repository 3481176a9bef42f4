/*
 * Initializes ELMWalle as a launch task named "WalleContext"; the application held by the task is
 * not passed to ELMWalle.initialize.
 */
package me.ele.altriax.startup;

import android.app.Application;

import androidx.annotation.NonNull;

import me.ele.altriax.launcher.real.time.data.LaunchTask;
import me.ele.warlock.walle.ELMWalle;

/**
 * ELMWalle 初始化
 */
public class WalleInitTask extends LaunchTask {
    private static WalleInitTask instance;

    /**
     * The first call creates the cached instance; later calls return it unchanged.
     */
    public static WalleInitTask getInstance(@NonNull Application application) {
        if (instance == null) {
            instance = new WalleInitTask(application, "WalleContext");
        }
        return instance;
    }

    private WalleInitTask(@NonNull Application application, @NonNull String name) {
        super(application, name);
    }

    @Override
    public void doRun() {
        ELMWalle.initialize();
    }
}
