/*
 * Connects a ShopRatedItemView to the views of its inflated card. The constructor looks up each
 * required view by id in source, fails when a view is missing or has the wrong type, and stores it
 * in the target's field. It also routes taps on the modify_rate view to onModifyRateClicked.
 * unbind reverses all of this once, clearing the fields and the click listener.
 */
package me.ele.order.ui.rate.adapter.shop;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import me.ele.ClickTracker;
import me.ele.order.R;

public class ShopRatedItemView_ViewBinding implements Unbinder {
    /**
     * Non-null until unbind runs, so it also serves as the already-unbound flag.
     */
    private ShopRatedItemView target;

    /**
     * Kept only so that unbind can detach the click listener.
     */
    private View modifyRateView;

    @UiThread
    public ShopRatedItemView_ViewBinding(final ShopRatedItemView target, View source) {
        this.target = target;

        target.logo = Utils.findRequiredViewAsType(source, R.id.logo, "field 'logo'", ImageView.class);
        target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
        target.anonymousHint = Utils.findRequiredViewAsType(source, R.id.anonymous_hint, "field 'anonymousHint'", TextView.class);
        target.orderDescription = Utils.findRequiredViewAsType(source, R.id.order_description, "field 'orderDescription'", TextView.class);
        target.shopRateScore = Utils.findRequiredViewAsType(source, R.id.rate_level_score, "field 'shopRateScore'", ShopRatingBar.class);
        target.packageRate = Utils.findRequiredViewAsType(source, R.id.package_rate, "field 'packageRate'", ShopRatingBar.class);
        target.foodTasteRate = Utils.findRequiredViewAsType(source, R.id.food_taste_rate, "field 'foodTasteRate'", ShopRatingBar.class);
        target.rateLevelText = Utils.findRequiredViewAsType(source, R.id.rate_level_text, "field 'rateLevelText'", TextView.class);
        target.userRateText = Utils.findRequiredViewAsType(source, R.id.user_rate_text, "field 'userRateText'", TextView.class);
        target.merchantReplyContainer = Utils.findRequiredViewAsType(source, R.id.merchant_reply_container, "field 'merchantReplyContainer'", LinearLayout.class);
        target.merchantReplyText = Utils.findRequiredViewAsType(source, R.id.merchant_reply_text, "field 'merchantReplyText'", TextView.class);
        target.merchantReplyTimestamp = Utils.findRequiredViewAsType(source, R.id.merchant_reply_text_timestamp, "field 'merchantReplyTimestamp'", TextView.class);
        target.dotDashDivider = Utils.findRequiredView(source, R.id.dot_dash_divider, "field 'dotDashDivider'");
        // A single lookup serves both the rateStateTextView field and the click binding, so the
        // same modify_rate view is cast and given the listener.
        View view = Utils.findRequiredView(source, R.id.modify_rate, "field 'rateStateTextView' and method 'onModifyRateClicked'");
        target.rateStateTextView = Utils.castView(view, R.id.modify_rate, "field 'rateStateTextView'", TextView.class);
        modifyRateView = view;
        // The debouncing listener drops rapid repeat taps. The handler runs before tracking, and
        // any exception from tracking is printed and swallowed so it cannot escape the click.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onModifyRateClicked();
                try {
                    ClickTracker.trackClick(clicked, this);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

            }
        });

    }

    @Override
    @CallSuper
    public void unbind() {
        // A second call throws. The fields are nulled and the listener is removed, so the card's
        // views no longer reach the target.
        ShopRatedItemView target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.logo = null;
        target.name = null;
        target.anonymousHint = null;
        target.orderDescription = null;
        target.shopRateScore = null;
        target.packageRate = null;
        target.foodTasteRate = null;
        target.rateLevelText = null;
        target.userRateText = null;
        target.merchantReplyContainer = null;
        target.merchantReplyText = null;
        target.merchantReplyTimestamp = null;
        target.dotDashDivider = null;
        target.rateStateTextView = null;

        modifyRateView.setOnClickListener(null);
        modifyRateView = null;
    }
}
