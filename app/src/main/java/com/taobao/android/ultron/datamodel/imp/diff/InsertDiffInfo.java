/*
 * Holds the data for one insertion diff entry: the inserted components, a parent component, and a
 * position that is itself a component rather than an index. Each getter and setter first checks
 * the static $ipChange hook for its own string key and goes through dispatch when that key is
 * supported. Otherwise it reads or writes the field directly.
 */
package com.taobao.android.ultron.datamodel.imp.diff;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.ultron.common.model.IDMComponent;

import java.util.List;

public class InsertDiffInfo implements ComponentDiffInfo {

    /**
     * The position here is a component reference, unlike the int index in the delete and replace
     * entries, and it is null until set.
     */
    IDMComponent position;
    List<IDMComponent> components;
    IDMComponent parent;

    public List<IDMComponent> getComponents() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "234691")) {
            // The dispatched Object is cast to a raw List and then to the typed list, so element
            // types are not checked here.
            return (List<IDMComponent>) ((List) ipChange.ipc$dispatch("234691", new Object[]{this}));
        }
        return this.components;
    }

    public void setComponents(List<IDMComponent> components) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "234718")) {
            ipChange.ipc$dispatch("234718", new Object[]{this, components});
            return;
        }
        // Stores the caller's list reference itself, so later changes to that list show through
        // getComponents.
        this.components = components;
    }

    public IDMComponent getPosition() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "234713")) {
            return (IDMComponent) ipChange.ipc$dispatch("234713", new Object[]{this});
        }
        return this.position;
    }

    public void setPosition(IDMComponent position) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "234767")) {
            ipChange.ipc$dispatch("234767", new Object[]{this, position});
            return;
        }
        this.position = position;
    }

    public IDMComponent getParent() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "234705")) {
            return (IDMComponent) ipChange.ipc$dispatch("234705", new Object[]{this});
        }
        return this.parent;
    }

    public void setParent(IDMComponent parent) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "234740")) {
            ipChange.ipc$dispatch("234740", new Object[]{this, parent});
            return;
        }
        this.parent = parent;
    }

    // Hot-patch hook; when set, calls are dispatched to the patched implementation.
    private static transient IpChange $ipChange;
}
