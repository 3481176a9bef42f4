/*
 * Wires the views of an inflated shop-rating item into the fields of a ShopRatedItemView and
 * connects two of them to its click handlers. The constructor looks up each view by resource id
 * under source and casts it to the declared type, so the layout must already be inflated. The
 * modify and delete views are also stored in private fields. unbind undoes the constructor: it
 * nulls each target field, removes both listeners and drops the target, and it works only once.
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

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.uikit.extend.feature.view.TUrlImageView;

import me.ele.order.R;

public class ShopRatedItemView_ViewBinding<T extends ShopRatedItemView> implements Unbinder {
    /**
     * Static hook checked at the start of unbind; when it is non-null the call is forwarded to it
     * and none of the clearing below runs.
     */
    public static transient volatile IpChange $ipChange;
    /**
     * Set by the constructor and nulled by unbind, which treats null as already unbound.
     */
    public T target;

    /**
     * Same object as target.rateStateTextView, kept here so unbind can still remove its listener
     * after the target field is nulled.
     */
    private View rateStateView;

    private View deleteRateView;

    static {
        // Runs once when the class loads and reports it to ReportUtil; the constants are passed
        // through unchanged.
        ReportUtil.addClassCallTime(-369964021);
        ReportUtil.addClassCallTime(714422221);
    }

    @UiThread
    public ShopRatedItemView_ViewBinding(T target, View source) {
        this.target = target;

        // Each required lookup throws if the id is missing under source; the quoted text names the
        // field in that error.
        target.logo = Utils.findRequiredViewAsType(source, R.id.logo, "field 'logo'", ImageView.class);
        target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
        target.anonymousHint = Utils.findRequiredViewAsType(source, R.id.anonymous_hint, "field 'anonymousHint'", TextView.class);
        target.orderDescription = Utils.findRequiredViewAsType(source, R.id.order_content, "field 'orderDescription'", TextView.class);
        target.shopRateScore = Utils.findRequiredViewAsType(source, R.id.rate_score, "field 'shopRateScore'", ShopRatingBar.class);
        target.packageRate = Utils.findRequiredViewAsType(source, R.id.rate_package, "field 'packageRate'", ShopRatingBar.class);
        target.foodTasteRate = Utils.findRequiredViewAsType(source, R.id.rate_food_taste, "field 'foodTasteRate'", ShopRatingBar.class);
        target.rateLevelText = Utils.findRequiredViewAsType(source, R.id.rate_level_text, "field 'rateLevelText'", TextView.class);
        target.userRateText = Utils.findRequiredViewAsType(source, R.id.rate_text, "field 'userRateText'", TextView.class);
        target.merchantReplyContainer = Utils.findRequiredViewAsType(source, R.id.merchant_reply_container, "field 'merchantReplyContainer'", LinearLayout.class);
        target.merchantReplyText = Utils.findRequiredViewAsType(source, R.id.merchant_reply_text, "field 'merchantReplyText'", TextView.class);
        target.merchantReplyTimestamp = Utils.findRequiredViewAsType(source, R.id.merchant_reply_time_text, "field 'merchantReplyTimestamp'", TextView.class);
        target.dotDashDivider = Utils.findRequiredView(source, R.id.dot_dash_divider, "field 'dotDashDivider'");
        View view;
        // One lookup serves both the field and the click hook, which is why the error text names a
        // field and a method.
        view = Utils.findRequiredView(source, R.id.rate_state_tv, "field 'rateStateTextView' and method 'onModifyRateClicked'");
        target.rateStateTextView = Utils.castView(view, R.id.rate_state_tv, "field 'rateStateTextView'", TextView.class);
        rateStateView = view;
        // Butterknife's debouncing listener drops further clicks until a post queued on the main
        // thread after the first click has run, so a quick double tap calls onModifyRateClicked
        // once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onModifyRateClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.delete_rate_tv, "field 'deleteRateTextView' and method 'onDeleteRateClicked'");
        target.deleteRateTextView = Utils.castView(view, R.id.delete_rate_tv, "field 'deleteRateTextView'", TextView.class);
        deleteRateView = view;
        // Same pattern as the modify view; the clicked view argument is ignored and
        // onDeleteRateClicked takes no parameters.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onDeleteRateClicked();
            }
        });
        // The remaining dividers and the selected-state image get no listeners, so unbind only has
        // to null them.
        target.bottomDotDashDivider = Utils.findRequiredView(source, R.id.bottom_dot_dash_divider, "field 'bottomDotDashDivider'");
        target.shopRateDashDivider = Utils.findRequiredView(source, R.id.shop_rate_dash_divider, "field 'shopRateDashDivider'");
        target.shopRatingSelected = Utils.findRequiredViewAsType(source, R.id.shop_rating_selected_container, "field 'shopRatingSelected'", TUrlImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("unbind.()V", new Object[]{this});
            return;
        }

        T target = this.target;
        // A second call fails here, because the first call set this.target to null at the end.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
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
        target.deleteRateTextView = null;
        target.bottomDotDashDivider = null;
        target.shopRateDashDivider = null;
        target.shopRatingSelected = null;
        // The listeners are removed through the private references, so clearing the target fields
        // first does not lose access to these views.
        rateStateView.setOnClickListener(null);
        rateStateView = null;
        deleteRateView.setOnClickListener(null);
        deleteRateView = null;
        this.target = null;
    }
}
