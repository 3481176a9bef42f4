/*
 * Holds the data for one deletion diff entry: an int position and the affected IDMComponent. Each
 * accessor first asks AndroidInstantRuntime whether the static $ipChange hook supports that
 * method's own string key. If it does, the accessor dispatches with this as the first argument
 * instead of touching the field.
 */
package com.taobao.android.ultron.datamodel.imp.diff;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.ultron.common.model.IDMComponent;

public class DeleteDiffInfo implements ComponentDiffInfo {

    /**
     * Package-private, so code in the same package can write it without the setter; it stays 0
     * until set.
     */
    int position;
    IDMComponent component;

    public IDMComponent getComponent() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "234688")) {
            return (IDMComponent) ipChange.ipc$dispatch("234688", new Object[]{this});
        }
        return this.component;
    }

    public void setComponent(IDMComponent component) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "234715")) {
            ipChange.ipc$dispatch("234715", new Object[]{this, component});
            return;
        }
        this.component = component;
    }

    public int getPosition() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "234706")) {
            // The dispatched result is cast to Integer and unboxed, so it must be a non-null
            // Integer.
            return ((Integer) ipChange.ipc$dispatch("234706", new Object[]{this})).intValue();
        }
        return this.position;
    }

    public void setPosition(int position) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "234721")) {
            ipChange.ipc$dispatch("234721", new Object[]{this, Integer.valueOf(position)});
            return;
        }
        this.position = position;
    }

    // Hot-patch hook; when set, calls are dispatched to the patched implementation.
    private static transient IpChange $ipChange;
}
