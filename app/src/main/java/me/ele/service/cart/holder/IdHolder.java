/*
 * Wraps one string, taken as a query id and read back through getTag; the no-argument constructor
 * leaves the tag null, and there is no setter to change it afterwards.
 */
package me.ele.service.cart.holder;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class IdHolder {
    private static transient IpChange $ipChange;
    private String tag;

    public IdHolder() {
    }

    public IdHolder(String queryId) {
        this.tag = queryId;
    }

    public String getTag() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "122284")) {
            return (String) ipChange.ipc$dispatch("122284", new Object[]{this});
        }
        return this.tag;
    }
}
