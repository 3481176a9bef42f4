/*
 * Shows the checkout total and any discount for a bound cart, and turns the confirm view's clicks
 * into an order submission. bindCart must supply the CheckoutInfo and OrderParams first, since
 * validation, request building and the success steps all read them; hasCart reports whether both
 * are set. submitOrder runs checkOrderReady, builds an OrderRequest from the cart plus the
 * optional order parameters, and sends it with an OrderCallbackImpl. onOrderSuccess then resets
 * shared shopping and checkout state.
 */
package me.ele.booking.ui.checkout;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.InjectView;

import javax.inject.Inject;

import me.ele.AppContext;
import me.ele.Analytics;
import me.ele.CartManager;
import me.ele.CheckoutInfo;
import me.ele.CheckoutSession;
import me.ele.DataSource;
import me.ele.service.booking.model.DeliverAddress;
import me.ele.LocationProvider;
import me.ele.OrderCallback;
import me.ele.OrderParams;
import me.ele.OrderRequest;
import me.ele.OrderRequestBuilder;
import me.ele.OrderSuccessEvent;
import me.ele.R;
import me.ele.ResUtils;
import me.ele.ShoppingState;
import me.ele.StringUtils;
import me.ele.VerificationCodeApi;
import me.ele.base.EventBus;
import me.ele.base.ViewBinder;
import me.ele.base.ui.AlertDialogBuilder;
import me.ele.base.ui.LoadingDialog;
import me.ele.base.ui.ConfirmListener;
import me.ele.booking.ui.checkout.address.CheckoutDeliverAddressListActivity;
import me.ele.booking.ui.checkout.address.CheckoutEditDeliverAddressActivity;
import me.ele.booking.ui.checkout.dialog.AddressDialog;
import me.ele.shopping.ui.pindan.PindanManager;

public class CheckoutMakeOrderView extends RelativeLayout {

    @Inject
    protected AppContext userManager;
    @Inject
    protected VerificationCodeApi orderService;
    @Inject
    protected LocationProvider cartManager;
    @Inject
    protected CartManager menuManager;
    @InjectView(R.id.discount_fee)
    protected TextView discountFeeView;
    LoadingDialog loadingDialog;
    @Inject
    protected DataSource dataSource;
    @InjectView(R.id.confirm)
    protected View makeOrderView;
    @InjectView(R.id.summary)
    protected TextView summaryView;
    private ConfirmListener confirmListener;
    AddressDialog addressDialog;
    CheckoutInfo cart;
    private OrderParams orderParams;

    public CheckoutMakeOrderView(Context context) {
        this(context, null);
    }

