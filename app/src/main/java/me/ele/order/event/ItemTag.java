/*
 * Immutable pairing of a CartData item with a string tag, both set once by the constructor and
 * read through getters that defer to the IpChange hook when it accepts their keys.
 */
package me.ele.order.event;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.service.shopping.CartData;

public class ItemTag {
    private static transient IpChange $ipChange;
    private CartData item;
    private String tag;

    /**
     * Neither argument is checked, so either getter returns null if null was passed here.
     */
    public ItemTag(CartData item, String tag) {
        this.item = item;
        this.tag = tag;
    }

    public CartData getItem() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "30219")) {
            return (CartData) change.ipc$dispatch("30219", new Object[]{this});
        }
        return item;
    }

    public String getTag() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "30226")) {
            return (String) change.ipc$dispatch("30226", new Object[]{this});
        }
        return tag;
    }
}
