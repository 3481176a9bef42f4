/*
 * Connects a ShopRatedItemView to the views found under a source view, wires its one click
 * handler, and undoes all of that in unbind. The constructor looks up each required view by id and
 * casts it to the field's type. The action text's listener calls onModifyRateClicked and then
 * reports the click to ClickTracker. unbind may run only once: it nulls every field it set and
 * detaches the listener.
 */
package me.ele.order.ui.newrate.adapter.shop;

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
    private ShopRatedItemView target;

    /**
     * Kept so that unbind can clear the listener it attached.
     */
    private View rateClickView;

    @UiThread
    public ShopRatedItemView_ViewBinding(final ShopRatedItemView target, View source) {
        this.target = target;

        // Each lookup throws an exception naming the field if the id is absent under source or the
        // view has another type.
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
        View view;
        // One lookup feeds both the field and the click binding, so the error description names
        // both.
        view = Utils.findRequiredView(source, R.id.modify_rate, "field 'rateStateTextView' and method 'onModifyRateClicked'");
        target.rateStateTextView = Utils.castView(view, R.id.modify_rate, "field 'rateStateTextView'", TextView.class);
        rateClickView = view;
        // DebouncingOnClickListener ignores further clicks until the main thread has run its
        // posted reset, so a fast double tap runs the handler once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
            	target.onModifyRateClicked();
            	// Tracking runs after the handler, and any exception from it is caught, so
            	// tracking cannot block or undo the click's effect.
            	try{ClickTracker.trackClick(v, this);}catch(Exception e){e.printStackTrace();}
            }
        });
    }

    @CallSuper
    @Override public void unbind() {
        ShopRatedItemView target = this.target;
        // A second unbind throws, because the first one already nulled target.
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

        // Detaching the listener drops its captured reference to target.
        rateClickView.setOnClickListener(null);
        rateClickView = null;
    }
}
