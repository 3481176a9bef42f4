/*
 * Startup task that asks the Paganini singleton for the application's umid token and discards the
 * returned value. The call is made only for its effect on Paganini. getInstance builds one
 * instance, named "InitPaganini", and returns it on every call.
 */
package me.ele.altriax.init;

import android.app.Application;

import androidx.annotation.NonNull;

import me.ele.altriax.launcher.real.time.data.StartupTask;
import me.ele.paganini.Paganini;

/**
 * @Description: paganini task
 */
public class PaganiniInitTask extends StartupTask {

    private static PaganiniInitTask instance;

    public static PaganiniInitTask getInstance(@NonNull Application application) {
        if (instance == null) {
            instance = new PaganiniInitTask(application, "InitPaganini");
        }
        return instance;
    }

    private PaganiniInitTask(@NonNull Application application, @NonNull String name) {
        super(application, name);
    }

    @Override
    public void doTask() {
        try {
            // Any Exception from obtaining the instance or the token is swallowed, so this task
            // never fails the startup run with one.
            Paganini.getInstance(application).getUmidToken();
        } catch (Exception e) {
        }
    }

}
