/*
 * Startup task that passes application initialization to the bridge held in the static field
 * LauncherBridges.subApplicationBridge. execute2 and createDelegate both read that field each time
 * they run, so they use whatever object it holds at that moment.
 */
package me.ele.altriax.launcher.biz.init;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.HashMap;

import me.ele.altriax.launcher.biz.base.InitTask;
import me.ele.altriax.launcher.biz.bridge.LauncherBridges;
import me.ele.altriax.launcher.biz.bridge.callback.SubApplicationBridge;

public class ApplicationsInitTask extends InitTask {

    public ApplicationsInitTask(@NonNull String n) {
        super(n);
    }

    @Override
    public String getName() {
        // A fixed name, whatever string the constructor received.
        return "InitApplications";
    }


    @Override
    public void execute2(@NonNull Application application, @NonNull HashMap params) {
        SubApplicationBridge subApplicationBridge = getApplicationsBridge(application);
        // A null field makes the task do nothing rather than throw.
        if(subApplicationBridge != null) {
            subApplicationBridge.initApplications();
        }
    }


    @Nullable
    @Override
    public Object createDelegate(@NonNull Application application) {
        return getApplicationsBridge(application);
    }

    @Nullable
    public SubApplicationBridge getApplicationsBridge(@NonNull Application application) {
        // The application argument is ignored.
        return LauncherBridges.subApplicationBridge;
    }


}
