/*
 * Initializes the downloader for the application as a launch task named "InitDownloader", reached
 * through a singleton built with double-checked locking.
 */
package me.ele.altriax.startup;

import android.app.Application;

import androidx.annotation.NonNull;

import me.ele.altriax.launcher.real.time.data.LaunchTask;
import me.ele.startup2.DownloaderInitializer;

public class DownloaderInitTask extends LaunchTask {
    /**
     * The field is volatile so a thread that sees a non-null instance also sees it fully
     * constructed; the second null check inside the lock stops two racing threads from each
     * building one.
     */
    private static volatile DownloaderInitTask instance;

    public static DownloaderInitTask getInstance(@NonNull Application application) {
        if (instance == null) {
            synchronized (DownloaderInitTask.class) {
                if (instance == null) {
                    instance = new DownloaderInitTask(application);
                }
            }
        }
        return instance;
    }

    private DownloaderInitTask(@NonNull Application application) {
        super(application, "InitDownloader");
    }

    @Override
    public void doRun() {
        DownloaderInitializer.init(application);
    }
}
