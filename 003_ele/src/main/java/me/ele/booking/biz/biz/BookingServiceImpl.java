/*
 * Implements BookingService by forwarding each call to one of four HTTP API interfaces and
 * enqueuing the result on the caller's callback. No call waits for the response or keeps any
 * state. Checkout, quote and order calls add a ShardHeader whose shop id comes from a different
 * argument in each method. cancelOrder and queryDiscount also read the logged-in user's id from
 * UserService. All fields are filled by BookingComponent.injectBookingService, which must run
 * before any method is called.
 */
package me.ele.booking.biz.biz;

import javax.inject.Inject;
import javax.inject.Provider;

import me.ele.BindsTo;
import me.ele.Callback2;
import me.ele.UserService;
import me.ele.base.http.ShardHeader;
import me.ele.booking.biz.CheckoutManager;
import me.ele.booking.biz.api.CheckoutApi;
import me.ele.booking.biz.api.CheckoutApi.CartSigBody;
import me.ele.booking.biz.api.CheckoutApi.CheckoutBody;
import me.ele.booking.biz.api.CheckoutApi2;
import me.ele.booking.biz.api.CheckoutApi2.MakeOrderBody;
import me.ele.booking.biz.api.InvoiceApi;
import me.ele.booking.biz.api.InvoiceApi.InvoiceDraftRequest;
import me.ele.booking.biz.api.InvoiceApi.InvoiceRequest;
import me.ele.booking.biz.api.PayApi;
import me.ele.booking.biz.api.PaymentApi.PayRequest;
import me.ele.booking.biz.api.PaymentApi.PayResponse;
import me.ele.booking.biz.callback.BookingCallback;
import me.ele.booking.biz.callback.ListCallback;
import me.ele.booking.biz.callback.StringGridCallback;
import me.ele.booking.biz.model.InvoiceRef;
import me.ele.component.verification.VerifyResponse;
import me.ele.component.verification.VerifyType;
import me.ele.service.booking.model.RenewScheme;

@BindsTo(BookingService.class)
public class BookingServiceImpl implements BookingService {

    /**
     * Held as Providers and resolved with get() on each call, so the API instance is requested
     * from the injector at call time rather than at injection.
     */
    @Inject
    protected Provider<CheckoutApi> checkoutApiProvider;

    @Inject
    protected Provider<InvoiceApi> invoiceApiProvider;

    @Inject
    protected Provider<CheckoutApi2> checkoutApi2Provider;

    @Inject
    protected Provider<PayApi> payApiProvider;

    /**
     * Used only for getUserId() in cancelOrder and queryDiscount; other methods take the user id
     * solely from their arguments.
     */
    @Inject
    protected UserService locator;

    @Override
    public void queryPriceForUser(String userId, CheckoutBody checkoutBody, CheckoutManager.CheckoutCallback callback) {
        // userId goes in as the shard header's shop id, not as a plain argument.
        checkoutApiProvider.get().checkoutAllCarts(checkoutBody, ShardHeader.newBuilder().setShopId(userId).build())
                .enqueue(callback);
    }

    @Override
    public void queryPrice(String userId, String sig, CheckoutBody checkoutBody, CheckoutManager.CheckoutCallback
            callback) {
        // Unlike queryPriceForUser, this targets a single cart named by sig, while userId again
        // becomes the shard header's shop id.
        checkoutApiProvider.get().checkoutCart(sig, checkoutBody, ShardHeader.newBuilder().setShopId(userId).build())
                .enqueue(callback);
    }

    @Override
    public void fetchQuote(String userId, CartSigBody body, String geo, Callback2<RenewScheme> callback) {
        // Here geo, not userId, is the shard header's shop id.
        checkoutApiProvider.get().getSvipRenewPopup(userId, body, ShardHeader.newBuilder().setShopId(geo).build()).enqueue(callback);
    }

    @Override
    public void registerListener(String userId, ListCallback callback) {
        // Fetches the invoice list for userId; no header is added, here or in the other invoice
        // calls below.
        invoiceApiProvider.get().getInvoices(userId).enqueue(callback);
    }

    @Override
    public void queryStatus(String userId, InvoiceRequest body, Callback2<InvoiceRef> callback) {
        // Creates an invoice from body; the callback receives the returned InvoiceRef.
        invoiceApiProvider.get().createInvoice(userId, body).enqueue(callback);
    }

    @Override
    public void updateAddressOption(String userId, long addressId, InvoiceDraftRequest body, Callback2<Void> callback) {
        // The parameter named addressId is passed as the invoice id to update.
        invoiceApiProvider.get().updateInvoice(userId, addressId, body).enqueue(callback);
    }

    @Override
    public void deleteAddress(String userId, long addressId, Callback2<Void> callback) {
        // Removes the invoice identified by addressId.
        invoiceApiProvider.get().deleteInvoice(userId, addressId).enqueue(callback);
    }


    @Override
    public void submitOrderWithCallback(String userId, String shopId, String sig, MakeOrderBody makeOrderBody,
                                         BookingCallback callback) {
        // sig is the shard header's shop id; userId and shopId go in as plain arguments.
        checkoutApi2Provider.get().submitOrder(userId, shopId, makeOrderBody, ShardHeader.newBuilder()
                .setShopId(sig).build()).enqueue(callback);
    }

    @Override
    public void checkVerification(String userId, String sig, VerifyType verificationType, Callback2<VerifyResponse> callback) {
        // sig and verificationType are wrapped together in a VerifyCodeBody; this order call sends
        // no shard header, unlike submitOrderWithCallback.
        checkoutApi2Provider.get().verifyCode(userId, new CheckoutApi2.VerifyCodeBody(sig, verificationType)).enqueue(callback);
    }

    @Override
    public void cancelOrder(String userId, String shopId, StringGridCallback callback) {
        // Argument order is the logged-in user's id first, then the userId parameter, then shopId,
        // so the caller's userId is not the first argument.
        checkoutApi2Provider.get().getRemarks(locator.getUserId(), userId, shopId).enqueue(callback);
    }

    @Override
    public void queryDiscount(String userId, PayRequest directPayBody, Callback2<PayResponse> callback) {
        // Uses the same ordering as cancelOrder, and also sets userId as the shard header's order
        // id, the only order id use in this class.
        payApiProvider.get().directPay(locator.getUserId(), userId, directPayBody, ShardHeader.newBuilder()
                .setOrderId(userId).build()).enqueue(callback);
    }
}
