/*
 * Connects ShopCouponPromotionDialog's view fields to the views of its content and routes clicks
 * on the mask and the close button to onClose. Construction finds each view by id beneath a source
 * view and attaches debounced click listeners. unbind clears those fields and listeners, and it
 * may succeed only once.
 */
package me.ele.shopping.ui.shop.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import me.ele.ClickTracker;
import me.ele.components.refresh.ClockLoadingView;
import me.ele.shopping.R;
import me.ele.shopping.widget.ObservableScrollView;

public class ShopCouponPromotionDialog_ViewBinding implements Unbinder {
    private ShopCouponPromotionDialog target;
    private View viewMask;
    private View viewCloseButton;

    @UiThread
    public ShopCouponPromotionDialog_ViewBinding(ShopCouponPromotionDialog shopCouponPromotionDialog) {
        // With no explicit source, the dialog window's decor view is searched, so the content view
        // has to be set already.
        this(shopCouponPromotionDialog, shopCouponPromotionDialog.getWindow().getDecorView());
    }

    @UiThread
    public ShopCouponPromotionDialog_ViewBinding(final ShopCouponPromotionDialog target, View source) {
        this.target = target;
        target.vTitle = (TextView) Utils.findRequiredViewAsType(source, R.id.title, "field 'vTitle'", TextView.class);
        target.vContainer = (LinearLayout) Utils.findRequiredViewAsType(source, R.id.list_container, "field 'vContainer'", LinearLayout.class);
        target.vBottomLayout = (RelativeLayout) Utils.findRequiredViewAsType(source, R.id.bottom_layout, "field 'vBottomLayout'", RelativeLayout.class);
        // The mask is both a field and a click target, so it is also kept in viewMask for unbind
        // to detach its listener.
        View view = Utils.findRequiredView(source, R.id.mask, "field 'vMask' and method 'onClose'");
        target.vMask = view;
        this.viewMask = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View clickedView) {
                // onClose runs before tracking, and any exception from ClickTracker is printed and
                // swallowed, so a tracking failure cannot keep the dialog from closing.
                target.onClose();
                try {
                    ClickTracker.trackClick(clickedView, this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        target.vLoadingLayout = (FrameLayout) Utils.findRequiredViewAsType(source, R.id.coupon_bottom_loading_layout, "field 'vLoadingLayout'", FrameLayout.class);
        target.vProgress = (ClockLoadingView) Utils.findRequiredViewAsType(source, R.id.cp_bottom_progress, "field 'vProgress'", ClockLoadingView.class);
        target.vList = (ObservableScrollView) Utils.findRequiredViewAsType(source, R.id.list, "field 'vList'", ObservableScrollView.class);
        target.vListFadingEdge = (ImageView) Utils.findRequiredViewAsType(source, R.id.list_fading_edge, "field 'vListFadingEdge'", ImageView.class);
        // The close button is only a click target, not a field, so this binding holds the only
        // reference needed to detach it.
        View view2 = Utils.findRequiredView(source, R.id.close_button, "method 'onClose'");
        this.viewCloseButton = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View clickedView) {
                target.onClose();
                try {
                    ClickTracker.trackClick(clickedView, this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * A second call throws IllegalStateException because target is already null. Listeners are
     * removed from the mask and close button so they no longer call into the dialog after release.
     */
    @CallSuper
    public void unbind() {
        ShopCouponPromotionDialog target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.vTitle = null;
        target.vContainer = null;
        target.vBottomLayout = null;
        target.vMask = null;
        target.vLoadingLayout = null;
        target.vProgress = null;
        target.vList = null;
        target.vListFadingEdge = null;
        this.viewMask.setOnClickListener(null);
        this.viewMask = null;
        this.viewCloseButton.setOnClickListener(null);
        this.viewCloseButton = null;
    }
}
