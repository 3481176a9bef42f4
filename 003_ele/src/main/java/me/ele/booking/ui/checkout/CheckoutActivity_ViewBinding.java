/*
 * Binds the activity's view fields to views in its layout. The constructor looks up each id under
 * the source view, checks the type and assigns the view to the matching field of the target, and
 * unbind clears every field it set. A missing view or a view of another class makes
 * findRequiredViewAsType throw, with the quoted field name in the message. The binder keeps the
 * target until unbind, which can run only once.
 */
package me.ele.booking.ui.checkout;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.v4.widget.NestedScrollView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.ele.booking.R;
import me.ele.booking.ui.checkout.view.AnonymousView;
import me.ele.booking.ui.checkout.view.DeliveryAddressView;
import me.ele.booking.ui.checkout.view.DeliveryTimeView;
import me.ele.booking.ui.checkout.view.FeeSpecView;
import me.ele.booking.ui.checkout.view.InvoiceView;
import me.ele.booking.ui.checkout.view.MerchantPromiseView;
import me.ele.booking.ui.checkout.view.PayMethodView;
import me.ele.booking.ui.checkout.view.RemarksView;
import me.ele.booking.ui.checkout.view.SuperVipView;
import me.ele.booking.ui.checkout.view.TablewareView;
import me.ele.booking.ui.checkout.view.TyingFoodLayout;
import me.ele.booking.ui.checkout.view.TyingProductLayout;
import me.ele.components.refresh.ClockLoadingView;

public class CheckoutActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind; null marks the bindings as cleared.
     */
    private CheckoutActivity target;

    /**
     * Marked for the UI thread, where view lookups must run.
     */
    @UiThread
    public CheckoutActivity_ViewBinding(CheckoutActivity target) {
        // Uses the window's decor view as the root, so the whole activity window is searched.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CheckoutActivity_ViewBinding(CheckoutActivity target, View source) {
        this.target = target;

        // Each lookup is by resource id; the string only names the field in the error raised when
        // the view is absent or of another type.
        target.remarksView = Utils.findRequiredViewAsType(source, R.id.note, "field 'remarksView'", RemarksView.class);
        target.invoiceView = Utils.findRequiredViewAsType(source, R.id.invoice, "field 'invoiceView'", InvoiceView.class);
        target.feeSpecView = Utils.findRequiredViewAsType(source, R.id.fee_spec, "field 'feeSpecView'", FeeSpecView.class);
        target.tablewareView = Utils.findRequiredViewAsType(source, R.id.tableware, "field 'tablewareView'", TablewareView.class);
        target.payMethodView = Utils.findRequiredViewAsType(source, R.id.pay_method, "field 'payMethodView'", PayMethodView.class);
        target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.appbar_layout, "field 'appBarLayout'", AppBarLayout.class);
        target.superVipView = Utils.findRequiredViewAsType(source, R.id.super_vip_hint, "field 'superVipView'", SuperVipView.class);
        target.anonymousView = Utils.findRequiredViewAsType(source, R.id.anonymous_view, "field 'anonymousView'", AnonymousView.class);
        target.bottomTipView = Utils.findRequiredViewAsType(source, R.id.bottom_tip_view, "field 'bottomTipView'", BottomTipView.class);
        target.addressView = Utils.findRequiredViewAsType(source, R.id.address_view, "field 'addressView'", DeliveryAddressView.class);
        target.orderConfirmView = Utils.findRequiredViewAsType(source, R.id.make_order, "field 'orderConfirmView'", OrderConfirmView.class);
        target.deliverTimeView = Utils.findRequiredViewAsType(source, R.id.deliver_time, "field 'deliverTimeView'", DeliveryTimeView.class);
        target.loadingView = Utils.findRequiredViewAsType(source, R.id.pay_loading_view, "field 'loadingView'", ClockLoadingView.class);
        target.scrollView = Utils.findRequiredViewAsType(source, R.id.checkout_container, "field 'scrollView'", NestedScrollView.class);
        target.tyingFoodLayout = Utils.findRequiredViewAsType(source, R.id.tying_food_layout, "field 'tyingFoodLayout'", TyingFoodLayout.class);
        target.countDownView = Utils.findRequiredViewAsType(source, R.id.count_down_view, "field 'countDownView'", StoreCloseCountDownView.class);
        target.merchantPromiseView = Utils.findRequiredViewAsType(source, R.id.merchant_promise, "field 'merchantPromiseView'", MerchantPromiseView.class);
        target.tyingProductLayout = Utils.findRequiredViewAsType(source, R.id.tying_product_layout, "field 'tyingProductLayout'", TyingProductLayout.class);
        target.storeOpenTimeView = Utils.findRequiredViewAsType(source, R.id.store_open_time_view, "field 'storeOpenTimeView'", StoreOpenTimeView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // The target is copied into a local and the field nulled before clearing, so a second
        // unbind throws IllegalStateException instead of running again.
        CheckoutActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Nulling the fields drops the activity's references to its views; any later use of them
        // in the activity throws NullPointerException.
        target.remarksView = null;
        target.invoiceView = null;
        target.feeSpecView = null;
        target.tablewareView = null;
        target.payMethodView = null;
        target.appBarLayout = null;
        target.superVipView = null;
        target.anonymousView = null;
        target.bottomTipView = null;
        target.addressView = null;
        target.orderConfirmView = null;
        target.deliverTimeView = null;
        target.loadingView = null;
        target.scrollView = null;
        target.tyingFoodLayout = null;
        target.countDownView = null;
        target.merchantPromiseView = null;
        target.tyingProductLayout = null;
        target.storeOpenTimeView = null;
    }
}
