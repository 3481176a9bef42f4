/*
 * Startup task that sets up the PNG decoder through ImageLoaderTask for the application.
 * getInstance creates one shared instance named "InitAPngDecoderClInit" on the first call and
 * returns it afterwards.
 */
package me.ele.altriax.init;

import android.app.Application;

import androidx.annotation.NonNull;

import me.ele.altriax.launcher.real.time.data.StartupTask;
import me.ele.altriax.tasks.ImageLoaderTask;

/**
 * 加载APNG
 */
public class PngDecoderInit extends StartupTask {

    /**
     * Set once by getInstance; only the first application passed in is kept.
     */
    private static PngDecoderInit instance;


    public static PngDecoderInit getInstance(@NonNull Application application) {

        if (instance == null) {
            instance = new PngDecoderInit(application, "InitAPngDecoderClInit");
        }

        return instance;
    }


    private PngDecoderInit(@NonNull Application application, @NonNull String name) {
        super(application, name);
    }


    @Override
    public void doTask() {
        // The decoder setup lives in ImageLoaderTask; this task only triggers it, using its own
        // application.
        ImageLoaderTask.getInstance(this.application).initPngDecoder();
    }
}
