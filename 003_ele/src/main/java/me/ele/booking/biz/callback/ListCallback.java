/*
 * Normalizes invoice list responses: after ResultCallback sees the list, onResult gets either the
 * list itself or, when CollectionUtils calls it empty, an immutable empty list.
 */
package me.ele.booking.biz.callback;

import java.util.Collections;
import java.util.List;

import me.ele.CollectionUtils;
import me.ele.ResultCallback;
import me.ele.service.booking.model.InvoiceInfo;

public abstract class ListCallback extends ResultCallback<List<InvoiceInfo>> {
    @Override
    protected void onResponse(List<InvoiceInfo> o) {
        super.onResponse(o);
        onResult(CollectionUtils.isEmpty(o) ? Collections.<InvoiceInfo>emptyList() : o);
    }

    public abstract void onResult(List<InvoiceInfo> result);
}
