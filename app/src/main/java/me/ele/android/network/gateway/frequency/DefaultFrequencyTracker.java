/*
 * A single process-wide tracker whose cache capacity is ResponseCache.DEFAULT_INTERVAL. addEntries
 * registers one record per map entry, using the key as the url and the value as the interval, and
 * returns this so calls can be chained.
 */
package me.ele.android.network.gateway.frequency;

import java.util.Map;

public class DefaultFrequencyTracker extends FrequencyTracker {

    private DefaultFrequencyTracker() {
        super(ResponseCache.DEFAULT_INTERVAL);
    }

    public static DefaultFrequencyTracker getInstance() {
        return Holder.instance;
    }

    public DefaultFrequencyTracker addEntries(Map<String, Integer> frequently) {

        // A null map leaves the tracker unchanged.
        if (frequently == null) {
            return this;
        }

        for (Map.Entry<String, Integer> entry : frequently.entrySet()) {
            addEntry(entry.getKey(), entry.getValue());
        }

        return this;
    }

    /**
     * Class initialization creates the instance once, on the first getInstance call.
     */
    static class Holder {
        static DefaultFrequencyTracker instance = new DefaultFrequencyTracker();
    }
}
