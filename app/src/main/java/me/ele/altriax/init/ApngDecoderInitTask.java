package me.ele.altriax.init;

import android.app.Application;

import androidx.annotation.NonNull;

import me.ele.altriax.launcher.real.time.data.TimedTask;
import me.ele.altriax.tasks.ImageLoaderInitTask;

public class ApngDecoderInitTask extends TimedTask {
    private static ApngDecoderInitTask instance;

    /**
     * The instance is created on first call. Later calls return that instance and ignore the
     * application argument.
     */
    public static ApngDecoderInitTask getInstance(@NonNull Application application) {
        if (instance == null) {
            instance = new ApngDecoderInitTask(application, "InitAPngDecoderClInit");
        }
        return instance;
    }

    private ApngDecoderInitTask(@NonNull Application app,  @NonNull String name) {
        super(app, name);
    }

    @Override
    public void doTask(){
         // Delegates to ImageLoaderInitTask's onEventJ2. Any exception propagates to the caller.
         ImageLoaderInitTask.getInstance(application).onEventJ2();
    }
}
