/*
 * Runs the cold-start core initialisation through one lazily created shared instance. createdOrder
 * executes nine init tasks in a fixed order inside a single trace section named PreSo, and
 * getStageName supplies a banner-style label. Each method first checks the $ipChange hook. When
 * AndroidInstantRuntime.support accepts the method's key, the call goes to that dispatcher and the
 * method's own body is skipped.
 */
package me.ele.altriax.strategy.cold;

import android.app.Application;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.altriax.launcher.common.AltriaXTrace;
import me.ele.altriax.init.CrashReportInit;
import me.ele.altriax.init.FulltraceDumpInit;
import me.ele.altriax.init.ImageInitTask;
import me.ele.altriax.init.MistInitTask;
import me.ele.altriax.init.MistSoInitTask;
import me.ele.altriax.init.PaganiniInitTask;
import me.ele.altriax.init.RiskControlInitTask;
import me.ele.altriax.init.TLogInit;
import me.ele.altriax.init.UTInit;
import me.ele.altriax.strategy.stage.CoreStage;

/**
 * Cold-start core stage. createdOrder runs its init tasks one after another on the calling thread.
 */
public class ColdStageCore extends CoreStage {
    /**
     * Hook checked at the top of every method before its own body runs.
     */
    private static transient IpChange $ipChange;
    /**
     * Padded with dashes on both sides so the name stands out as a banner wherever the stage name
     * is printed.
     */
    private final static String stageName = "------------------- ColdStage core -------------------";

    private ColdStageCore() {
    }

    public static ColdStageCore getInstance() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "83938")) {
            return (ColdStageCore) change.ipc$dispatch("83938", new Object[0]);
        }
        // Holder idiom: INSTANCE is built only when InstanceHolder is first loaded, and JVM class
        // initialisation keeps that creation thread-safe without locks.
        return InstanceHolder.INSTANCE;
    }

    @Override
    public void createdOrder(@NonNull Application context) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "83935")) {
            change.ipc$dispatch("83935", new Object[]{this, context});
            return;
        }
        // The tasks run synchronously on the caller's thread, each finishing before the next
        // starts, so the whole PreSo section measures their combined time. Crash reporting is
        // started first.
        AltriaXTrace.beginSection("PreSo");
        CrashReportInit.getInstance(context).doTask();
        PaganiniInitTask.getInstance(context).doTask();
        ImageInitTask.getInstance(context).doTask();
        RiskControlInitTask.getInstance(context).doTask();
        FulltraceDumpInit.getInstance(context).doTask();
        MistSoInitTask.getInstance(context).doTask();
        MistInitTask.getInstance(context).doTask();
        TLogInit.getInstance(context).doTask();
        UTInit.getInstance(context).doTask();
        AltriaXTrace.endSection();
    }

    @Override
    public String getStageName() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "83942")) {
            return (String) change.ipc$dispatch("83942", new Object[]{this});
        }
        return stageName;
    }

    private static final class InstanceHolder {
        /**
         * The private constructor means this is the only ColdStageCore ever created.
         */
        private static final ColdStageCore INSTANCE = new ColdStageCore();

        private InstanceHolder() {
        }
    }
}
