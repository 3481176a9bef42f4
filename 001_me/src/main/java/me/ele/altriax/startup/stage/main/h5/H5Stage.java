/*
 * Singleton core stage for the H5 path that runs four of ColdStageCore's tasks: Paganini, risk
 * control, Fulltrace dump and UT, in that order. It skips crash report, image, Mist and TLog
 * setup.
 */
package me.ele.altriax.startup.stage.main.h5;

import android.app.Application;

import androidx.annotation.NonNull;

import me.ele.altriax.init.FulltraceDumpInitTask;
import me.ele.altriax.init.InitPaganiniTask;
import me.ele.altriax.init.InitRiskControlTask;
import me.ele.altriax.init.InitUTTask;
import me.ele.altriax.launcher.log.TraceUtil;
import me.ele.altriax.stage.CoreStage;

public class H5Stage extends CoreStage {
    private static final String STAGE_NAME = "-------------------- H5Stage core --------------------";

    private static final class Holder {
        private static final H5Stage instance = new H5Stage();
    }

    private H5Stage() {
    }

    public static H5Stage getInstance() {
        return H5Stage.Holder.instance;
    }

    @Override
    public void initCore(@NonNull Application application) {
        // Uses the same PreSo trace label as ColdStageCore, so traces from both paths appear under
        // one name.
        TraceUtil.beginTrace("PreSo");

        InitPaganiniTask.getInstance(application).execute();
        InitRiskControlTask.getInstance(application).execute();
        FulltraceDumpInitTask.getInstance(application).execute();
        InitUTTask.getInstance(application).execute();
        TraceUtil.endTrace();
    }

    @Override
    public String getStageName() {
        return STAGE_NAME;
    }
}
