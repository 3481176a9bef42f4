/*
 * Runs the release code-coverage initialization once per process when a cancel callback arrives,
 * and logs launch-time markers around it. Instances come from the lazy getInstance overloads or
 * from the public constructor.
 */
package me.ele.altriax.tasks;

import android.app.Application;

import androidx.annotation.NonNull;

import java.util.concurrent.atomic.AtomicBoolean;

import me.ele.ApplicationContext;
import me.ele.altriax.hook.TraceHelper;
import me.ele.altriax.launcher.biz.bridge.callback.CancelListener;
import me.ele.altriax.launcher.common.AltriaXLaunchTime;
import me.ele.altriax.startup.CodeCoverReleaseInitTask;

public class CodeCoverInitTask extends TraceHelper implements CancelListener {
    /**
     * Static guard: compareAndSet lets only the first onCancel, across all instances, call doRun.
     * Later calls return at once.
     */
    private static final AtomicBoolean initialized = new AtomicBoolean(false);

    private static CodeCoverInitTask instance;

    public static CodeCoverInitTask getInstance(@NonNull ApplicationContext applicationContext) {
        if (instance == null) {
            instance = new CodeCoverInitTask(applicationContext);
        }
        return instance;
    }

    public static CodeCoverInitTask getInstance(@NonNull Application application){
        try {
            if (instance == null) {
                // A failed cast to ApplicationContext is swallowed, and the existing instance or
                // null is returned.
                instance = new CodeCoverInitTask((ApplicationContext)application);
            }
        }catch (Exception e){

        }
        return instance;
    }

    public CodeCoverInitTask(@NonNull ApplicationContext applicationContext) {
        super(applicationContext);
    }

    @Override
    public void onCancel() {
        if (initialized.compareAndSet(false, true)) {
            // The two markers bracket doRun in the launch-time log.
            AltriaXLaunchTime.v("initCodeCover <<<");
            CodeCoverReleaseInitTask.getInstance(context).doRun();
            AltriaXLaunchTime.v("initCodeCover >>>");
        }
    }
}
