/*
 * Converts a raw list response into a typed callback. onSuccess hands the result to
 * handleInvoices, which calls the subclass's onInvoicesLoaded.
 */
package me.ele.echeckout.placeorder.biz.subpage.invoice;

import java.util.Collections;
import java.util.List;

import me.ele.android.network.Call2;
import me.ele.base.utils.CollectionUtils2;
import me.ele.echeckout.placeorder.biz.utils.NetworkCallback;
import me.ele.service.booking.model.Invoice;

public abstract class InvoiceListCallback extends NetworkCallback<List> {

    public abstract void onInvoicesLoaded(List<Invoice> invoices);

    @Override
    public void onSuccess(Call2 call, int statusCode, List result) {
        // The raw List is passed on as List<Invoice> without checking what its elements are.
        handleInvoices(call, statusCode, result);
    }

    public void handleInvoices(Call2 call, int statusCode, List<Invoice> result) {
        // When CollectionUtils2 reports the result as empty, a shared immutable empty list is
        // passed instead. Implementations must not add to the list they receive.
        onInvoicesLoaded(CollectionUtils2.isCollectionEmpty(result) ? Collections.<Invoice>emptyList() : result);
    }
}
