/*
 * Runs the image loader delegate's PNG decoder setup as a launch task named
 * "InitAPngDecoderClInit", using one lazily created instance.
 */
package me.ele.altriax.startup;

import android.app.Application;

import androidx.annotation.NonNull;

import me.ele.altriax.launcher.real.time.data.LaunchTask;
import me.ele.altriax.tasks.ImageLoaderDelegate;

public class ApngDecoderInitTask extends LaunchTask {

    private static ApngDecoderInitTask instance;

    /**
     * The application passed on the first call is kept for every later run; later calls return the
     * same object and ignore their argument.
     */
    public static ApngDecoderInitTask getInstance(@NonNull Application application) {
        if (instance == null) {
            instance = new ApngDecoderInitTask(application, "InitAPngDecoderClInit");
        }
        return instance;
    }

    private ApngDecoderInitTask(@NonNull Application application, @NonNull String name) {
        super(application, name);
    }

    @Override
    public void doRun() {
        ImageLoaderDelegate.getInstance(application).initPngDecoder();
    }
}
