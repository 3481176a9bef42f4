package me.ele.android.lwalle.strategy.metrics;

import java.util.HashMap;
import java.util.Map;

import me.ele.android.lwalle.tracker.WalleTracker;

/**
 * Reports metrics through the LWalle tracker, on the work executor: values that parse as numbers
 * go in as measures, the others as fields.
 */
public class MetricsTask implements Runnable {
    private final Map<String, String> metrics;

    public MetricsTask(Map<String, String> metrics) {
        this.metrics = metrics;
    }

    @Override
    public void run() {
        HashMap<String, Number> values = new HashMap<>();
        HashMap<String, String> fields = new HashMap<>();
        if (metrics != null) {
            for (Map.Entry<String, String> entry : metrics.entrySet()) {
                try {
                    values.put(entry.getKey(), Double.parseDouble(entry.getValue()));
                } catch (NumberFormatException | NullPointerException e) {
                    fields.put(entry.getKey(), entry.getValue());
                }
            }
        }
        WalleTracker.getInstance().all("metrics", null, values, fields, new HashMap<String, Object>());
    }
}
