/*
 * Provides a single shared FrequencyCache of size 1000. The nested holder class creates it on the
 * first getInstance call.
 */
package me.ele.android.network.gateway.a;

import java.util.Map;

public class SharedFrequencyCache extends FrequencyCache {

    private SharedFrequencyCache() {
        super(1000);
    }

    public static SharedFrequencyCache getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Adds one entry per map pair and returns this for chaining. A null map adds nothing, and
     * repeated calls append duplicates instead of replacing earlier entries.
     */
    public SharedFrequencyCache addEntries(Map<String, Integer> freeMap) {
        if (freeMap == null) {
            return this;
        }
        for (Map.Entry<String, Integer> entry : freeMap.entrySet()) {
            addEntry(entry.getKey(), entry.getValue());
        }
        return this;
    }

    static class SingletonHolder {
        static SharedFrequencyCache INSTANCE = new SharedFrequencyCache();
    }


}
