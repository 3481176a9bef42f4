/*
 * Keeps one lazily created shared delegate whose single action asks the disk manager for the given
 * application to initialize its parameters.
 */
package me.ele.altriax.tasks;

import android.app.Application;

import androidx.annotation.NonNull;

import me.ele.ApplicationContext;
import me.ele.altriax.hook.TraceHelper;
import me.ele.application.disk.DiskManager;

import org.jetbrains.annotations.NotNull;

public class DiskManagerDelegate extends TraceHelper {

    private static DiskManagerDelegate instance;

    public DiskManagerDelegate(@NonNull @NotNull ApplicationContext applicationContext) {
        super(applicationContext);
    }

    public static DiskManagerDelegate getInstance(@NonNull ApplicationContext applicationContext) {
        if (instance == null) {
            instance = new DiskManagerDelegate(applicationContext);
        }

        return instance;
    }

    /**
     * Uses the Application passed in, not the context stored by TraceHelper, so the two are
     * independent.
     */
    public void initDiskManager(Application application){
        DiskManager.getInstance(application).initParams();
    }
}
