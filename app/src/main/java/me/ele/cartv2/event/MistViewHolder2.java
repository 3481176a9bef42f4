/*
 * Holds the state for one mist item in the cart: its View, a label, a CartMistDTO, a position
 * index and a selected flag. Every getter and setter first asks the patch hook whether it handles
 * the call; only when it does not is the field read or written. Nothing is validated, so callers
 * set each value after construction and read it back later.
 */
package me.ele.cartv2.event;

import android.view.View;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.cart.v2.model.CartMistDTO;

public class MistViewHolder2 {
    // Instant-run patch hook; when supported, calls are dispatched to the patch
    private static transient IpChange $ipChange;

    /**
     * Set by the constructor and replaceable through setView; it is never checked for null.
     */
    private View view;
    /**
     * Stays null until setLabel is called.
     */
    private String label;

    /**
     * Stays null until setMist is called.
     */
    private CartMistDTO mist;

    /**
     * Starts at 0 until setIndex is called.
     */
    private int index;
    private boolean selected;

    /**
     * Delegates to the two-argument constructor, so the holder starts unselected.
     */
    public MistViewHolder2(View view) {
        this(view, false);
    }

    public MistViewHolder2(View view, boolean selected) {
        this.view = view;
        this.selected = selected;
    }

    public View getView() {
        IpChange change = $ipChange;
        // When the hook takes the call, its result is returned and the field is not read.
        if (AndroidInstantRuntime.support(change, "27443")) {
            return (View) change.ipc$dispatch("27443", new Object[]{this});
        }
        return view;
    }

    public void setView(View view) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "27508")) {
            change.ipc$dispatch("27508", new Object[]{this, view});
            return;
        }
        this.view = view;
    }

    public String getLabel() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "27462")) {
            return (String) change.ipc$dispatch("27462", new Object[]{this});
        }
        return label;
    }

    public void setLabel(String label) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "27526")) {
            change.ipc$dispatch("27526", new Object[]{this, label});
            return;
        }
        this.label = label;
    }

    public int getIndex() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "27430")) {
            // The dispatched result is unboxed from Integer, so the hook must return a non-null
            // value here.
            return (Integer) change.ipc$dispatch("27430", new Object[]{this});
        }
        return index;
    }

    public void setIndex(int index) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "27480")) {
            // The int is boxed because the dispatch takes only an Object array.
            change.ipc$dispatch("27480", new Object[]{this, Integer.valueOf(index)});
            return;
        }
        this.index = index;
    }

    public boolean isSelected() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "27470")) {
            return (Boolean) change.ipc$dispatch("27470", new Object[]{this});
        }
        return selected;
    }

    public void setSelected(boolean selected) {
        IpChange change = $ipChange;
        // When the hook handles the call, the selected field keeps its old value.
        if (AndroidInstantRuntime.support(change, "27496")) {
            change.ipc$dispatch("27496", new Object[]{this, Boolean.valueOf(selected)});
            return;
        }
        this.selected = selected;
    }

    public CartMistDTO getMist() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "27451")) {
            return (CartMistDTO) change.ipc$dispatch("27451", new Object[]{this});
        }
        return mist;
    }

    public void setMist(CartMistDTO mist) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "27514")) {
            change.ipc$dispatch("27514", new Object[]{this, mist});
            return;
        }
        this.mist = mist;
    }
}
