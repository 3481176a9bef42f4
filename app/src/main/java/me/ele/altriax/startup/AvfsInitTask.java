/*
 * Makes sure the AVFS adapter manager is initialized for the application, as a launch task named
 * "InitAVFS" that the launcher can schedule.
 */
package me.ele.altriax.startup;

import android.app.Application;

import androidx.annotation.NonNull;

import com.taobao.alivfsadapter.AVFSAdapterManager;

import me.ele.altriax.launcher.real.time.data.LaunchTask;

/**
 * 初始化AVFS
 */
public class AvfsInitTask extends LaunchTask {
    private static AvfsInitTask instance;

    /**
     * Lazily builds the single instance; the first caller's application is the one every later run
     * of doRun uses.
     */
    public static AvfsInitTask getInstance(@NonNull Application application) {
        if (instance == null) {
            instance = new AvfsInitTask(application, "InitAVFS");
        }
        return instance;
    }

    private AvfsInitTask(@NonNull Application application, @NonNull String name) {
        super(application, name);
    }

    @Override
    public void doRun() {
        AVFSAdapterManager.getInstance().ensureInitialized(application);
    }
}
