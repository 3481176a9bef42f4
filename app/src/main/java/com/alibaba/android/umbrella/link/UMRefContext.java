/*
 * Holds a link id as an immutable reference. Both getLinkId and toString return that id, unless
 * the $ipChange hook reports support for the method's id and takes over the call.
 */
package com.alibaba.android.umbrella.link;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

/**
 * The ref of link
 */
public class UMRefContext {
    private static transient IpChange $ipChange;
    private final String linkId;

    /**
     * Only classes in this package can create a ref. The id is marked non-null but is not checked
     * here.
     */
    UMRefContext(@NonNull String linkId){
        this.linkId = linkId;
    }

    @NonNull String getLinkId() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "182097")) {
            return (String) change.ipc$dispatch("182097", new Object[]{this});
        }
        return this.linkId;
    }

    @Override
    public String toString() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "182102")) {
            return (String) change.ipc$dispatch("182102", new Object[]{this});
        }
        return this.linkId;
    }
}
