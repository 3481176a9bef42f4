package me.ele.application.ui.address.animation;

import android.util.Property;
import android.view.View;
import android.view.ViewGroup;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

/**
 * <p>Definition of {@link android.util.Property} that reads and writes an integer value of a view's layout params
 * and requests layout after writing.</p>
 * <p>Sample usage:
 * <pre><code>Property PROPERTY = new LayoutParamProperty() {
 *     &#064;Override
 *     protected Integer readValue(LayoutParams params) {
 *         return ((SpecialLayoutParams)params).getWidth();
 *     }
 *     &#064;Override
 *     protected void writeValue(LayoutParams params, Integer value) {
 *         ((SpecialLayoutParams)params).setWidth(value);
 *     }
 * };</code></pre>
 * </p>
 */
public abstract class LayoutParamProperty extends Property<View, Integer> {
    /**
     * The constructor is package-private, so subclasses can only be declared in this package.
     */
    private static transient IpChange $ipChange;

    LayoutParamProperty() {
        super(Integer.class, "layoutParams");
    }

    @Override
    public Integer get(View object) {
        return getValue(object);
    }

    @Override
    public void set(View object, Integer value) {
        setValue(object, value);
    }

    /**
     * Read the property value.
     */
    public Integer getValue(View object) {
        // Returns 0 when the view or its layout params are null. An animator reading a start value
        // then begins from 0.
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "89623")) {
            return (Integer) change.ipc$dispatch("89623", new Object[]{this, object});
        }
        if (object != null) {
            ViewGroup.LayoutParams params = object.getLayoutParams();
            if (params != null) {
                return readValue(params);
            }
        }
        return 0;
    }

    /**
     * Write the property value.
     * After calling this method, the view requests layout.
     */
    public void setValue(View object, Integer value) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "89634")) {
            change.ipc$dispatch("89634", new Object[]{this, object, value});
            return;
        }
        // Does nothing when the view has no layout params, for example before it has been given
        // any.
        if (object != null) {
            ViewGroup.LayoutParams params = object.getLayoutParams();
            if (params != null) {
                writeValue(params, value);
                // Changing the params object in place does not trigger a new layout, so one is
                // requested explicitly.
                object.requestLayout();
            }
        }
    }

    protected abstract Integer readValue(ViewGroup.LayoutParams params);

    protected abstract void writeValue(ViewGroup.LayoutParams params, Integer value);
}
