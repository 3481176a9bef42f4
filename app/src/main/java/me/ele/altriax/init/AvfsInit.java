/*
 * Startup task that makes sure the AVFS adapter manager is initialized for the application.
 * getInstance creates one shared task named "InitAVFS" on the first call and returns that same
 * task on every later call.
 */
package me.ele.altriax.init;

import android.app.Application;

import androidx.annotation.NonNull;

import com.taobao.alivfsadapter.AVFSAdapterManager;

import me.ele.altriax.launcher.real.time.data.StartupTask;

/**
 * 初始化AVFS
 */
public class AvfsInit extends StartupTask {

    /**
     * Shared task, built on the first getInstance call; the application passed to later calls is
     * not used.
     */
    private static AvfsInit instance;


    public static AvfsInit getInstance(@NonNull Application application) {

        if (instance == null) {
            instance = new AvfsInit(application, "InitAVFS");
        }

        return instance;
    }


    private AvfsInit(@NonNull Application application, @NonNull String name) {
        super(application, name);
    }


    @Override
    public void doTask() {
        // Initialization is handed to ensureInitialized, using the application stored by the
        // StartupTask constructor.
        AVFSAdapterManager.getInstance().ensureInitialized(this.application);
    }
}
