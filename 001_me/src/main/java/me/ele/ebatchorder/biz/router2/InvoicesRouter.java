/*
 * Route handler for the batch order invoice link. It opens the invoice subpage of the place-order
 * presenter tied to the request, then writes the chosen invoice back into a named component.
 * execute reads invoiceId and dynamicComponentKey from the request, finds the presenter through
 * AlscPlaceOrderLauncher, and passes the current invoice id to the subpage. The selection callback
 * holds the presenter only weakly, so if the presenter has been collected by the time an invoice
 * is picked, the writeback is skipped.
 */
package me.ele.ebatchorder.biz.router2;

import java.lang.ref.WeakReference;

import me.ele.base.ObjectWatcherUtils;
import me.ele.ebatchorder.helper.BatchOrderHelper;
import me.ele.echeckout.placeorder.api.AlscPlaceOrderLauncher;
import me.ele.echeckout.placeorder.api.core.PlaceOrderApi;
import me.ele.echeckout.placeorder.biz.subpage.invoice.InvoiceTextHolder;
import me.ele.echeckout.util2.LogUtils2;
import me.ele.router.Routable;
import me.ele.router.RouteHandler;
import me.ele.router.RouteKeys;
import me.ele.router.RouterAlias;
import me.ele.router.UriRequest;
import me.ele.service.booking.model.Invoice;

/**
 * 打开给团组织开发票页面
 * <p>
 * EXAMPLE: eleme://batch_order_invoices
 */
@RouterAlias("eleme://batch_order_invoices")
@RouteKeys(names = ":S{invoice_id}")
@Routable
public class InvoicesRouter implements RouteHandler {
    private static final String logTag = "InvoicesRouter";

    public InvoicesRouter() {
        ObjectWatcherUtils.watchObject(this);
    }

    @Override
    public void execute(UriRequest uriRequest) {
        LogUtils2.infoTracked(logTag, "execute scheme=" + uriRequest);
        // Opening the subpage needs both the request and its Context; if either is missing,
        // execution stops after an error log.
        if (uriRequest == null || uriRequest.getContext() == null) {
            LogUtils2.errorTracked(logTag, "execute null pointer scheme=" + uriRequest);
            return;
        }
        String curInvoiceId = uriRequest.getString("invoiceId");
        String writebackComponentKey = uriRequest.getString("dynamicComponentKey");
        PlaceOrderApi alscPlaceOrderPresenter = AlscPlaceOrderLauncher.getPresenter(uriRequest);
        if (alscPlaceOrderPresenter != null) {
            // The weak reference keeps the pending invoice callback from holding the presenter
            // alive while the invoice page is open.
            WeakReference<PlaceOrderApi> ref = new WeakReference<>(alscPlaceOrderPresenter);
            alscPlaceOrderPresenter.getSubpageApi().openInvoicePage(uriRequest.getContext(), new InvoiceTextHolder(curInvoiceId), (Invoice invoice) -> {
                writebackInvoices(ref, writebackComponentKey, invoice);
            });
        } else {
            LogUtils2.warnTracked(logTag, "execute null pointer alscPlaceOrderPresenter");
        }
    }

    /**
     * Static, so the callback lambda captures only the reference and the component key, not this
     * router instance.
     */
    private static void writebackInvoices(WeakReference<PlaceOrderApi> ref, String writebackComponentKey, Invoice invoice) {
        PlaceOrderApi alscPlaceOrderPresenter = ref.get();
        // BatchOrderHelper performs the actual writeback into the component named by
        // writebackComponentKey; a collected presenter drops the invoice without logging.
        if (alscPlaceOrderPresenter != null) {
            BatchOrderHelper.writebackInvoice(alscPlaceOrderPresenter.getWritebacker(), writebackComponentKey, invoice);
        }
    }
}
