/*
 * Wires the rejected-order dialog's fields and three buttons from a source view by id, and undoes
 * that on unbind. Each button gets a debounced listener that calls close,
 * remakeOrderOrBrowseOtherShops or gotoOrderDetail on the dialog and then reports the click to
 * ClickTracker. The button views are kept so unbind can remove their listeners. The only
 * constructor takes an explicit source view, so one must always be given.
 */
package me.ele.shopping.ui.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import me.ele.ClickTracker;
import me.ele.shopping.R;

public class OrderGotRejectedAlert_ViewBinding implements Unbinder {
    private OrderGotRejectedAlert target;

    /**
     * Held only so unbind can detach the listeners set on these views.
     */
    private View remakeButton;
    private View closeButton;
    private View detailButton;

    @UiThread
    public OrderGotRejectedAlert_ViewBinding(OrderGotRejectedAlert target, View source) {
        this.target = target;

        target.titleView = Utils.findRequiredViewAsType(source, R.id.sp_order_canceled_title, "field 'titleView'", TextView.class);
        target.descriptionView = Utils.findRequiredViewAsType(source, R.id.cancel_reason, "field 'descriptionView'", TextView.class);
        // The action button is both a field and a click target, so it is found once as a plain
        // view and then cast. The description names both uses in any lookup failure message.
        View view = Utils.findRequiredView(source, R.id.re_make_order_or_browse_other_shops, "field 'remakeOrderView' and method 'remakeOrderOrBrowseOtherShops'");
        target.remakeOrderView = Utils.castView(view, R.id.re_make_order_or_browse_other_shops, "field 'remakeOrderView'", TextView.class);
        remakeButton = view;
        // The dialog's handler runs before tracking, and any exception thrown by ClickTracker is
        // printed and swallowed so it cannot break the click.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.remakeOrderOrBrowseOtherShops();
                try {
                    ClickTracker.trackClick(v, this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        target.couponLayout = Utils.findRequiredViewAsType(source, R.id.coupon_layout, "field 'couponLayout'", LinearLayout.class);
        target.couponValueView = Utils.findRequiredViewAsType(source, R.id.coupon_value, "field 'couponValueView'", TextView.class);
        target.couponTitleView = Utils.findRequiredViewAsType(source, R.id.coupon_title, "field 'couponTitleView'", TextView.class);
        target.couponLimitsView = Utils.findRequiredViewAsType(source, R.id.coupon_limits, "field 'couponLimitsView'", TextView.class);
        // The close and details buttons have no field, so they are looked up only to receive
        // listeners.
        view = Utils.findRequiredView(source, R.id.close, "method 'close'");
        closeButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.close();
                try {
                    ClickTracker.trackClick(v, this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        view = Utils.findRequiredView(source, R.id.go_to_order_detail, "method 'gotoOrderDetail'");
        detailButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.gotoOrderDetail();
                try {
                    ClickTracker.trackClick(v, this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        OrderGotRejectedAlert target = this.target;
        // A second call throws because target is already null. After the first call the listeners
        // are removed, so the buttons no longer call into the dialog.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.titleView = null;
        target.descriptionView = null;
        target.remakeOrderView = null;
        target.couponLayout = null;
        target.couponValueView = null;
        target.couponTitleView = null;
        target.couponLimitsView = null;

        remakeButton.setOnClickListener(null);
        remakeButton = null;
        closeButton.setOnClickListener(null);
        closeButton = null;
        detailButton.setOnClickListener(null);
        detailButton = null;
    }
}
