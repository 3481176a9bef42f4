/*
 * Mutable holder for two strings that the constructor sets and the setters can replace; nothing
 * checks either value, so both may be null. It defines no equals or hashCode, so two pairs holding
 * equal strings still compare unequal and act as different map keys. Accessors defer to $ipChange
 * when support accepts their key.
 */
package me.ele.orderdetail.model;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class StringPair {
    private static transient IpChange $ipChange;
    private String first;
    private String second;

    /**
     * Stores both references in order without validating or copying them.
     */
    public StringPair(String first, String second) {
        this.first = first;
        this.second = second;
    }

    public String getFirst() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "1003")) {
            return (String) ipChange.ipc$dispatch("1003", new Object[]{this});
        }
        return this.first;
    }

    public void setFirst(String first) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "1028")) {
            ipChange.ipc$dispatch("1028", new Object[]{this, first});
            return;
        }
        this.first = first;
    }

    public String getSecond() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "990")) {
            return (String) ipChange.ipc$dispatch("990", new Object[]{this});
        }
        return this.second;
    }

    public void setSecond(String second) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "1017")) {
            ipChange.ipc$dispatch("1017", new Object[]{this, second});
            return;
        }
        this.second = second;
    }
}
