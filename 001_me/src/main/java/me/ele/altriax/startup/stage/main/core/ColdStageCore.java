/*
 * Singleton core stage for cold start that calls execute on nine initialization tasks in a fixed
 * order, all inside one trace section labeled PreSo. Crash reporting starts first, and the Mist
 * native-library task runs before the Mist task.
 */
package me.ele.altriax.startup.stage.main.core;

import android.app.Application;

import androidx.annotation.NonNull;

import me.ele.altriax.init.CrashReportInitTask;
import me.ele.altriax.init.FulltraceDumpInitTask;
import me.ele.altriax.init.InitImageTask;
import me.ele.altriax.init.InitMistSoTask;
import me.ele.altriax.init.InitMistTask;
import me.ele.altriax.init.InitPaganiniTask;
import me.ele.altriax.init.InitRiskControlTask;
import me.ele.altriax.init.InitTLogTask;
import me.ele.altriax.init.InitUTTask;
import me.ele.altriax.launcher.log.TraceUtil;
import me.ele.altriax.stage.CoreStage;

public class ColdStageCore extends CoreStage {
    private static final String STAGE_NAME = "------------------- ColdStage core -------------------";

    /**
     * Initialization-on-demand holder: the JVM creates the instance the first time getInstance
     * touches Holder, which is lazy and thread-safe without explicit locking.
     */
    private static final class Holder {
        private static final ColdStageCore instance = new ColdStageCore();
    }

    private ColdStageCore() {
    }

    public static ColdStageCore getInstance() {
        return ColdStageCore.Holder.instance;
    }

    @Override
    public void initCore(@NonNull Application application) {
        // If any execute call throws, neither the remaining tasks nor endTrace are reached, since
        // there is no try/finally around them.
        TraceUtil.beginTrace("PreSo");
        CrashReportInitTask.getInstance(application).execute();
        InitPaganiniTask.getInstance(application).execute();
        InitImageTask.getInstance(application).execute();
        InitRiskControlTask.getInstance(application).execute();
        FulltraceDumpInitTask.getInstance(application).execute();
        InitMistSoTask.getInstance(application).execute();
        InitMistTask.getInstance(application).execute();
        InitTLogTask.getInstance(application).execute();
        InitUTTask.getInstance(application).execute();
        TraceUtil.endTrace();
    }

    @Override
    public String getStageName() {
        return STAGE_NAME;
    }
}
