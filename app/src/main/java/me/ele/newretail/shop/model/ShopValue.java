/*
 * Holds one mutable string with a plain getter and setter, each of which defers to a registered
 * $ipChange replacement when one is supported.
 */
package me.ele.newretail.shop.model;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class ShopValue {
    private static transient IpChange $ipChange;
    /**
     * Stored as given by the constructor or setter, with no checks, so it may be null.
     */
    private String value;

    public ShopValue(String value) {
        this.value = value;
    }

    public String getValue() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "8356")) {
            return (String) change.ipc$dispatch("8356", new Object[]{this});
        }
        return value;
    }

    public void setValue(String value) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "8366")) {
            change.ipc$dispatch("8366", new Object[]{this, value});
            return;
        }
        this.value = value;
    }
}
