/*
 * Launch task whose run asks TBRestDelegate, obtained for the inherited application, to initialize
 * its send service. getInstance lazily creates one shared task named InitSendService.
 */
package me.ele.altriax.init.tasks;

import android.app.Application;

import androidx.annotation.NonNull;

import me.ele.altriax.launcher.real.time.data.LaunchTask;
import me.ele.altriax.tasks.TBRestDelegate;

public class SendServiceInitializer extends LaunchTask {

    private static SendServiceInitializer instance;
    /**
     * The first call fixes the application; later calls return the same object and ignore the
     * argument.
     */
    public static SendServiceInitializer getInstance(@NonNull Application application) {
        if (instance == null) {
            instance = new SendServiceInitializer(application, "InitSendService");
        }
        return instance;
    }

    /**
     * Public, so code can also build instances directly with any name, outside the shared one from
     * getInstance.
     */
    public SendServiceInitializer(@NonNull Application application, @NonNull String name) {
        super(application, name);
    }

    @Override
    public void doRun() {
        TBRestDelegate.getInstance(application).initSendService();
    }
}
