/*
 * Keeps a view's label, index and selected flag as mutable state read and written through paired
 * accessors. Its only constructor requires the initial selected flag, so nothing defaults it;
 * label starts null and index 0. Every accessor gives the static hook first refusal on its
 * dispatch id and reads or writes the field only when the hook declines.
 */
package me.ele.cartv2.event;

import android.view.View;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class ViewState {
    // Instant-run patch hook; when supported, calls are dispatched to the patch
    private static transient IpChange $ipChange;

    private View view;
    private String label;

    private int index;
    private boolean selected;

    /**
     * The view is stored as given, null included; no other field is set here.
     */
    public ViewState(View view, boolean selected) {
        this.view = view;
        this.selected = selected;
    }

    public View getView() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "27452")) {
            return (View) change.ipc$dispatch("27452", new Object[]{this});
        }
        return view;
    }

    public void setView(View view) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "27486")) {
            change.ipc$dispatch("27486", new Object[]{this, view});
            return;
        }
        this.view = view;
    }

    public String getLabel() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "27459")) {
            return (String) change.ipc$dispatch("27459", new Object[]{this});
        }
        return label;
    }

    public void setLabel(String label) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "27498")) {
            change.ipc$dispatch("27498", new Object[]{this, label});
            return;
        }
        this.label = label;
    }

    public int getIndex() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "27441")) {
            // Cast and unboxed from the hook's result, which would throw NullPointerException if
            // the hook returned null.
            return (Integer) change.ipc$dispatch("27441", new Object[]{this});
        }
        return index;
    }

    public void setIndex(int index) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "27477")) {
            // Boxing is needed because dispatch arguments are an Object array led by this.
            change.ipc$dispatch("27477", new Object[]{this, Integer.valueOf(index)});
            return;
        }
        this.index = index;
    }

    public boolean isSelected() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "27469")) {
            return (Boolean) change.ipc$dispatch("27469", new Object[]{this});
        }
        return selected;
    }

    public void setSelected(boolean selected) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "27482")) {
            // The flag is boxed with Boolean.valueOf for the same reason before dispatch.
            change.ipc$dispatch("27482", new Object[]{this, Boolean.valueOf(selected)});
            return;
        }
        this.selected = selected;
    }
}
