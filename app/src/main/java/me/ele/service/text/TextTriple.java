/*
 * Holds three strings fixed at construction and exposes each through its own getter; there are no
 * setters.
 */
package me.ele.service.text;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class TextTriple {
    private static transient IpChange $ipChange;
    private String first;
    private String second;
    private String third;

    /**
     * Stores the arguments as given, with no null checks, so any getter may return null.
     */
    public TextTriple(String str, String str2, String str3) {
        this.first = str;
        this.second = str2;
        this.third = str3;
    }

    /**
     * Like the other getters, it first offers the call to AndroidInstantRuntime and returns the
     * dispatched value when that call is accepted.
     */
    public String getFirst() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "122180")) {
            return (String) ipChange.ipc$dispatch("122180", new Object[]{this});
        }
        return this.first;
    }

    public String getSecond() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "122183")) {
            return (String) ipChange.ipc$dispatch("122183", new Object[]{this});
        }
        return this.second;
    }

    public String getThird() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "122177")) {
            return (String) ipChange.ipc$dispatch("122177", new Object[]{this});
        }
        return this.third;
    }
}
