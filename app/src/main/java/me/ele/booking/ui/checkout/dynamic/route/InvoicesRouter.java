/*
 * Handles the checkout invoice route by resetting the invoice held in OrderCache and then opening
 * InvoiceInformationActivity. The invoice_id parameter only decides whether the cache is cleared
 * or given a new, empty Invoice; its value is never stored.
 */
package me.ele.booking.ui.checkout.dynamic.route;

import android.content.Intent;

import me.ele.base.Injector;
import me.ele.base.ServiceLocator;
import me.ele.booking.biz.OrderCache;
import me.ele.booking.ui.checkout.invoice.InvoiceInformationActivity;
import me.ele.base.utils.StringUtils;
import me.ele.router.Executor2;
import me.ele.router.Params;
import me.ele.router.Route;
import me.ele.router.RouteRequest;
import me.ele.router.RouterAlias;
import me.ele.UserService;
import me.ele.service.booking.model.Invoice;

/**
 * 发票路由
 */
@Route
@Params(value = {
        ":S{invoice_id}"
})
@RouterAlias("eleme://checkoutInvoices")
public class InvoicesRouter implements Executor2 {

    protected UserService userService;

    protected OrderCache orderCache;

    // Fills both fields from their shared instances, then passes the router to Injector.inject.
    public InvoicesRouter() {
        userService = ServiceLocator.getInstance(UserService.class);
        orderCache = OrderCache.getInstance();
        Injector.inject(this);
    }

    @Override
    public void execute(final RouteRequest request) throws Exception {
        if (request == null || request.getContext() == null) {
            return;
        }

        // An empty or absent invoice_id clears the cached invoice. Any other value stores a blank
        // Invoice instead, with nothing copied from the request.
        if (StringUtils.isEmpty((CharSequence) request.getString("invoice_id"))) {
            orderCache.setInvoice((Invoice) null);
        } else {
            Invoice invoice = new Invoice();
            orderCache.setInvoice(invoice);
        }
        // The cache is updated before the activity starts, so the new invoice state is already in
        // place when it opens.
        Intent intent = new Intent();
        intent.setClass(request.getContext(), InvoiceInformationActivity.class);
        request.getContext().startActivity(intent);
    }

}
