/*
 * Wraps one string key that can be read through getKey and cannot be changed after construction;
 * the no-argument constructor leaves the key null.
 */
package me.ele.service.cart.item;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class ItemKey {
    private static transient IpChange $ipChange;
    private String key;

    public ItemKey() {
    }

    public ItemKey(String key) {
        this.key = key;
    }

    public String getKey() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "151100")) {
            return (String) change.ipc$dispatch("151100", new Object[]{this});
        }
        return key;
    }
}
