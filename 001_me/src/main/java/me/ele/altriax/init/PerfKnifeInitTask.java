/*
 * Loads the PerfKnife library as the startup task "InitPerfKnifeSo", reached through a lazily
 * created singleton.
 */
package me.ele.altriax.init;

import android.app.Application;

import androidx.annotation.NonNull;

import com.taobao.android.knife.perf.PerfKnife;

import me.ele.altriax.launcher.real.time.data.StartupTask;

public class PerfKnifeInitTask extends StartupTask {

    private static PerfKnifeInitTask instance;

    /**
     * The application argument is used only when the instance is first created and is ignored
     * afterwards.
     */
    public static PerfKnifeInitTask getInstance(@NonNull Application application) {
        if (instance == null) {
            instance = new PerfKnifeInitTask(application, "InitPerfKnifeSo");
        }
        return instance;
    }

    private PerfKnifeInitTask(@NonNull Application application, @NonNull String name) {
        super(application, name);
    }

    @Override
    public void doTask() {
        // Any Exception thrown by the load is dropped, so doTask returns normally.
        try {
            PerfKnife.load();
        } catch (Exception e) {

        }
    }
}
