/*
 * Flags whether setList ever received a non-empty list, and nothing shown clears the flag
 * afterwards. Each method hands the call to a registered IpChange patch when AndroidInstantRuntime
 * supports its key, skipping its own body.
 */
package com.lorradex.aidl;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.annotation.VersionInfo;

import java.util.List;

/**
 * @description 集合填充监听
 */
@VersionInfo(value = {0,1, 78, 57})
public abstract class ListChangeTracker implements ListHolder {
    private static transient IpChange $ipChange;
    public boolean filled = false;

    @Override
    public void setList(List<String> list) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "197863")) {
            ipChange.ipc$dispatch("197863", new Object[]{this, list});
        } else if (list == null || list.isEmpty()) {
        } else {
            // Null or empty lists leave the flag unchanged, so one earlier non-empty list keeps it
            // true.
            this.filled = true;
        }
    }


    @Override
    public boolean isFilled() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "197877")) {
            // The patch returns a boxed Boolean, which is unboxed here.
            return ((Boolean) ipChange.ipc$dispatch("197877", new Object[]{this})).booleanValue();
        }
        return this.filled;
    }
}
