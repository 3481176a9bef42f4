/*
 * Startup task that loads the native "crashsdk" library. getInstance lazily creates one shared
 * instance named "InitCrashReportSo".
 */
package me.ele.altriax.init;

import android.app.Application;

import androidx.annotation.NonNull;

import me.ele.altriax.launcher.real.time.data.StartupTask;

/**
 * 加载C的crash tracker 工具so
 */
public class CrashReportSoInit extends StartupTask {

    /**
     * Shared task, set on the first getInstance call.
     */
    private static CrashReportSoInit instance;


    public static CrashReportSoInit getInstance(@NonNull Application application) {

        if (instance == null) {
            instance = new CrashReportSoInit(application, "InitCrashReportSo");
        }

        return instance;
    }


    public CrashReportSoInit(@NonNull Application application, @NonNull String name) {
        super(application, name);
    }


    @Override
    public void doTask() {
        // Any Throwable from loading, such as an UnsatisfiedLinkError for a missing library, is
        // caught and dropped with no log, so startup goes on without the native library.
        try {
            System.loadLibrary("crashsdk");
        } catch (Throwable e) {

        }
    }
}
