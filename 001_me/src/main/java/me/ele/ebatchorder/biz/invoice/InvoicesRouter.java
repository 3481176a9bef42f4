package me.ele.ebatchorder.biz.invoice;

import java.lang.ref.WeakReference;

import me.ele.base.EventBusRegistrar;
import me.ele.ebatchorder.common.BatchOrderUtil;
import me.ele.echeckout.log.CheckoutLog;
import me.ele.echeckout.placeorder.api.PresenterRegistry;
import me.ele.echeckout.placeorder.api.presenter.AlscPlaceOrderPresenter;
import me.ele.echeckout.placeorder.biz.subpage.invoice.InvoiceSubPage;
import me.ele.router.Routable;
import me.ele.router.Route;
import me.ele.router.RouteHandler;
import me.ele.router.Params;
import me.ele.router.Scheme;
import me.ele.service.booking.model.Invoice;

@Routable
@Params(value = ":S{invoice_id}")
@Route(value = "eleme://batch_order_invoices")
public class InvoicesRouter implements RouteHandler {

    private static final String TAG = "InvoicesRouter";

    public InvoicesRouter() {
        // Each new router instance registers itself with EventBusRegistrar.
        EventBusRegistrar.register(this);
    }

    @Override
    public void execute(Scheme scheme) {
        CheckoutLog.debug(TAG, "execute scheme=" + scheme);

        // Only null checks guard the launch, so any non-null context type is accepted.
        if (scheme == null || scheme.getContext() == null) {
            CheckoutLog.error(TAG, "execute null pointer scheme=" + scheme);
            return;
        }

        String invoiceId = scheme.getString("invoiceId");

        String componentKey = scheme.getString("dynamicComponentKey");
        AlscPlaceOrderPresenter alscPlaceOrderPresenter = PresenterRegistry.find(scheme);
        if (alscPlaceOrderPresenter != null) {
            // The callback keeps the presenter only weakly, so the open invoice page does not hold
            // it in memory.
            WeakReference<AlscPlaceOrderPresenter> weak = new WeakReference<>(alscPlaceOrderPresenter);
            alscPlaceOrderPresenter.getSubPageLauncher().launch(scheme.getContext(), new InvoiceSubPage(invoiceId),
                (booking) -> writebackResult(weak, componentKey, booking));
        } else {
            // A missing presenter is logged as a warning here, while AddressRouter logs the same
            // case as an error.
            CheckoutLog.warn(TAG, "execute null pointer alscPlaceOrderPresenter");
        }
    }

    private static void writebackResult(WeakReference<AlscPlaceOrderPresenter> weak,
                                        String componentKey, Invoice booking) {
        AlscPlaceOrderPresenter alscPlaceOrderPresenter = weak.get();
        // Skips the writeback when the presenter has been collected before the invoice result
        // arrives.
        if (alscPlaceOrderPresenter != null) {
            BatchOrderUtil.writebackInvoice(alscPlaceOrderPresenter.getWritebacker(), componentKey, booking);
        }
    }
}
