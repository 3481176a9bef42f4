/*
 * Binds CouponTakeConfirmDialog's fifteen view fields and its confirm and cancel clicks to views
 * under a root view, and reverses this in unbind. Every lookup is required, so the root must
 * contain each id. The confirm view is bound both as the vConfirm field and as a click target.
 * Each click listener debounces, calls the dialog's handler first and then reports the click to
 * ClickTracker.
 */
package me.ele.shopping.ui.shop.classic.view.coupon;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import me.ele.ClickTracker;
import me.ele.component.widget.RoundButton;
import me.ele.shopping.R;

public class CouponTakeConfirmDialog_ViewBinding implements Unbinder {
    private CouponTakeConfirmDialog target;
    /**
     * Kept only so that unbind can detach its listener.
     */
    private View confirmView;
    private View cancelView;

    @UiThread
    public CouponTakeConfirmDialog_ViewBinding(CouponTakeConfirmDialog target) {
        // Searches from the window's decor view, so the dialog's content must already be set when
        // this runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CouponTakeConfirmDialog_ViewBinding(final CouponTakeConfirmDialog target, View source) {
        this.target = target;
        target.vTitle = (TextView) Utils.findRequiredViewAsType(source, R.id.title, "field 'vTitle'", TextView.class);
        target.vDescription = (TextView) Utils.findRequiredViewAsType(source, R.id.description, "field 'vDescription'", TextView.class);
        target.vTakeContainer = (LinearLayout) Utils.findRequiredViewAsType(source, R.id.coupon_take_container, "field 'vTakeContainer'", LinearLayout.class);
        target.vExchangeContainer = (LinearLayout) Utils.findRequiredViewAsType(source, R.id.coupon_exchange_container, "field 'vExchangeContainer'", LinearLayout.class);
        target.vUpdateLeftLayout = (LinearLayout) Utils.findRequiredViewAsType(source, R.id.update_left_layout, "field 'vUpdateLeftLayout'", LinearLayout.class);
        target.vOriginExchangeValue = (TextView) Utils.findRequiredViewAsType(source, R.id.origin_exchange_value, "field 'vOriginExchangeValue'", TextView.class);
        target.vOriginExchangeValueUnit = (TextView) Utils.findRequiredViewAsType(source, R.id.origin_exchange_value_unit, "field 'vOriginExchangeValueUnit'", TextView.class);
        target.vOriginExchangeValueDesc = (TextView) Utils.findRequiredViewAsType(source, R.id.origin_exchange_value_desc, "field 'vOriginExchangeValueDesc'", TextView.class);
        target.vOriginUpdateValue = (TextView) Utils.findRequiredViewAsType(source, R.id.origin_update_value, "field 'vOriginUpdateValue'", TextView.class);
        target.vFinalValue = (TextView) Utils.findRequiredViewAsType(source, R.id.final_value, "field 'vFinalValue'", TextView.class);
        target.vShopName = (TextView) Utils.findRequiredViewAsType(source, R.id.shop_name, "field 'vShopName'", TextView.class);
        // The three icon views are bound as plain View, with no type check.
        target.vPacketLeft = Utils.findRequiredView(source, R.id.red_packet_icon_left, "field 'vPacketLeft'");
        target.vPacketMiddle = Utils.findRequiredView(source, R.id.red_packet_icon_middle, "field 'vPacketMiddle'");
        target.vPacketRight = Utils.findRequiredView(source, R.id.red_packet_icon_right, "field 'vPacketRight'");
        // One lookup serves both the field and the click, so the same view is cast to RoundButton
        // and given the listener.
        View view = Utils.findRequiredView(source, R.id.confirm, "field 'vConfirm' and method 'clickConfirm'");
        // Throws if the view with this id is not a RoundButton.
        target.vConfirm = (RoundButton) Utils.castView(view, R.id.confirm, "field 'vConfirm'", RoundButton.class);
        this.confirmView = view;
        // The handler runs before tracking. Any exception from ClickTracker is printed and
        // swallowed, so it cannot break the click.
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.clickConfirm();
                try {
                    ClickTracker.track(p0, this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        view = Utils.findRequiredView(source, R.id.cancel, "method 'clickCancelButton'");
        this.cancelView = view;
        // Cancel has no field; it only gets this listener.
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.clickCancelButton();
                try {
                    ClickTracker.track(p0, this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @CallSuper
    public void unbind() {
        CouponTakeConfirmDialog target = this.target;
        if (target == null) {
            // Guards against a second unbind, because the first one sets target to null.
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Target is nulled before the fields are cleared, so any later unbind fails at the check
        // above.
        this.target = null;
        target.vTitle = null;
        target.vDescription = null;
        target.vTakeContainer = null;
        target.vExchangeContainer = null;
        target.vUpdateLeftLayout = null;
        target.vOriginExchangeValue = null;
        target.vOriginExchangeValueUnit = null;
        target.vOriginExchangeValueDesc = null;
        target.vOriginUpdateValue = null;
        target.vFinalValue = null;
        target.vShopName = null;
        target.vPacketLeft = null;
        target.vPacketMiddle = null;
        target.vPacketRight = null;
        target.vConfirm = null;
        // Detaching the listeners drops the anonymous classes that capture target, so the dialog
        // is no longer reachable through these views.
        this.confirmView.setOnClickListener(null);
        this.confirmView = null;
        this.cancelView.setOnClickListener(null);
        this.cancelView = null;
    }
}
