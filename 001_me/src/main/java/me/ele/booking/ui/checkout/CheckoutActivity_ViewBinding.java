/*
 * Connects a checkout activity's view fields to the views in its inflated layout, and later clears
 * them. The constructor finds each view by resource id under source, checks its class and assigns
 * it to the matching field on target. unbind nulls the same fields and then drops target. The two
 * methods must stay in step: every field set in the constructor is nulled in unbind, and a binding
 * can be unbound only once.
 */
package me.ele.booking.ui.checkout;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.tools.fd.runtime.IncrementalChange;
import com.android.tools.fd.runtime.InstantFixClassMap;

import me.ele.booking.R;
import me.ele.booking.ui.checkout.view.AnnounceView;
import me.ele.booking.ui.checkout.view.AnonymousView;
import me.ele.booking.ui.checkout.view.BuyerPhoneView;
import me.ele.booking.ui.checkout.view.FeeSpecView;
import me.ele.booking.ui.checkout.view.GiftMoneyView;
import me.ele.booking.ui.checkout.view.InsuranceView;
import me.ele.booking.ui.checkout.view.InvoiceView;
import me.ele.booking.ui.checkout.view.MerchantPromiseView;
import me.ele.booking.ui.checkout.view.OrderInfoView;
import me.ele.booking.ui.checkout.view.RemarksView;
import me.ele.booking.ui.checkout.view.SelfTakeProtocolView;
import me.ele.booking.ui.checkout.view.ServiceRemindView;
import me.ele.booking.ui.checkout.view.SuperVipMissionView;
import me.ele.booking.ui.checkout.view.TablewareView;
import me.ele.booking.ui.checkout.view.TyingFoodLayout;
import me.ele.booking.ui.checkout.view.TyingProductLayout;
import me.ele.components.refresh.ClockLoadingView;

public class CheckoutActivity_ViewBinding<T extends CheckoutActivity> implements Unbinder {
    /**
     * The bound activity. The constructor sets it and unbind resets it to null, which is how a
     * second unbind is detected.
     */
    public T target;

    @UiThread
    public CheckoutActivity_ViewBinding(T target, View source) {
        // The lookup result is ignored here: the constructor has no replacement path, so its body
        // always runs.
        InstantFixClassMap.get(15361, 77968);
        this.target = target;

        // findRequiredViewAsType throws IllegalStateException when an id is missing under source
        // or the view has another class, and the error names the field from the description
        // string. A layout that drops or retypes one of these views therefore fails at bind time,
        // not later as a null or cast error.
        target.remarksView = Utils.findRequiredViewAsType(source, R.id.note, "field 'remarksView'", RemarksView.class);
        target.invoiceView = Utils.findRequiredViewAsType(source, R.id.invoice, "field 'invoiceView'", InvoiceView.class);
        target.feeSpecView = Utils.findRequiredViewAsType(source, R.id.fee_spec, "field 'feeSpecView'", FeeSpecView.class);
        target.tablewareView = Utils.findRequiredViewAsType(source, R.id.tableware, "field 'tablewareView'", TablewareView.class);
        target.anonymousView = Utils.findRequiredViewAsType(source, R.id.anonymous_view, "field 'anonymousView'", AnonymousView.class);
        target.bottomTipView = Utils.findRequiredViewAsType(source, R.id.bottom_tip_view, "field 'bottomTipView'", BottomTipView.class);
        target.orderInfoView = Utils.findRequiredViewAsType(source, R.id.order_info_view, "field 'orderInfoView'", OrderInfoView.class);
        target.orderConfirmView = Utils.findRequiredViewAsType(source, R.id.make_order, "field 'orderConfirmView'", OrderConfirmView.class);
        target.giftMoneyView = Utils.findRequiredViewAsType(source, R.id.retail_gift_money, "field 'giftMoneyView'", GiftMoneyView.class);
        target.loadingView = Utils.findRequiredViewAsType(source, R.id.pay_loading_view, "field 'loadingView'", ClockLoadingView.class);
        // The container is checked only as a NestedScrollView, so the layout may use that class or
        // any subclass of it.
        target.scrollView = Utils.findRequiredViewAsType(source, R.id.checkout_container, "field 'scrollView'", NestedScrollView.class);
        target.tyingFoodLayout = Utils.findRequiredViewAsType(source, R.id.tying_food_layout, "field 'tyingFoodLayout'", TyingFoodLayout.class);
        target.serviceRemindView = Utils.findRequiredViewAsType(source, R.id.super_vip_hint, "field 'serviceRemindView'", ServiceRemindView.class);
        target.vipMissionView = Utils.findRequiredViewAsType(source, R.id.super_vip_mission, "field 'vipMissionView'", SuperVipMissionView.class);
        target.merchantPromiseView = Utils.findRequiredViewAsType(source, R.id.merchant_promise, "field 'merchantPromiseView'", MerchantPromiseView.class);
        target.tyingProductLayout = Utils.findRequiredViewAsType(source, R.id.tying_product_layout, "field 'tyingProductLayout'", TyingProductLayout.class);
        target.buyerPhoneView = Utils.findRequiredViewAsType(source, R.id.buyer_phone, "field 'buyerPhoneView'", BuyerPhoneView.class);
        target.checkoutAnnouncementView = Utils.findRequiredViewAsType(source, R.id.checkout_announcement, "field 'checkoutAnnouncementView'", AnnounceView.class);
        target.selfTakeProtocolView = Utils.findRequiredViewAsType(source, R.id.self_take_protocol_container, "field 'selfTakeProtocolView'", SelfTakeProtocolView.class);
        target.insuranceView = Utils.findRequiredViewAsType(source, R.id.insurance, "field 'insuranceView'", InsuranceView.class);
        target.deliverAddressToolbar = Utils.findRequiredViewAsType(source, R.id.checkout_base_toolbar, "field 'deliverAddressToolbar'", HeaderInfoToolbar.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // A replacement from InstantFixClassMap takes over the whole unbind, and the null check
        // and clearing below are skipped.
        IncrementalChange incrementalChange = InstantFixClassMap.get(15361, 77969);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(77969, this);
            return;
        }
        T target = this.target;
        // A null target means unbind already ran, so a second call throws instead of passing
        // silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Nulling the fields means the activity no longer holds the view tree through them once it
        // is unbound.
        target.remarksView = null;
        target.invoiceView = null;
        target.feeSpecView = null;
        target.tablewareView = null;
        target.anonymousView = null;
        target.bottomTipView = null;
        target.orderInfoView = null;
        target.orderConfirmView = null;
        target.giftMoneyView = null;
        target.loadingView = null;
        target.scrollView = null;
        target.tyingFoodLayout = null;
        target.serviceRemindView = null;
        target.vipMissionView = null;
        target.merchantPromiseView = null;
        target.tyingProductLayout = null;
        target.buyerPhoneView = null;
        target.checkoutAnnouncementView = null;
        target.selfTakeProtocolView = null;
        target.insuranceView = null;
        target.deliverAddressToolbar = null;

        // Dropping target marks this binding as spent; the check at the top relies on it.
        this.target = null;
    }
}