    public CheckoutMakeOrderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CheckoutMakeOrderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        inflate(context, R.layout.checkout_make_order, this);
        ViewBinder.a(this, this);
        ViewBinder.a((Object) this);
        // initViews reads makeOrderView, which view injection assigns, so it must run after
        // inflation and the binder calls above.
        initViews();
    }

    private void initViews() {
        loadingDialog = new LoadingDialog(getContext());
        loadingDialog.setCancelable(false);
        addressDialog = new AddressDialogImpl(this);
        confirmListener = new ConfirmListenerImpl(this);
        // The same listener instance is kept in confirmListener so resetConfirm can reach it.
        makeOrderView.setOnClickListener(confirmListener);
    }

    /**
     * cartSign must be non-null. The discount row shows only for an amount above zero; zero or a
     * negative amount hides it, so rebinding with no discount clears an earlier one.
     */
    public void bindCart(CheckoutInfo cartSign, OrderParams orderParams) {
        this.cart = cartSign;
        this.orderParams = orderParams;
        this.summaryView.setText(ResUtils.a(R.string.checkout_total, StringUtils.c(cartSign.totalCost(false, true))));
        double discountFee = cartSign.getDiscountAmount();
        if (discountFee > 0) {
            this.discountFeeView.setVisibility(VISIBLE);
            this.discountFeeView.setText(ResUtils.a(R.string.checkout_discount, StringUtils.c(discountFee)));
        } else {
            this.discountFeeView.setVisibility(GONE);
        }
    }

    final boolean hasCart() {
        return cart != null && orderParams != null;
    }

    /**
     * Called after each failed check in checkOrderReady.
     */
    final void resetConfirm() {
        confirmListener.a();
    }

    private void showAddressWarning() {
        final boolean isFromPt = PindanManager.a().b();
        // The same flag picks the confirm label and is also passed to AddressWarningListener.
        final int confirmTextId = isFromPt ? R.string.i_see : R.string.change_restaurant;
        new AlertDialogBuilder(getContext()).a(R.string.address_confirm).e(confirmTextId).f(R.string.change_deliver_address).b(ResUtils.a(R.string.address_not_near_warning, getRestaurantName())).a(new AddressWarningListener(this, isFromPt)).b(false).b();
    }

    private void openDeliverAddress(DeliverAddress deliverAddress) {
        Intent intent = new Intent();
        if (userManager.k()) {
            intent.setComponent(new ComponentName(getContext(), CheckoutEditDeliverAddressActivity.class));
            intent.putExtra("deliver_address", deliverAddress).putExtra("need_set_cart_address", true);
        } else {
            intent.setComponent(new ComponentName(getContext(), CheckoutDeliverAddressListActivity.class));
        }
        getContext().startActivity(intent);
    }

    /**
     * Returns an empty string, not null, when the cart has no deliver address; the cart must
     * already be bound.
     */
    final String getDeliverAddressPhone() {
        DeliverAddress deliverAddress = cart.getDeliverAddress();
        return deliverAddress == null ? "" : deliverAddress.getPhone();
    }

    private String getRestaurantName() {
        return cart.getRestaurantName();
    }

    /**
     * Nothing is sent unless checkOrderReady passes. The callback gets a(ctx) before the request
     * is built and sent.
     */
    final void submitOrder(Activity ctx, String mark, String title, boolean isECoupon) {
        if (checkOrderReady(ctx)) {
            OrderCallback callback = createOrderCallback(ctx);
            callback.a(ctx);
            OrderRequestBuilder orderRequestBuilder = OrderRequest.a(cart.getCartSign(), cart.getDeliverAddressId(), cart.getSelectedPayMethodId(), cartManager.e());
            // Each optional value is set on the builder only when present: empty or null strings
            // and a null orderParams.a() leave the builder as created.
            if (!TextUtils.isEmpty(orderParams.d())) {
                orderRequestBuilder.a(orderParams.d());
            }
            if (!TextUtils.isEmpty(orderParams.c())) {
                orderRequestBuilder.b(orderParams.c());
            }
            if (orderParams.a() != null) {
                orderRequestBuilder.c(orderParams.a().getInvoicePayTo());
            }
            if (!TextUtils.isEmpty(mark)) {
                orderRequestBuilder.d(mark);
            }
            if (!TextUtils.isEmpty(title)) {
                orderRequestBuilder.e(title);
            }
            // Only true is passed on; a false flag makes no call.
            if (isECoupon) {
                orderRequestBuilder.a(true);
            }
            OrderRequest orderRequest = orderRequestBuilder.a();
            // There are two submission paths, chosen by userManager.l(). One passes
            // userManager.t() along with the server cart id. The other first hands the deliver
            // address id to userManager.a and then sends without it.
            if (userManager.l()) {
                orderService.a(userManager.t(), cart.getServerCartId(), orderRequest, callback);
            } else {
                userManager.a(cart.getDeliverAddressId());
                orderService.a(cart.getServerCartId(), orderRequest, callback);
            }
        }
    }

    /**
     * Checks run in a fixed order and stop at the first failure, which shows its message (a toast,
     * or the address dialog for a too-far address) and calls resetConfirm. For example, a cart
     * with no address and no pay method reports only the missing address. Returns true only when
     * all four checks pass.
     */
    private boolean checkOrderReady(Activity activity) {
        boolean result = false;
        if (!cart.hasSelectedDeliverAddress()) {
            Toast.makeText(activity, R.string.please_choose_deliver_address, Toast.LENGTH_SHORT).show();
            resetConfirm();
        } else if (cart.isAddressTooFar()) {
            Analytics.a(this, 1666);
            showAddressWarning();
            resetConfirm();
        } else if (cart.isBookOnly() && StringUtils.e(orderParams.c())) {
            Toast.makeText(activity, R.string.restaurant_is_book_only_please_select_deliver_time, Toast.LENGTH_SHORT).show();
            resetConfirm();
        } else if (cart.getSelectedPayMethod() == null) {
            Toast.makeText(getContext(), R.string.please_selected_paymethod, Toast.LENGTH_SHORT).show();
            resetConfirm();
        } else {
            result = true;
        }
        return result;
    }

    private OrderCallback createOrderCallback(Activity ctx) {
        return new OrderCallbackImpl(this, ctx);
    }

    /**
     * Runs the success steps in sequence; the first reads cart.getRestaurantId(), so the cart must
     * still be bound. It also posts an OrderSuccessEvent on the EventBus for subscribers.
     */
    final void onOrderSuccess() {
        menuManager.a(cart.getRestaurantId()).a();
        menuManager.b();
        EventBus.a().e(new OrderSuccessEvent());
        ShoppingState.a().b();
        cartManager.a(dataSource.a());
        PindanManager.a().a(false);
        CheckoutSession.a().c();
    }
}
