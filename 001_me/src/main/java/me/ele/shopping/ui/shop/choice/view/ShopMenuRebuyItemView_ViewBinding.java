/*
 * Binds the rebuy row's message and food-name views and sends taps on its rebuy button to
 * onClickRebuy through a debouncing listener. The tapped view is kept in a field so that unbind
 * can detach the listener and drop every reference.
 */
package me.ele.shopping.ui.shop.choice.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import me.ele.ClickTracker;
import me.ele.shopping.R;

public class ShopMenuRebuyItemView_ViewBinding implements Unbinder {
    private ShopMenuRebuyItemView target;
    private View view2131821523;

    @UiThread
    public ShopMenuRebuyItemView_ViewBinding(ShopMenuRebuyItemView target) {
        this(target, target);
    }

    @UiThread
    public ShopMenuRebuyItemView_ViewBinding(final ShopMenuRebuyItemView target, View source) {
        this.target = target;
        target.vMessage = Utils.findRequiredViewAsType(source, R.id.message, "field 'vMessage'", TextView.class);
        target.vFoods = Utils.findRequiredViewAsType(source, R.id.foods, "field 'vFoods'", TextView.class);
        // The description names the method because this view is looked up only to carry the click
        // handler.
        View view = Utils.findRequiredView(source, R.id.rebuy, "method 'onClickRebuy'");
        this.view2131821523 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickRebuy();
                // Tracking errors are printed and swallowed after the handler has already run.
                try {
                    ClickTracker.trackClick(p0, this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ShopMenuRebuyItemView target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.vMessage = null;
        target.vFoods = null;
        // Removing the listener stops the kept view from calling back into a released target.
        this.view2131821523.setOnClickListener(null);
        this.view2131821523 = null;
    }
}
