package me.ele.altriax.init;

import android.app.Application;

import androidx.annotation.NonNull;

import me.ele.altriax.launcher.real.time.data.StartupTask;
import me.ele.altriax.tasks.ImageLoaderTask;

/**
 * 初始化phenix图片库
 */
public class PhenixInit extends StartupTask {
    
    private static PhenixInit instance;
    
    /**
     * One shared "InitBuildPhenix" task, created on first call.
     */
    public static PhenixInit getInstance(@NonNull Application application) {
        if (instance == null) {
            instance = new PhenixInit(application, "InitBuildPhenix");
        }
        return instance;
    }
    
    private PhenixInit(@NonNull Application application, @NonNull String name) {
        super(application, name);
    }

    @Override
    public void doTask() {
        // Builds Phenix through ImageLoaderTask using the application given at creation.
        ImageLoaderTask.getInstance(application).initPhenixBuild();
    }
}
