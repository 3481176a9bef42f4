/*
 * Process-wide holder for one LocationConfig, reached through a lazily created singleton;
 * setConfig stores the reference and getConfig returns it or a fresh default.
 */
package me.ele.hb.location.ipc;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.hb.location.model.LocationConfig;

public class LocationConfigStore {
    private static transient IpChange $ipChange;

    /**
     * Holder idiom: INSTANCE is created on the first getInstance call, and JVM class
     * initialization makes that creation happen once across threads.
     */
    private static final class SingletonHolder {
        private static final LocationConfigStore INSTANCE = new LocationConfigStore();
    }

    public static LocationConfigStore getInstance() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "84543")) {
            return (LocationConfigStore) change.ipc$dispatch("84543", new Object[0]);
        }
        return LocationConfigStore.SingletonHolder.INSTANCE;
    }

    /**
     * Null until setConfig runs; setConfig(null) clears it again.
     */
    LocationConfig config;

    public void setConfig(LocationConfig config) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "84565")) {
            change.ipc$dispatch("84565", new Object[]{this, config});
            return;
        }
        this.config = config;
    }

    public LocationConfig getConfig() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "84559")) {
            return (LocationConfig) change.ipc$dispatch("84559", new Object[]{this});
        }
        // When nothing is stored, a new default LocationConfig is built on every call and not
        // kept, so edits to that returned object are lost on the next call.
        return config == null ? new LocationConfig() : config;
    }

}
