/*
 * Binds the views of a ShopCouponItemView's layout to its fields and routes taps on the take
 * button to onClickTake. The constructor looks up each id, casting to the field's type, and fails
 * if a view is missing or of another type. It keeps the target and the button so that unbind can
 * clear every view field and detach the click listener. Because unbind nulls the target, a second
 * unbind throws.
 */
package me.ele.shopping.ui.shop.classic.view.coupon;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import me.ele.ClickTracker;
import me.ele.component.widget.NumTextView;
import me.ele.shopping.R;

public class ShopCouponItemView_ViewBinding implements Unbinder {
    private ShopCouponItemView target;
    private View takeButtonView;

    @UiThread
    public ShopCouponItemView_ViewBinding(ShopCouponItemView shopCouponItemView) {
        // With one argument, the ids are searched within the item view's own hierarchy.
        this(shopCouponItemView, shopCouponItemView);
    }

    @UiThread
    public ShopCouponItemView_ViewBinding(final ShopCouponItemView shopCouponItemView, View view) {
        this.target = shopCouponItemView;
        shopCouponItemView.vValue = (NumTextView) Utils.findRequiredViewAsType(view, R.id.value, "field 'vValue'", NumTextView.class);
        shopCouponItemView.vValueLayout = (ViewGroup) Utils.findRequiredViewAsType(view, R.id.value_layout, "field 'vValueLayout'", ViewGroup.class);
        shopCouponItemView.vTakeLayout = (ViewGroup) Utils.findRequiredViewAsType(view, R.id.take_layout, "field 'vTakeLayout'", ViewGroup.class);
        shopCouponItemView.vUnit = (TextView) Utils.findRequiredViewAsType(view, R.id.unit, "field 'vUnit'", TextView.class);
        shopCouponItemView.vTitle = (NumTextView) Utils.findRequiredViewAsType(view, R.id.title, "field 'vTitle'", NumTextView.class);
        // The button is found once as a plain View, so the same reference is cast for the vTake
        // field, given the click listener and kept for unbind.
        View findRequiredView = Utils.findRequiredView(view, R.id.btn_take, "field 'vTake' and method 'onClickTake'");
        shopCouponItemView.vTake = (TextView) Utils.castView(findRequiredView, R.id.btn_take, "field 'vTake'", TextView.class);
        this.takeButtonView = findRequiredView;
        // DebouncingOnClickListener drops taps that arrive before it has re-enabled itself, so a
        // rapid double tap reaches onClickTake only once.
        findRequiredView.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View clickedView) {
                shopCouponItemView.onClickTake();
                // Tracking runs after onClickTake, and any exception it throws is caught and
                // printed, so a tracking failure does not escape the click callback.
                try {
                    ClickTracker.trackClick(clickedView, this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        shopCouponItemView.vDescription = (TextView) Utils.findRequiredViewAsType(view, R.id.description, "field 'vDescription'", TextView.class);
        shopCouponItemView.vTakeTips = (TextView) Utils.findRequiredViewAsType(view, R.id.take_tips, "field 'vTakeTips'", TextView.class);
        // This field is bound as a plain View, so no cast or type check is applied.
        shopCouponItemView.vTakenStamp = Utils.findRequiredView(view, R.id.coupon_taken_stamp, "field 'vTakenStamp'");
        shopCouponItemView.vNewVipTip = (TextView) Utils.findRequiredViewAsType(view, R.id.new_vip_tip, "field 'vNewVipTip'", TextView.class);
    }

    @CallSuper
    public void unbind() {
        ShopCouponItemView shopCouponItemView = this.target;
        // target doubles as the bound flag: null means unbind already ran, so a repeated call
        // throws IllegalStateException.
        if (shopCouponItemView == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The target is cleared before the fields, so a later unbind fails fast even though
        // clearing continues below.
        this.target = null;
        shopCouponItemView.vValue = null;
        shopCouponItemView.vValueLayout = null;
        shopCouponItemView.vTakeLayout = null;
        shopCouponItemView.vUnit = null;
        shopCouponItemView.vTitle = null;
        shopCouponItemView.vTake = null;
        shopCouponItemView.vDescription = null;
        shopCouponItemView.vTakeTips = null;
        shopCouponItemView.vTakenStamp = null;
        shopCouponItemView.vNewVipTip = null;
        // Removing the listener releases the item view that the anonymous click listener captured.
        this.takeButtonView.setOnClickListener(null);
        this.takeButtonView = null;
    }
}
