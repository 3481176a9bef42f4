/*
 * Stores two Strings fixed by the constructor and returns each through its own getter. Neither
 * value is checked for null, and there are no setters.
 */
package me.ele.service.shopping.holders;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class StringPair {
    private static transient IpChange $ipChange;
    private String first;
    private String second;

    public StringPair(String first, String second) {
        this.first = first;
        this.second = second;
    }

    public String getFirst() {
        IpChange change = $ipChange;
        // If the hook accepts this call, its dispatch result is cast to String and returned in
        // place of first.
        if (AndroidInstantRuntime.support(change, "151694")) {
            return (String) change.ipc$dispatch("151694", new Object[]{this});
        }
        return first;
    }

    public String getSecond() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "151697")) {
            return (String) change.ipc$dispatch("151697", new Object[]{this});
        }
        return second;
    }
}
