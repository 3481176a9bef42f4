/*
 * initWalle2 forwards to ELMWalle.get().initWalle() with no once-only guard, so repeated calls
 * repeat the init. The constructor is private, so getInstance is the only way to get a task. Both
 * overloads lazily create and share one instance.
 */
package me.ele.altriax.tasks;

import android.app.Application;

import androidx.annotation.NonNull;

import me.ele.ApplicationContext;
import me.ele.altriax.base.AggregationTracer;
import me.ele.altriax.launcher.biz.bridge.callback.DownloadManager2;
import me.ele.warlock.walle.ELMWalle;

public class WalleTask extends AggregationTracer implements DownloadManager2 {
    private static final String TAG = "WalleInternal";
    private static WalleTask instance;

    public static WalleTask getInstance(@NonNull ApplicationContext application) {
        if (instance == null) {
            instance = new WalleTask(application);
        }
        return instance;
    }

    /**
     * If the cast to ApplicationContext throws, the exception is swallowed and the existing
     * instance, or null, is returned.
     */
    public static WalleTask getInstance(@NonNull Application application) {
        try {
            if (instance == null) {
                instance = new WalleTask((ApplicationContext) application);
            }
        } catch (Exception e) {
        }
        return instance;
    }

    private WalleTask(@NonNull ApplicationContext application) {
        super(application);
    }

    @Override
    public void initWalle2() {
        ELMWalle.get().initWalle();
    }
}
