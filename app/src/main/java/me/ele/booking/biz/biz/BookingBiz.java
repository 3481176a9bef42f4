/*
 * Declares booking-related server calls: reporting that a renewal popup was shown for a cart,
 * listing, adding, updating and deleting a user's invoices, and paying an order directly. Every
 * method returns nothing and passes its outcome through the callback it is given.
 */
package me.ele.booking.biz.biz;

import me.ele.android.network.gateway.BizCallback;
import me.ele.base.network.EmptyCallback;
import me.ele.booking.biz.api.CartApi;
import me.ele.booking.biz.api.InvoiceApi;
import me.ele.booking.biz.api.PaymentApi;
import me.ele.booking.biz.callback.ItemListCallback;
import me.ele.booking.biz.model.Invoice;
import me.ele.o.registry.TypeMarker;
import me.ele.service.booking.model.RenewScheme;

@TypeMarker
public interface BookingBiz {
    // 提交会员须知bi
    void notifyVipPopupShown(String cartId, CartApi.CartSignRequest cartBody, String tag, EmptyCallback<RenewScheme> callback);

    void getInvoiceList(String userId, ItemListCallback callback);

    void addInvoice(String userId, InvoiceApi.InvoiceDraftRequest request, BizCallback<Invoice> callback);

    void updateInvoice(String userId, long invoiceId, InvoiceApi.InvoiceRequest request, BizCallback<Void> callback);

    void deleteInvoice(String userId, long invoiceId, BizCallback<Void> callback);

    void directPay(String orderId, PaymentApi.PayRequest request, EmptyCallback<PaymentApi.PayResponse> callback);

}
