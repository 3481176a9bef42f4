/*
 * Holds the data for one replacement diff entry: an int position, a component and the replaced
 * component. As in the other diff entries, each accessor first checks the static $ipChange hook
 * with its own string key and dispatches with an argument array that starts with this. It falls
 * back to the plain field when the hook does not support that key.
 */
package com.taobao.android.ultron.datamodel.imp.diff;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.ultron.common.model.IDMComponent;

public class ReplaceDiffInfo implements ComponentDiffInfo {

    int position;
    IDMComponent component;
    /**
     * Kept apart from component, so the entry carries two components at once; it is null until
     * set.
     */
    IDMComponent replaced;

    public IDMComponent getComponent() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "234689")) {
            return (IDMComponent) ipChange.ipc$dispatch("234689", new Object[]{this});
        }
        return this.component;
    }

    public void setComponent(IDMComponent component) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "234716")) {
            ipChange.ipc$dispatch("234716", new Object[]{this, component});
            return;
        }
        this.component = component;
    }

    public int getPosition() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "234704")) {
            // The result is cast to Integer and unboxed, so the dispatched method must return a
            // non-null Integer.
            return ((Integer) ipChange.ipc$dispatch("234704", new Object[]{this})).intValue();
        }
        return this.position;
    }

    public void setPosition(int position) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "234722")) {
            // Boxed with Integer.valueOf because dispatch arguments travel in an Object array.
            ipChange.ipc$dispatch("234722", new Object[]{this, Integer.valueOf(position)});
            return;
        }
        this.position = position;
    }

    public IDMComponent getReplaced() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "234711")) {
            return (IDMComponent) ipChange.ipc$dispatch("234711", new Object[]{this});
        }
        return this.replaced;
    }

    public void setReplaced(IDMComponent replaced) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "234733")) {
            ipChange.ipc$dispatch("234733", new Object[]{this, replaced});
            return;
        }
        this.replaced = replaced;
    }

    // Hot-patch hook; when set, calls are dispatched to the patched implementation.
    private static transient IpChange $ipChange;
}
