/*
 * Startup task under TaskNames.INIT_PRE_SHARE_PREFERENCE_ASYNC that asks PreSharePreferenceTask,
 * obtained for the application, to preload shared preferences. getInstance returns one lazily
 * created task, and doTask forwards to it.
 */
package me.ele.altriax.init2;

import android.app.Application;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.altriax.launcher.real.time.data.StartupTask;
import me.ele.altriax.startup.names.TaskNames;
import me.ele.altriax.tasks.PreSharePreferenceTask;

public class PreSharePreferenceAsyncTask extends StartupTask {
    private static transient IpChange $ipChange;

    private static PreSharePreferenceAsyncTask instance;
    public static PreSharePreferenceAsyncTask getInstance(@NonNull Application application) {
        if (AndroidInstantRuntime.support($ipChange, "84055")) {
            return (PreSharePreferenceAsyncTask) $ipChange.ipc$dispatch("84055", new Object[] { application });
        }
        if (instance == null) {
            // Lazy creation: the task, its name and its application are fixed on the first call.
            instance = new PreSharePreferenceAsyncTask(application, TaskNames.INIT_PRE_SHARE_PREFERENCE_ASYNC);
        }
        return instance;
    }

    public PreSharePreferenceAsyncTask(@NonNull Application application, @NonNull String name) {
        super(application, name);
    }

    @Override
    public void doTask() {
        // With a supported key the dispatch runs in place of the preload, and the return stops the
        // preload from also running.
        if (AndroidInstantRuntime.support($ipChange, "84082")) {
            $ipChange.ipc$dispatch("84082", new Object[] { this });
            return;
        }
        PreSharePreferenceTask.getInstance(application).preloadSharedPreferences();
    }
}
