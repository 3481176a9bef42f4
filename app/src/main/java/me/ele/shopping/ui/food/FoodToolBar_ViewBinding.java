/*
 * Connects a FoodToolBar to its layout: the constructor finds each required view under source,
 * casts the two buttons to ImageView and gives them click listeners that forward to the target's
 * onClick. unbind reverses this by clearing the target's view fields and the listeners, and may
 * run only once per binding.
 */
package me.ele.shopping.ui.food;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import me.ele.shopping.R;

public class FoodToolBar_ViewBinding<T extends FoodToolBar> implements Unbinder {

    /**
     * Cleared by unbind; a null value marks the binding as already released.
     */
    public T target;

    /**
     * Kept so unbind can detach the click listeners it installed.
     */
    private View shareView;
    private View closeView;

    @UiThread
    public FoodToolBar_ViewBinding(final T target, View source) {
        this.target = target;

        target.vMask = Utils.findRequiredView(source, R.id.v_mask, "field 'vMask'");
        target.vItemsLayout = Utils.findRequiredView(source, R.id.v_items_layout, "field 'vItemsLayout'");
        // findRequiredView fails with the quoted description when the id is absent, so a layout
        // missing a button breaks construction rather than leaving a null field.
        View view = Utils.findRequiredView(source, R.id.v_share, "field 'vShare' and method 'onClick'");
        target.vShare = Utils.castView(view, R.id.v_share, "field 'vShare'", ImageView.class);
        shareView = view;
        // The debouncing listener drops clicks that arrive in quick succession, so fast repeated
        // taps do not call onClick twice.
        shareView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        View view1 = Utils.findRequiredView(source, R.id.v_close, "field 'vClose' and method 'onClick'");
        target.vClose = Utils.castView(view1, R.id.v_close, "field 'vClose'", ImageView.class);
        closeView = view1;
        closeView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind call throws instead of silently doing nothing.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        target.vMask = null;
        target.vItemsLayout = null;
        target.vShare = null;
        target.vClose = null;

        // Removing the listeners stops them from holding a reference to the target after
        // unbinding.
        shareView.setOnClickListener(null);
        shareView = null;
        closeView.setOnClickListener(null);
        closeView = null;

        this.target = null;
    }
}
