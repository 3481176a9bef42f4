/*
 * Binds a search-result shop card's fields to child views found by resource ID in a given root,
 * and routes taps on the name view to the card's onClickShopName. The constructor fills every
 * field, casting where a concrete type is needed, and keeps the name view so unbind can later
 * detach its listener. unbind nulls each field and then the target, so only the first call
 * succeeds. Both the click handler and unbind first read the static $ipChange and, when it holds
 * an IpChange, pass the call to it instead of running their own body.
 */
package me.ele.cart.view.recommend;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.cart.R;
import me.ele.component.widget.SpanTextView;

public class SearchFoodShopCardView_ViewBinding<T extends SearchFoodShopCardView> implements Unbinder {
    public static transient volatile IpChange $ipChange;
    public T target;
    /**
     * Held only so unbind can remove the click listener installed on the name view.
     */
    private View shopNameView;

    static {
        // Runs once when the class is initialised, reporting it through ReportUtil.
        ReportUtil.addClassCallTime(1538953384);
        ReportUtil.addClassCallTime(714422221);
    }

    @UiThread
    public SearchFoodShopCardView_ViewBinding(final T t, View view) {
        this.target = t;
        // The description names both the field and the click method, so a missing name_view gives
        // an error that mentions both uses of the ID.
        View findRequiredView = Utils.findRequiredView(view, R.id.name_view, "field 'nameView' and method 'onClickShopName'");
        t.nameView = Utils.castView(findRequiredView, R.id.name_view, "field 'nameView'", TextView.class);
        this.shopNameView = findRequiredView;
        // A debouncing listener is used so rapid repeated taps on the name do not each run the
        // handler.
        findRequiredView.setOnClickListener(new DebouncingOnClickListener() {
            public static transient volatile IpChange $ipChange;

            @Override // butterknife.internal.DebouncingOnClickListener
            public void doClick(View view) {
                IpChange ipChange = $ipChange;
                if (ipChange == null || !(ipChange instanceof IpChange)) {
                    // t is the final constructor argument, so the listener always calls back into
                    // the card it was bound to, even after target is cleared.
                    t.onClickShopName();
                } else {
                    ipChange.ipc$dispatch("doClick.(Landroid/view/View;)V", new Object[]{this, view});
                }
            }
        });
        t.scoreView = Utils.findRequiredViewAsType(view, R.id.score_view, "field 'scoreView'", TextView.class);
        t.saleView = Utils.findRequiredViewAsType(view, R.id.sale_view, "field 'saleView'", TextView.class);
        t.reachOnTimeView = Utils.findRequiredView(view, R.id.reach_ad, "field 'reachOnTimeView'");
        t.hummingBirdView = Utils.findRequiredViewAsType(view, R.id.humming_bird_view, "field 'hummingBirdView'", TextView.class);
        t.feeInfoView = Utils.findRequiredViewAsType(view, R.id.fee_info_view, "field 'feeInfoView'", TextView.class);
        t.distanceTimeView = Utils.findRequiredViewAsType(view, R.id.distance_time_view, "field 'distanceTimeView'", SpanTextView.class);
        t.promotionContainer = Utils.findRequiredViewAsType(view, R.id.promotion_container, "field 'promotionContainer'", ViewGroup.class);
        t.promotionView = Utils.findRequiredViewAsType(view, R.id.promotion_view, "field 'promotionView'", ShopItemPromotionView.class);
        t.fillSpaceView = Utils.findRequiredView(view, R.id.fill_space_view, "field 'fillSpaceView'");
        t.btnDismissView = Utils.findRequiredView(view, R.id.btn_dismiss, "field 'btnDismissView'");
        t.brandIndicator = Utils.findRequiredView(view, R.id.brand_indicator, "field 'brandIndicator'");
    }

    @Override // butterknife.Unbinder
    @CallSuper
    public void unbind() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            T t = this.target;
            if (t != null) {
                t.nameView = null;
                t.scoreView = null;
                t.saleView = null;
                t.reachOnTimeView = null;
                t.hummingBirdView = null;
                t.feeInfoView = null;
                t.distanceTimeView = null;
                t.promotionContainer = null;
                t.promotionView = null;
                t.fillSpaceView = null;
                t.btnDismissView = null;
                t.brandIndicator = null;
                // The listener is removed before the reference is dropped; otherwise the view
                // would keep holding the anonymous listener and, through it, the card.
                this.shopNameView.setOnClickListener(null);
                this.shopNameView = null;
                this.target = null;
                return;
            }
            // Reached only when target is already null, which means unbind has been called before.
            throw new IllegalStateException("Bindings already cleared.");
        }
        ipChange.ipc$dispatch("unbind.()V", new Object[]{this});
    }
}
