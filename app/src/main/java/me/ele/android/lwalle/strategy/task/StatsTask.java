package me.ele.android.lwalle.strategy.task;

import java.util.HashMap;
import java.util.Map;

import me.ele.android.lwalle.tracker.WalleTracker;

/**
 * Reports a set of stats fields through the LWalle tracker, on the work executor.
 */
public class StatsTask implements Runnable {
    private final Map<String, String> stats;

    public StatsTask(Map<String, String> stats) {
        this.stats = stats;
    }

    @Override
    public void run() {
        HashMap<String, String> fields = stats == null ? new HashMap<String, String>() : new HashMap<>(stats);
        WalleTracker.getInstance().all("stats", null, new HashMap<String, Number>(), fields, new HashMap<String, Object>());
    }
}
