/*
 * Loads the native crashsdk library during launch as a task named "InitCrashReportSo".
 */
package me.ele.altriax.startup;

import android.app.Application;

import androidx.annotation.NonNull;

import me.ele.altriax.launcher.real.time.data.LaunchTask;

public class CrashReportSoInitTask extends LaunchTask {
    private static CrashReportSoInitTask instance;

    public static CrashReportSoInitTask getInstance(@NonNull Application application) {
        if (instance == null) {
            instance = new CrashReportSoInitTask(application, "InitCrashReportSo");
        }
        return instance;
    }

    public CrashReportSoInitTask(@NonNull Application application, @NonNull String name) {
        super(application, name);
    }

    @Override
    public void doRun() {
        // Catches Throwable, not only Exception, because a failed System.loadLibrary throws
        // UnsatisfiedLinkError, which is an Error; the task then ends quietly without the library
        // loaded.
        try {
            System.loadLibrary("crashsdk");
        } catch (Throwable ignored) {
        }
    }
}
