/*
 * Serializable holder for a config's list of SpmInfo entries. Its getter and setter forward to a
 * registered replacement when one exists for their id.
 */
package com.ralrolia.android.econfig.model;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.Serializable;
import java.util.List;

public class ExtInfos implements Serializable {
    private static transient IpChange $ipChange;
    private static final long serialVersionUID = -1908522813752700312L;
    public List<SpmInfo> configSpmInfos;

    public List<SpmInfo> getConfigSpmInfos() {
        return AndroidInstantRuntime.support($ipChange, "88616") ? (List) $ipChange.ipc$dispatch("88616", new Object[]{this}) : this.configSpmInfos;
    }

    /**
     * Stores the given list reference as is; null is accepted and the getter returns it later.
     */
    public void setConfigSpmInfos(List<SpmInfo> configSpmInfos) {
        if (!AndroidInstantRuntime.support($ipChange, "88628")) {
            this.configSpmInfos = configSpmInfos;
        } else {
            $ipChange.ipc$dispatch("88628", new Object[]{this, configSpmInfos});
        }
    }
}
