/*
 * Declares the asynchronous booking calls that BookingServiceImpl forwards to the checkout,
 * invoice, order-verification and payment APIs. Every method returns void and delivers its outcome
 * only through the callback passed last. Several names differ from what the implementation does,
 * so read BookingServiceImpl before relying on a name.
 */
package me.ele.booking.biz.biz;

import me.ele.ApiService;
import me.ele.Callback2;
import me.ele.booking.biz.CheckoutManager;
import me.ele.booking.biz.api.CheckoutApi.CartSigBody;
import me.ele.booking.biz.api.CheckoutApi.CheckoutBody;
import me.ele.booking.biz.api.CheckoutApi2.MakeOrderBody;
import me.ele.booking.biz.api.InvoiceApi.InvoiceDraftRequest;
import me.ele.booking.biz.api.InvoiceApi.InvoiceRequest;
import me.ele.booking.biz.api.PaymentApi.PayRequest;
import me.ele.booking.biz.api.PaymentApi.PayResponse;
import me.ele.booking.biz.callback.BookingCallback;
import me.ele.booking.biz.callback.ListCallback;
import me.ele.booking.biz.callback.StringGridCallback;
import me.ele.booking.biz.model.InvoiceRef;
import me.ele.component.verification.VerifyResponse;
import me.ele.component.verification.VerifyType;
import me.ele.service.booking.model.RenewScheme;

@ApiService
public interface BookingService {

    void queryPriceForUser(String userId, CheckoutBody checkoutBody, CheckoutManager.CheckoutCallback callback);

    void queryPrice(String userId, String sig, CheckoutBody checkoutBody, CheckoutManager.CheckoutCallback callback);

    void fetchQuote(String userId, CartSigBody body, String geo, Callback2<RenewScheme> callback);

    /**
     * Implemented as a request for the user's invoice list, delivered to the ListCallback; nothing
     * is registered.
     */
    void registerListener(String userId, ListCallback callback);

    /**
     * Implemented as invoice creation from body, with the resulting InvoiceRef passed to the
     * callback.
     */
    void queryStatus(String userId, InvoiceRequest body, Callback2<InvoiceRef> callback);

    /**
     * The long goes to the invoice update call as the id of the invoice to change.
     */
    void updateAddressOption(String userId, long invoiceId, InvoiceDraftRequest body, Callback2<Void> callback);

    /**
     * Implemented as deletion of the invoice with that id, not of an address.
     */
    void deleteAddress(String userId, long addressId, Callback2<Void> callback);

    void submitOrderWithCallback(String userId, String shopId, String sig, MakeOrderBody makeOrderBody, BookingCallback
            callback);

    void checkVerification(String userId, String sig, VerifyType verificationType, Callback2<VerifyResponse>
            callback);

    /**
     * Implemented as a remarks lookup keyed by the logged-in user, userId and shopId; no order is
     * cancelled here.
     */
    void cancelOrder(String userId, String shopId, StringGridCallback callback);

    void queryDiscount(String userId, PayRequest body, Callback2<PayResponse> callback);
}
