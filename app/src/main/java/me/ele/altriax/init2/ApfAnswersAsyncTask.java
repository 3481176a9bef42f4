/*
 * Startup task registered under TaskNames.INIT_APF_ANSWERS_ASYNC whose work is a single call to
 * init on the ApfAnswerDelegate obtained for the application. getInstance lazily builds one shared
 * task, and doTask forwards to the delegate.
 */
package me.ele.altriax.init2;

import android.app.Application;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.altriax.launcher.real.time.data.StartupTask;
import me.ele.altriax.startup.names.TaskNames;
import me.ele.altriax.tasks.ApfAnswerDelegate;

public class ApfAnswersAsyncTask extends StartupTask {
    private static transient IpChange $ipChange;

    private static ApfAnswersAsyncTask instance;
    public static ApfAnswersAsyncTask getInstance(@NonNull Application application) {
        if (AndroidInstantRuntime.support($ipChange, "84046")) {
            return (ApfAnswersAsyncTask) $ipChange.ipc$dispatch("84046", new Object[] { application });
        }
        if (instance == null) {
            // Built only once; later getInstance calls ignore their application argument.
            instance = new ApfAnswersAsyncTask(application, TaskNames.INIT_APF_ANSWERS_ASYNC);
        }
        return instance;
    }

    /**
     * Public, so code can also build extra tasks with any name, apart from the instance kept by
     * getInstance.
     */
    public ApfAnswersAsyncTask(@NonNull Application application, @NonNull String name) {
        super(application, name);
    }

    @Override
    public void doTask() {
        if (AndroidInstantRuntime.support($ipChange, "84056")) {
            $ipChange.ipc$dispatch("84056", new Object[] { this });
            return;
        }
        // application is not declared in this class, so it comes from StartupTask.
        ApfAnswerDelegate.getInstance(application).init();
    }
}
