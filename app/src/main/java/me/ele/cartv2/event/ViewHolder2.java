/*
 * Holds a view with a label, an index and a selected flag as mutable state behind paired
 * accessors. Each accessor first checks whether the static hook supports its dispatch id and, if
 * so, hands the call to the hook and leaves the field untouched. Label starts null and index 0
 * because neither constructor sets them.
 */
package me.ele.cartv2.event;

import android.view.View;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class ViewHolder2 {
    // Instant-run patch hook; when supported, calls are dispatched to the patch
    private static transient IpChange $ipChange;

    private View view;
    private String label;

    private int index;
    private boolean selected;

    /**
     * Delegates with selected false, so holders built from a view alone start unselected.
     */
    public ViewHolder2(View view) {
        this(view, false);
    }

    public ViewHolder2(View view, boolean selected) {
        this.view = view;
        this.selected = selected;
    }

    public View getView() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "27446")) {
            return (View) change.ipc$dispatch("27446", new Object[]{this});
        }
        return view;
    }

    public void setView(View view) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "27481")) {
            change.ipc$dispatch("27481", new Object[]{this, view});
            return;
        }
        this.view = view;
    }

    public String getLabel() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "27456")) {
            return (String) change.ipc$dispatch("27456", new Object[]{this});
        }
        return label;
    }

    public void setLabel(String label) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "27492")) {
            change.ipc$dispatch("27492", new Object[]{this, label});
            return;
        }
        this.label = label;
    }

    public int getIndex() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "27437")) {
            // The hook's result is cast to Integer and unboxed, so a null result would throw here.
            return (Integer) change.ipc$dispatch("27437", new Object[]{this});
        }
        return index;
    }

    public void setIndex(int index) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "27467")) {
            // index is boxed since dispatch arguments travel in an Object array whose first entry
            // is this.
            change.ipc$dispatch("27467", new Object[]{this, Integer.valueOf(index)});
            return;
        }
        this.index = index;
    }

    public boolean isSelected() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "27460")) {
            return (Boolean) change.ipc$dispatch("27460", new Object[]{this});
        }
        return selected;
    }

    public void setSelected(boolean selected) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "27475")) {
            // Boolean.valueOf boxes the flag to fit the same Object array convention.
            change.ipc$dispatch("27475", new Object[]{this, Boolean.valueOf(selected)});
            return;
        }
        this.selected = selected;
    }
}
