package me.ele.android.lwalle.task.common;

import java.util.HashMap;
import java.util.Map;

import me.ele.android.lwalle.tracker.WalleTracker;

/**
 * Reports a set of common stats fields through the LWalle tracker, on the work executor.
 */
public class CommonStatsTask implements Runnable {
    private final Map<String, String> stats;

    public CommonStatsTask(Map<String, String> stats) {
        this.stats = stats;
    }

    @Override
    public void run() {
        HashMap<String, String> fields = stats == null ? new HashMap<String, String>() : new HashMap<>(stats);
        WalleTracker.getInstance().all("commonStats", null, new HashMap<String, Number>(), fields, new HashMap<String, Object>());
    }
}
