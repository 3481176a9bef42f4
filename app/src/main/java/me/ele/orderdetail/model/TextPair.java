/*
 * Pairs two strings given to the constructor, with a getter and a setter for each. Unlike the
 * other model classes here, it has no @JSONField mapping and no no-argument constructor. Each
 * accessor checks the static $ipChange through AndroidInstantRuntime.support. When that check
 * holds, the accessor passes the call to ipc$dispatch and returns without touching the field.
 */
package me.ele.orderdetail.model;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class TextPair {
    private static transient IpChange $ipChange;

    private String first;
    private String second;

    /**
     * Stores both arguments as given, with no null or empty check, so either value may be null.
     */
    public TextPair(String first, String second) {
        this.first = first;
        this.second = second;
    }

    public String getFirst() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "29839")) {
            return (String) change.ipc$dispatch("29839", new Object[]{this});
        }
        return first;
    }

    public void setFirst(String first) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "29869")) {
            change.ipc$dispatch("29869", new Object[]{this, first});
            return;
        }
        this.first = first;
    }

    public String getSecond() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "29824")) {
            return (String) change.ipc$dispatch("29824", new Object[]{this});
        }
        return second;
    }

    public void setSecond(String second) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "29857")) {
            change.ipc$dispatch("29857", new Object[]{this, second});
            return;
        }
        this.second = second;
    }
}
