/*
 * Adds a settable type string to BaseShopCell, plus a background that is the empty string unless
 * the static $ipChange hook answers for it.
 */
package me.ele.search.cell;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class TypedShopCell extends BaseShopCell {
    private static transient IpChange $ipChange;
    /**
     * Null until setType runs; no value is checked or normalised.
     */
    private String type;

    public TypedShopCell() {
    }

    public String getType() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "3201")) {
            return (String) change.ipc$dispatch("3201", new Object[]{this});
        }
        return this.type;
    }

    public void setType(String type) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "3206")) {
            change.ipc$dispatch("3206", new Object[]{this, type});
            return;
        }
        this.type = type;
    }

    public String getBackground() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "3197")) {
            return (String) change.ipc$dispatch("3197", new Object[]{this});
        }
        // Fixed result; no field or setter affects it.
        return "";
    }
}
