/*
 * Connects FoodActivity's view fields to views found in the given source view, and routes clicks
 * on the mask to target.clickMask. Every lookup uses a required-view helper, so a missing id fails
 * during construction instead of leaving a null field. The mask view is also kept in this object,
 * so unbind can still remove its click listener after clearing the target's fields.
 */
package me.ele.shopping.ui.food;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import me.ele.cart.view.LocalCartView;
import me.ele.shopping.R;

public class FoodActivity_ViewBinding<T extends FoodActivity> implements Unbinder {
    public T target;
    /**
     * Kept apart from target.vMask so the listener can be removed after the target's fields are
     * nulled.
     */
    private View maskView;

    @UiThread
    public FoodActivity_ViewBinding(final T target, View source) {
        this.target = target;
        target.vTopSpace = Utils.findRequiredViewAsType(source, R.id.top_space, "field 'vTopSpace'", FoodTopSpace.class);
        View view = Utils.findRequiredView(source, R.id.food_mask, "field 'vMask' and method 'clickMask'");
        target.vMask = view;
        this.maskView = view;
        // The debouncing listener drops taps that follow too closely on one already being handled,
        // so a quick double tap calls clickMask once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickMask();
            }
        });
        target.vDragLayout = Utils.findRequiredViewAsType(source, R.id.drag_layout, "field 'vDragLayout'", NestedDragLayout.class);
        target.vFoodHeader = Utils.findRequiredViewAsType(source, R.id.food_header, "field 'vFoodHeader'", FoodHeaderLayout.class);
        target.vList = Utils.findRequiredViewAsType(source, R.id.list, "field 'vList'", RecyclerView.class);
        target.vToolBar = Utils.findRequiredViewAsType(source, R.id.food_toolbar, "field 'vToolBar'", FoodToolBar.class);
        target.vLocalCartView = Utils.findRequiredViewAsType(source, R.id.local_cart_view, "field 'vLocalCartView'", LocalCartView.class);
        target.vCartPlaceholder = Utils.findRequiredView(source, R.id.local_cart_placeholder, "field 'vCartPlaceholder'");
        target.vBottomLayout = Utils.findRequiredViewAsType(source, R.id.food_bottom_layout, "field 'vBottomLayout'", FoodBottomLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target.vTopSpace = null;
        target.vMask = null;
        target.vDragLayout = null;
        target.vFoodHeader = null;
        target.vList = null;
        target.vToolBar = null;
        target.vLocalCartView = null;
        target.vCartPlaceholder = null;
        target.vBottomLayout = null;
        // Removing the listener also drops the anonymous listener's hold on target, which it
        // captured as a final parameter.
        this.maskView.setOnClickListener(null);
        this.maskView = null;
        this.target = null;
    }
}
