/*
 * Gson-mapped holder for a privacy dialog sequence: steps is the ordered list of DialogConfig
 * entries and version is a long read from the version key. Fields left out of the JSON stay at
 * their defaults, null for steps and 0 for version.
 */
package me.ele.application.launchprivacy.biz;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PrivacyConfig {

    /**
     * Patch hook checked first in every accessor; when it applies, the call goes to ipc$dispatch
     * instead.
     */
    private static transient IpChange $ipChange;

    @SerializedName("steps")
    private List<DialogConfig> steps;
    @SerializedName("version")
    private long version;

    public List<DialogConfig> getSteps() {
        if (AndroidInstantRuntime.support($ipChange, "37463")) {
            return (List) $ipChange.ipc$dispatch("37463", new Object[]{this});
        }
        return this.steps;
    }

    public void setSteps(List<DialogConfig> list) {
        if (AndroidInstantRuntime.support($ipChange, "37468")) {
            $ipChange.ipc$dispatch("37468", new Object[]{this, list});
            return;
        }
        // Stores the given list reference as is; later changes to that list show through getSteps.
        this.steps = list;
    }

    public long getVersion() {
        if (AndroidInstantRuntime.support($ipChange, "37466")) {
            return ((Long) $ipChange.ipc$dispatch("37466", new Object[]{this})).longValue();
        }
        return this.version;
    }

    public void setVersion(long j) {
        if (AndroidInstantRuntime.support($ipChange, "37473")) {
            $ipChange.ipc$dispatch("37473", new Object[]{this, j});
            return;
        }
        this.version = j;
    }
}
