/*
 * Carries a single string tag that can be read or replaced. matches compares the given tag exactly
 * and with case against the stored one, and returns false for a null argument. It also returns
 * false when the stored tag is null.
 */
package me.ele.shopdetailv2.events;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class TagEvent {
    private static transient IpChange $ipChange;

    private String tag;

    public TagEvent(String tag) {
        this.tag = tag;
    }

    public boolean matches(String tag) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "2478")) {
            return (boolean) change.ipc$dispatch("2478", new Object[]{this, tag});
        }

        return tag != null && tag.equals(this.tag);
    }

    public String getTag() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "2494")) {
            return (String) change.ipc$dispatch("2494", new Object[]{this});
        }

        return tag;
    }

    /**
     * Changing the tag changes what later matches calls accept.
     */
    public void setTag(String tag) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "2504")) {
            change.ipc$dispatch("2504", new Object[]{this, tag});
            return;
        }

        this.tag = tag;
    }
}
