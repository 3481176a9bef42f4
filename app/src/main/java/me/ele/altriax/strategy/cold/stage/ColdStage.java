/*
 * Cold-launch core stage, kept as one lazily built instance. createdOrder wraps eight init tasks
 * in a single trace section named "PreSo", and getStageName returns a fixed banner string. Every
 * public method first offers the call to the hot-patch hook under its own id. When the hook takes
 * the call, the patch's result is returned instead.
 */
package me.ele.altriax.strategy.cold.stage;

import android.app.Application;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.altriax.launcher.common.AltriaXTrace;
import me.ele.altriax.startup.CrashReportInitTask;
import me.ele.altriax.startup.ImageInitTask;
import me.ele.altriax.startup.MistInitTask;
import me.ele.altriax.startup.MistSoInitTask;
import me.ele.altriax.startup.PaganiniInitTask;
import me.ele.altriax.startup.RiskControlInit;
import me.ele.altriax.startup.TLogInitTask;
import me.ele.altriax.startup.UtInitTask;
import me.ele.altriax.strategy.stage.CoreStage;

/**
 * Core stage for cold launch. createdOrder runs its init tasks one after another, in the order
 * written.
 */
public class ColdStage extends CoreStage {
    // Hot-patch hook: when set, calls are dispatched to the patch instead
    private static transient IpChange $ipChange;

    /**
     * Private, so the holder's single instance is the only one ever made.
     */
    private ColdStage() {
    }

    /**
     * Holder idiom: INSTANCE is built the first time getInstance reads it. The class loader runs
     * that initialisation once, even when several threads call getInstance.
     */
    private static final class ColdStageHolder {
        private static final ColdStage INSTANCE = new ColdStage();
    }

    public static ColdStage getInstance() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "100881")) {
            return (ColdStage) change.ipc$dispatch("100881", new Object[0]);
        }
        return ColdStageHolder.INSTANCE;
    }

    @Override
    public void createdOrder(@NonNull Application application) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "100876")) {
            change.ipc$dispatch("100876", new Object[]{this, application});
            return;
        }
        // The section opened here is closed only after the last task; if any task throws,
        // endSection is not reached.
        AltriaXTrace.beginSection("PreSo");
        CrashReportInitTask.getInstance(application).execute();
        PaganiniInitTask.getInstance(application).execute();
        ImageInitTask.getInstance(application).execute();
        RiskControlInit.getInstance(application).execute();
        MistInitTask.getInstance(application).execute();
        MistSoInitTask.getInstance(application).execute();
        TLogInitTask.getInstance(application).execute();
        UtInitTask.getInstance(application).execute();
        AltriaXTrace.endSection();
    }

    private static final String BANNER = "------------------- ColdStage core -------------------";

    /**
     * Returns the literal text directly, so every call yields the same string.
     */
    @Override
    public String getStageName() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "100886")) {
            return (String) change.ipc$dispatch("100886", new Object[]{this});
        }
        return "------------------- ColdStage core -------------------";
    }
}
