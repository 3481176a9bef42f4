/*
 * Keeps a single process-wide LocationConfig behind a lazily created singleton: callers store it
 * with setConfig and read it with getConfig, which falls back to a default object when none has
 * been stored.
 */
package me.ele.hb.location.d;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.hb.location.model.LocationConfig;

public class LocationConfigManager {
    private static transient IpChange $ipChange;

    LocationConfig config;

    /**
     * INSTANCE is built on the first getInstance call, and class initialization guarantees it is
     * created only once, even across threads.
     */
    private static final class SingletonHolder {
        private static final LocationConfigManager INSTANCE = new LocationConfigManager();
    }

    public static LocationConfigManager getInstance() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "68991")) {
            return (LocationConfigManager) change.ipc$dispatch("68991", new Object[0]);
        }
        return SingletonHolder.INSTANCE;
    }

    public void setConfig(LocationConfig config) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "69023")) {
            change.ipc$dispatch("69023", new Object[]{this, config});
            return;
        }
        this.config = config;
    }

    public LocationConfig getConfig() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "69007")) {
            return (LocationConfig) change.ipc$dispatch("69007", new Object[]{this});
        }

        // The fallback is a new object on each call and is not stored, so changes made to it are
        // lost to later callers until setConfig is used.
        return this.config == null ? new LocationConfig() : this.config;

    }
}
