/*
 * Connects a RateOrderDialog to its custom view. It looks up the title container, two buttons, the
 * logo, the name, the time and the new-shop view by id, and wires three clickable views to
 * rateThisOrder, neverAksAgain and close. Each click passes through a debouncing listener and then
 * a click tracker whose exceptions are printed and swallowed. unbind releases the fields and the
 * click listeners, and it may be called only once.
 */
package me.ele.order.ui.rate;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import me.ele.ClickTracker;
import me.ele.order.R;
import me.ele.order.widget.SuperscriptView;

public class RateOrderDialog_ViewBinding implements Unbinder {
    private RateOrderDialog target;

    /**
     * Kept so unbind can detach the listener from the rate-order button.
     */
    private View view2131821173;

    /**
     * Kept so unbind can detach the listener from the never-ask-again button.
     */
    private View view2131821174;

    /**
     * Kept so unbind can detach the listener from the close view.
     */
    private View view2131821013;

    @UiThread
    public RateOrderDialog_ViewBinding(final RateOrderDialog target, View source) {
        this.target = target;

        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", LinearLayout.class);
        View view;
        // One lookup serves both the field and the click handler, so the cast field and the
        // listener refer to the same view.
        view = Utils.findRequiredView(source, R.id.rate_this_order, "field 'rateOrderButton' and method 'rateThisOrder'");
        target.rateOrderButton = Utils.castView(view, R.id.rate_this_order, "field 'rateOrderButton'", Button.class);
        view2131821173 = view;
        // DebouncingOnClickListener suppresses rapid repeat clicks, so a burst of taps does not
        // open several rating screens.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.rateThisOrder(clicked);
                // Tracking runs after the handler, and any exception from it is only printed, so
                // it cannot block the click's action.
                try {
                    ClickTracker.track(clicked, this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        view = Utils.findRequiredView(source, R.id.never_ask_again, "field 'neverAskAgainButton' and method 'neverAksAgain'");
        target.neverAskAgainButton = Utils.castView(view, R.id.never_ask_again, "field 'neverAskAgainButton'", Button.class);
        view2131821174 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.neverAksAgain(clicked);
                try {
                    ClickTracker.track(clicked, this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        target.shopLogo = Utils.findRequiredViewAsType(source, R.id.shop_logo, "field 'shopLogo'", ImageView.class);
        target.shopName = Utils.findRequiredViewAsType(source, R.id.restaurant_name, "field 'shopName'", TextView.class);
        target.orderTime = Utils.findRequiredViewAsType(source, R.id.created_at, "field 'orderTime'", TextView.class);
        target.newShopIndicator = Utils.findRequiredViewAsType(source, R.id.new_shop_indicator, "field 'newShopIndicator'", SuperscriptView.class);
        // The close view is only a click target; the dialog has no field for it.
        view = Utils.findRequiredView(source, R.id.close, "method 'close'");
        view2131821013 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.close(clicked);
                try {
                    ClickTracker.track(clicked, this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        RateOrderDialog target = this.target;
        // A second unbind throws. Removing the listeners stops the views from referring to this
        // dialog.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.title = null;
        target.rateOrderButton = null;
        target.neverAskAgainButton = null;
        target.shopLogo = null;
        target.shopName = null;
        target.orderTime = null;
        target.newShopIndicator = null;

        view2131821173.setOnClickListener(null);
        view2131821173 = null;
        view2131821174.setOnClickListener(null);
        view2131821174 = null;
        view2131821013.setOnClickListener(null);
        view2131821013 = null;
    }
}
