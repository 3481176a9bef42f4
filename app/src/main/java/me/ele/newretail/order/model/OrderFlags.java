/*
 * Holds per-order state: an integer status, a detail object, a load callback, and visible and
 * enabled flags, each with its own getter or setter. Every accessor first asks
 * AndroidInstantRuntime whether $ipChange supports that accessor's string key. If it does, the
 * call goes to $ipChange with the receiver and any boxed arguments, and a returned value is cast
 * or unboxed. Otherwise the accessor reads or writes the field directly. No accessor validates or
 * copies what it stores.
 */
package me.ele.newretail.order.model;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.newretail.callback.LoadResponse;

public class OrderFlags {
    /**
     * Static, so one value is shared by all instances and consulted before any field access.
     */
    private static transient IpChange $ipChange;
    public static final int STATUS_ON = 1;
    public static final int STATUS_OFF = 0;
    /**
     * Starts at 0, so a new instance reads as STATUS_OFF; setStatus stores any int without
     * checking it against the two constants.
     */
    private int status;
    /**
     * Both detail and callback start null, and their getters return null until set.
     */
    private OrderStatusInfo detail;
    private LoadResponse callback;
    /**
     * Both flags default to false until their setters run.
     */
    private boolean visible;
    private boolean enabled;

    public OrderStatusInfo getDetail() {
        return AndroidInstantRuntime.support($ipChange, "8907") ? (OrderStatusInfo) $ipChange.ipc$dispatch("8907", new Object[]{this}) : detail;
    }

    public void setDetail(OrderStatusInfo detail2) {
        if (AndroidInstantRuntime.support($ipChange, "8941")) {
            $ipChange.ipc$dispatch("8941", new Object[]{this, detail2});
        } else {
            this.detail = detail2;
        }
    }

    public LoadResponse getCallback() {
        return AndroidInstantRuntime.support($ipChange, "8916") ? (LoadResponse) $ipChange.ipc$dispatch("8916", new Object[]{this}) : callback;
    }

    public void setCallback(LoadResponse callback2) {
        if (AndroidInstantRuntime.support($ipChange, "8964")) {
            $ipChange.ipc$dispatch("8964", new Object[]{this, callback2});
        } else {
            this.callback = callback2;
        }
    }

    public int getStatus() {
        return AndroidInstantRuntime.support($ipChange, "8911") ? ((Integer) $ipChange.ipc$dispatch("8911", new Object[]{this})).intValue() : status;
    }

    public void setStatus(int status2) {
        if (AndroidInstantRuntime.support($ipChange, "8959")) {
            $ipChange.ipc$dispatch("8959", new Object[]{this, Integer.valueOf(status2)});
        } else {
            this.status = status2;
        }
    }

    public boolean isActive() {
        // Only a status of exactly 1 (STATUS_ON) counts as active; for example, a status of 2
        // yields false even though it is not STATUS_OFF.
        return AndroidInstantRuntime.support($ipChange, "8934") ? ((Boolean) $ipChange.ipc$dispatch("8934", new Object[]{this})).booleanValue() : this.status == 1;
    }

    public boolean isVisible() {
        return AndroidInstantRuntime.support($ipChange, "8921") ? ((Boolean) $ipChange.ipc$dispatch("8921", new Object[]{this})).booleanValue() : visible;
    }

    public void setVisible(boolean visible2) {
        if (AndroidInstantRuntime.support($ipChange, "8947")) {
            $ipChange.ipc$dispatch("8947", new Object[]{this, Boolean.valueOf(visible2)});
        } else {
            this.visible = visible2;
        }
    }

    public boolean isEnabled() {
        return AndroidInstantRuntime.support($ipChange, "8927") ? ((Boolean) $ipChange.ipc$dispatch("8927", new Object[]{this})).booleanValue() : enabled;
    }

    public void setEnabled(boolean enabled2) {
        if (AndroidInstantRuntime.support($ipChange, "8953")) {
            $ipChange.ipc$dispatch("8953", new Object[]{this, Boolean.valueOf(enabled2)});
        } else {
            this.enabled = enabled2;
        }
    }
}
