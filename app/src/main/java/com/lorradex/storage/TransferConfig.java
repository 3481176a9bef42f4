/*
 * Describes one transfer entry by key and start time, and derives its timing from a handful of
 * numeric fields. getDelay adds baseDelay, a constant 30 and padding; getEffectiveTimeout picks
 * override when it is positive and defaultTimeout otherwise; getTotalTimeout adds the two. The
 * separate timeout field, level and retries are stored and returned without entering those sums.
 * getFixedOverhead returns the constant 28 whatever the fields hold, and ItemList.removeKeys
 * filters entries by the value of key.
 */
package com.lorradex.storage;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

@com.lorradex.meta.VersionInfo(value = {0, 1, 1569, 23})
public class TransferConfig {
    private static transient IpChange $ipChange;
    // getDelay uses its own literal 30 rather than this field, so changing one does not change the
    // other.
    public final long offset;
    // Matched against the set in ItemList.removeKeys; entries sharing a key are all removed
    // together.
    public String key;
    public long startMs;
    // Zero by default, like override and defaultTimeout, so an untouched entry has an effective
    // timeout of 0.
    public long timeout = 0;
    public long override = 0;
    public long defaultTimeout = 0;
    public int level;
    public int baseDelay;
    public int padding;
    public int retries;

    public TransferConfig() {
        this.offset = 30L;
    }

    public int getRetries() {
        IpChange ipChange = $ipChange;
        return !AndroidInstantRuntime.support(ipChange, "228772") ? this.retries : ((Integer) ipChange.ipc$dispatch("228772", new Object[]{this})).intValue();
    }

    public void setRetries(int i) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "228778")) {
            this.retries = i;
        } else {
            ipChange.ipc$dispatch("228778", new Object[]{this, Integer.valueOf(i)});
        }
    }

    // A positive override wins, and zero or a negative value falls back to defaultTimeout. For
    // example, override 0 with defaultTimeout 5000 gives 5000, and override 2000 gives 2000.
    public long getEffectiveTimeout() {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "228694")) {
            return this.override > 0 ? this.override : this.defaultTimeout;
        }
        return ((Long) ipChange.ipc$dispatch("228694", new Object[]{this})).longValue();
    }

    // Sum of delay and effective timeout. For example, baseDelay 100 and padding 20 give a delay
    // of 150, and with an effective timeout of 5000 the total is 5150.
    public long getTotalTimeout() {
        IpChange ipChange = $ipChange;
        return !AndroidInstantRuntime.support(ipChange, "228755") ? getDelay() + getEffectiveTimeout() : ((Long) ipChange.ipc$dispatch("228755", new Object[]{this})).longValue();
    }

    public long getDelay() {
        IpChange ipChange = $ipChange;
        // Adding 30L first promotes baseDelay to long, so the int fields are summed in long
        // arithmetic and cannot overflow int; with both fields at zero the delay is 30.
        return !AndroidInstantRuntime.support(ipChange, "228625") ? this.baseDelay + 30L + this.padding : ((Long) ipChange.ipc$dispatch("228625", new Object[]{this})).longValue();
    }

    public void setPadding(int i) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "228704")) {
            this.padding = i;
        } else {
            ipChange.ipc$dispatch("228704", new Object[]{this, Integer.valueOf(i)});
        }
    }

    public int getPadding() {
        IpChange ipChange = $ipChange;
        return !AndroidInstantRuntime.support(ipChange, "228688") ? this.padding : ((Integer) ipChange.ipc$dispatch("228688", new Object[]{this})).intValue();
    }

    // Unlike override and defaultTimeout, this value is not used by getEffectiveTimeout or
    // getTotalTimeout.
    public long getTimeout() {
        IpChange ipChange = $ipChange;
        return !AndroidInstantRuntime.support(ipChange, "228723") ? this.timeout : ((Long) ipChange.ipc$dispatch("228723", new Object[]{this})).longValue();
    }

    public void setTimeout(long j) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "228785")) {
            this.timeout = j;
        } else {
            ipChange.ipc$dispatch("228785", new Object[]{this, Long.valueOf(j)});
        }
    }

    public long getOverride() {
        IpChange ipChange = $ipChange;
        return !AndroidInstantRuntime.support(ipChange, "228745") ? this.override : ((Long) ipChange.ipc$dispatch("228745", new Object[]{this})).longValue();
    }

    // Setting 0 or less makes getEffectiveTimeout use defaultTimeout again.
    public void setOverride(long j) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "228715")) {
            this.override = j;
        } else {
            ipChange.ipc$dispatch("228715", new Object[]{this, Long.valueOf(j)});
        }
    }

    public long getDefaultTimeout() {
        IpChange ipChange = $ipChange;
        return !AndroidInstantRuntime.support(ipChange, "228598") ? this.defaultTimeout : ((Long) ipChange.ipc$dispatch("228598", new Object[]{this})).longValue();
    }

    public void setDefaultTimeout(long j) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "228765")) {
            this.defaultTimeout = j;
        } else {
            ipChange.ipc$dispatch("228765", new Object[]{this, Long.valueOf(j)});
        }
    }

    public int getBaseDelay() {
        IpChange ipChange = $ipChange;
        return !AndroidInstantRuntime.support(ipChange, "228750") ? this.baseDelay : ((Integer) ipChange.ipc$dispatch("228750", new Object[]{this})).intValue();
    }

    // Takes effect in getDelay and getTotalTimeout at once, since both are recomputed on every
    // call rather than cached.
    public void setBaseDelay(int i) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "228769")) {
            this.baseDelay = i;
        } else {
            ipChange.ipc$dispatch("228769", new Object[]{this, Integer.valueOf(i)});
        }
    }

    public int getLevel() {
        IpChange ipChange = $ipChange;
        return !AndroidInstantRuntime.support(ipChange, "228583") ? this.level : ((Integer) ipChange.ipc$dispatch("228583", new Object[]{this})).intValue();
    }

    public void setLevel(int i) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "228639")) {
            this.level = i;
        } else {
            ipChange.ipc$dispatch("228639", new Object[]{this, Integer.valueOf(i)});
        }
    }

    public String getKey() {
        IpChange ipChange = $ipChange;
        return !AndroidInstantRuntime.support(ipChange, "228729") ? this.key : (String) ipChange.ipc$dispatch("228729", new Object[]{this});
    }

    public void setKey(String str) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "228791")) {
            this.key = str;
        } else {
            ipChange.ipc$dispatch("228791", new Object[]{this, str});
        }
    }

    // Returned as set by setStartMs; none of the timing methods here add or subtract it.
    public long getStartMs() {
        IpChange ipChange = $ipChange;
        return !AndroidInstantRuntime.support(ipChange, "228680") ? this.startMs : ((Long) ipChange.ipc$dispatch("228680", new Object[]{this})).longValue();
    }

    public void setStartMs(long j) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "228664")) {
            this.startMs = j;
        } else {
            ipChange.ipc$dispatch("228664", new Object[]{this, Long.valueOf(j)});
        }
    }

    // Returns 28 regardless of the instance's fields, and neither getDelay nor getTotalTimeout
    // adds it.
    public long getFixedOverhead() {
        IpChange ipChange = $ipChange;
        return !AndroidInstantRuntime.support(ipChange, "228739") ? 28L : ((Long) ipChange.ipc$dispatch("228739", new Object[]{this})).longValue();
    }
}
