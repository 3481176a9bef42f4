/*
 * Startup task under TaskNames.INIT_PRE_LOAD_TAB_INFO_V2_ASYNC that starts tab container setup by
 * calling initTabContainer on the TabContainerTask obtained for the application. getInstance hands
 * out one lazily created task.
 */
package me.ele.altriax.init2;

import android.app.Application;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.altriax.launcher.real.time.data.StartupTask;
import me.ele.altriax.startup.names.TaskNames;
import me.ele.altriax.tasks.TabContainerTask;

public class PreLoadTabInfoV2AsyncTask extends StartupTask {
    private static transient IpChange $ipChange;

    private static PreLoadTabInfoV2AsyncTask instance;
    public static PreLoadTabInfoV2AsyncTask getInstance(@NonNull Application application) {
        // A supported key makes getInstance return the dispatched object, so instance may stay
        // null.
        if (AndroidInstantRuntime.support($ipChange, "84043")) {
            return (PreLoadTabInfoV2AsyncTask) $ipChange.ipc$dispatch("84043", new Object[] { application });
        }
        if (instance == null) {
            instance = new PreLoadTabInfoV2AsyncTask(application, TaskNames.INIT_PRE_LOAD_TAB_INFO_V2_ASYNC);
        }
        return instance;
    }

    public PreLoadTabInfoV2AsyncTask(@NonNull Application application, @NonNull String name) {
        super(application, name);
    }

    @Override
    public void doTask() {
        if (AndroidInstantRuntime.support($ipChange, "84053")) {
            $ipChange.ipc$dispatch("84053", new Object[] { this });
            return;
        }
        // doTask keeps no state of its own, so each run calls initTabContainer again.
        TabContainerTask.getInstance(application).initTabContainer();
    }
}
