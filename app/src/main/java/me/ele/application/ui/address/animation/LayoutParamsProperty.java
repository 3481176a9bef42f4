/*
 * Exposes one integer held in a view's layout params as an android.util.Property, so that
 * property-based animators can read and write it. get and set forward to getValue and setValue,
 * which fetch the view's LayoutParams and hand them to the subclass hooks; each subclass decides
 * which field the number maps to.
 */
package me.ele.application.ui.address.animation;

import android.util.Property;
import android.view.View;
import android.view.ViewGroup;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public abstract class LayoutParamsProperty extends Property<View, Integer> {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(1720465407);
    }

    /**
     * Package-private, so only subclasses in this package can extend it.
     */
    LayoutParamsProperty() {
        super(Integer.class, "layoutParams");
    }

    @Override
    public Integer get(View object) {
        return this.getValue(object);
    }

    @Override
    public void set(View object, Integer value) {
        this.setValue(object, value);
    }

    public Integer getValue(View object) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "106394")) {
            return (Integer) change.ipc$dispatch("106394", new Object[]{this, object});
        }
        if (object != null) {
            final ViewGroup.LayoutParams lp = object.getLayoutParams();
            if (lp != null) {
                return getLayoutValue(lp);
            }
        }
        // A null view, or a view without layout params, reads as 0 instead of failing, so an
        // animation started from it begins at 0.
        return 0;
    }

    public void setValue(View object, Integer value) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "106403")) {
            change.ipc$dispatch("106403", new Object[]{this, object, value});
            return;
        }
        if (object != null) {
            final ViewGroup.LayoutParams lp = object.getLayoutParams();
            if (lp != null) {
                setLayoutValue(lp, value);
                // Editing the params object in place does not relayout the view; requestLayout
                // makes the new value take effect.
                object.requestLayout();
            }
        }
    }

    protected abstract Integer getLayoutValue(ViewGroup.LayoutParams layoutParams);

    protected abstract void setLayoutValue(ViewGroup.LayoutParams layoutParams, Integer value);
}
