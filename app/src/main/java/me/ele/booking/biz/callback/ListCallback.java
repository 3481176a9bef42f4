/*
 * Runs the base success handling, then passes the invoices to onResult, swapping any result that
 * CollectionUtils reports as empty for Collections.emptyList().
 */
package me.ele.booking.biz.callback;

import java.util.Collections;
import java.util.List;

import me.ele.CollectionUtils;
import me.ele.ResultCallback;
import me.ele.service.booking.model.Invoice;

public abstract class ListCallback extends ResultCallback<List<Invoice>> {
    @Override
    protected void onSuccess(List<Invoice> o) {
        super.onSuccess(o);
        onResult(CollectionUtils.isEmpty(o) ? Collections.<Invoice>emptyList() : o);
    }

    public abstract void onResult(List<Invoice> result);
}
