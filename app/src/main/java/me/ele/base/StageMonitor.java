package me.ele.base;

import me.ele.apm.StageRecorder;

/**
 * Marks the end of a module's stage for one tag, as "module.stage.tag", in StageRecorder's stage times.
 */
public class StageMonitor {

    private static final StageMonitor INSTANCE = new StageMonitor();

    public static StageMonitor getInstance() {
        return INSTANCE;
    }

    public void endStage(String module, String stage, String tag) {
        StageRecorder.recordStage(module + "." + stage + "." + tag);
    }
}
