/*
 * Hands launcher parameters to the process delegate's process-info setup as a launch task named
 * "InitTLog".
 */
package me.ele.altriax.startup;

import android.app.Application;

import androidx.annotation.NonNull;

import com.taobao.android.launcher.common.LauncherParam;

import me.ele.altriax.launcher.real.time.data.LaunchTask;
import me.ele.altriax.tasks.ProcessDelegate;

public class TLogInitTask extends LaunchTask {
    private static TLogInitTask instance;

    public static TLogInitTask getInstance(@NonNull Application application) {
        if (instance == null) {
            instance = new TLogInitTask(application, "InitTLog");
        }
        return instance;
    }

    private TLogInitTask(@NonNull Application application, @NonNull String name) {

        super(application, name);
    }

    @Override
    public void doRun() {
        try {
            // LauncherParam.getParams is called with null here; any Exception from it or from
            // initProcessInfo is swallowed, leaving process info unset without failing the task.
            ProcessDelegate.getInstance(this.application).initProcessInfo(LauncherParam.getParams(null));
        } catch (Exception ingored) {
        }
    }
}
