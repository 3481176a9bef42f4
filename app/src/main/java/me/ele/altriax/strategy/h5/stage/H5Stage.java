/*
 * H5 core stage, kept as one lazily built instance. Its createdOrder runs only PaganiniInitTask,
 * RiskControlInit and UtInitTask, in that order, inside one "PreSo" trace section. getStageName
 * returns a fixed H5 banner. Each method first offers the call to the hot-patch hook under its own
 * id.
 */
package me.ele.altriax.strategy.h5.stage;

import android.app.Application;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.altriax.launcher.common.AltriaXTrace;
import me.ele.altriax.startup.PaganiniInitTask;
import me.ele.altriax.startup.RiskControlInit;
import me.ele.altriax.startup.UtInitTask;
import me.ele.altriax.strategy.stage.CoreStage;

public class H5Stage extends CoreStage {
    // Hot-patch hook: when set, calls are dispatched to the patch instead
    private static transient IpChange $ipChange;

    /**
     * Private, so the holder's instance stays the only one.
     */
    private H5Stage() {

    }

    private static final class H5StageHolder {
        private static final H5Stage INSTANCE = new H5Stage();
    }

    public static H5Stage getInstance() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "100863")) {
            return (H5Stage) change.ipc$dispatch("100863", new Object[0]);
        }
        return H5StageHolder.INSTANCE;
    }

    /**
     * Runs three of the eight tasks that ColdStage runs, keeping their relative order. Crash
     * reporting, image, Mist, Mist SO and TLog init are therefore not started by this stage.
     */
    @Override
    public void createdOrder(@NonNull Application application) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "100854")) {
            change.ipc$dispatch("100854", new Object[]{this, application});
            return;
        }
        AltriaXTrace.beginSection("PreSo");
        PaganiniInitTask.getInstance(application).execute();
        RiskControlInit.getInstance(application).execute();
        UtInitTask.getInstance(application).execute();
        AltriaXTrace.endSection();
    }

    private static final String BANNER = "-------------------- H5Stage core --------------------";

    /**
     * Returns the literal banner, so every call yields the same text.
     */
    @Override
    public String getStageName() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "100868")) {
            return (String) change.ipc$dispatch("100868", new Object[]{this});
        }
        return "-------------------- H5Stage core --------------------";
    }

}
