/*
 * Holds three strings set at construction and returns them through three getters, each of which
 * defers to the patch hook when the hook supports that method's id.
 */
package com.quatabex.manifest;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.annotation.VersionInfo;

/**
 * Desc:
 * triple value
 */

@VersionInfo(value = {0, 1, 812, 23})
public class TripleValue {
    // Patch hook of the instant-run runtime, looked up by name
    private static transient IpChange $ipChange;

    // Public and not final, so callers can change the values after construction; the getters
    // return the current field values.
    public String first;

    public String second;

    public String third;

    // Stores the arguments in order without checks, so nulls are kept.
    public TripleValue(String first, String second, String third) {
        this.first = first;
        this.second = second;
        this.third = third;
    }

    public String getFirst() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "205619")) {
            return (String) change.ipc$dispatch("205619", new Object[]{this});
        }
        return first;
    }

    public String getSecond() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "205605")) {
            return (String) change.ipc$dispatch("205605", new Object[]{this});
        }
        return second;
    }

    public String getThird() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "205610")) {
            return (String) change.ipc$dispatch("205610", new Object[]{this});
        }
        return third;
    }
}
