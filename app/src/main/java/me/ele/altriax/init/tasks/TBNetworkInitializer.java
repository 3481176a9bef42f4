/*
 * Launch task named InitTBNetworkAsync that calls NetworkDelegate.initNetworkIfPermitted for its
 * application. The task calls it unconditionally, so any decision about whether to initialize is
 * made inside that call.
 */
package me.ele.altriax.init.tasks;

import android.app.Application;

import androidx.annotation.NonNull;

import me.ele.altriax.launcher.real.time.data.LaunchTask;
import me.ele.altriax.tasks.NetworkDelegate;

public class TBNetworkInitializer extends LaunchTask {
    private static TBNetworkInitializer instance;
    /**
     * Creates the shared task once; later calls return it and ignore the application they pass.
     */
    public static TBNetworkInitializer getInstance(@NonNull Application application) {
        if (instance == null) {
            instance = new TBNetworkInitializer(application, "InitTBNetworkAsync");
        }
        return instance;
    }

    /**
     * Public, so code can build further instances outside the shared one.
     */
    public TBNetworkInitializer(@NonNull Application application, @NonNull String name) {
        super(application, name);
    }

    @Override
    public void doRun() {
        NetworkDelegate.getInstance(application).initNetworkIfPermitted();
    }
}
