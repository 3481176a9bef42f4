/*
 * Wires the dialog's view fields and close handlers by looking up each view by id under a root
 * view, failing if any required view is missing. The one-argument constructor uses the dialog
 * window's decor view as that root. The mask and the close button both route clicks to onClose,
 * which starts the slide-out. unbind reverses this work and may run only once.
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
    /**
     * Held so that unbind can detach the click listeners.
     */
    private View maskClickListenerView;
    private View closeClickListenerView;

    @UiThread
    public ShopCouponPromotionDialog_ViewBinding(ShopCouponPromotionDialog target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ShopCouponPromotionDialog_ViewBinding(final ShopCouponPromotionDialog target, View source) {
        this.target = target;
        target.vTitle = Utils.findRequiredViewAsType(source, R.id.title, "field \'vTitle\'", TextView.class);
        target.vContainer = Utils.findRequiredViewAsType(source, R.id.list_container, "field \'vContainer\'", LinearLayout.class);
        target.vBottomLayout = Utils.findRequiredViewAsType(source, R.id.bottom_layout, "field \'vBottomLayout\'", RelativeLayout.class);
        View view = Utils.findRequiredView(source, R.id.mask, "field \'vMask\' and method \'onClose\'");
        target.vMask = view;
        this.maskClickListenerView = view;
        // Debounced clicks call onClose first and then report the click; any error from the
        // tracker is printed and ignored, so it cannot stop the close.
        view.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View clicked) {
                target.onClose();

                try {
                    ClickTracker.trackClick(clicked, this);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
        target.vLoadingLayout = Utils.findRequiredViewAsType(source, R.id.coupon_bottom_loading_layout, "field \'vLoadingLayout\'", FrameLayout.class);
        target.vProgress = Utils.findRequiredViewAsType(source, R.id.cp_bottom_progress, "field \'vProgress\'", ClockLoadingView.class);
        target.vList = Utils.findRequiredViewAsType(source, R.id.list, "field \'vList\'", ObservableScrollView.class);
        target.vListFadingEdge = Utils.findRequiredViewAsType(source, R.id.list_fading_edge, "field \'vListFadingEdge\'", ImageView.class);
        // The close button is used only for its click and is not stored in a dialog field.
        View view2 = Utils.findRequiredView(source, R.id.close_button, "method \'onClose\'");
        this.closeClickListenerView = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View clicked) {
                target.onClose();

                try {
                    ClickTracker.trackClick(clicked, this);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Clears the target's fields and both listeners. A second call throws IllegalStateException
     * because target is already null.
     */
    @Override
    @CallSuper
    public void unbind() {
        ShopCouponPromotionDialog target = this.target;
        if(target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.vTitle = null;
            target.vContainer = null;
            target.vBottomLayout = null;
            target.vMask = null;
            target.vLoadingLayout = null;
            target.vProgress = null;
            target.vList = null;
            target.vListFadingEdge = null;
            this.maskClickListenerView.setOnClickListener(null);
            this.maskClickListenerView = null;
            this.closeClickListenerView.setOnClickListener(null);
            this.closeClickListenerView = null;
        }
    }
}
