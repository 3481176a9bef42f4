/*
 * Runs the H5 core stage, a smaller set of four of the cold-start init tasks, through one lazily
 * created shared instance. createdOrder calls them in a fixed order inside a PreSo trace section.
 * Each method hands the call to the $ipChange dispatcher when AndroidInstantRuntime.support
 * accepts its key.
 */
package me.ele.altriax.strategy.h5stage;

import android.app.Application;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.altriax.launcher.common.AltriaXTrace;
import me.ele.altriax.init.FulltraceDumpInit;
import me.ele.altriax.init.PaganiniInitTask;
import me.ele.altriax.init.RiskControlInitTask;
import me.ele.altriax.init.UTInit;
import me.ele.altriax.strategy.stage.CoreStage;

public class H5StageCore extends CoreStage {
    private static transient IpChange $ipChange;
    /**
     * Banner-style label returned by getStageName, in the same format as the cold stage's.
     */
    private final static String stageName = "-------------------- H5Stage core --------------------";

    private H5StageCore() {
    }

    public static H5StageCore getInstance() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "83989")) {
            return (H5StageCore) change.ipc$dispatch("83989", new Object[0]);
        }
        // Created on first access by the InstanceHolder class load, which the JVM keeps
        // thread-safe.
        return InstanceHolder.INSTANCE;
    }

    @Override
    public void createdOrder(@NonNull Application context) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "83985")) {
            change.ipc$dispatch("83985", new Object[]{this, context});
            return;
        }
        // Compared with the cold stage, crash report, image, Mist, Mist so and TLog tasks are not
        // run here. The remaining four keep the same relative order they have there.
        AltriaXTrace.beginSection("PreSo");
        PaganiniInitTask.getInstance(context).doTask();
        RiskControlInitTask.getInstance(context).doTask();
        FulltraceDumpInit.getInstance(context).doTask();
        UTInit.getInstance(context).doTask();
        AltriaXTrace.endSection();
    }


    @Override
    public String getStageName() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "83993")) {
            return (String) change.ipc$dispatch("83993", new Object[]{this});
        }
        return stageName;
    }

    private static final class InstanceHolder {
        private static final H5StageCore INSTANCE = new H5StageCore();

        private InstanceHolder() {
        }
    }
}
