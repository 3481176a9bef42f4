/*
 * Casts a successful call's payload to an invoice list, runs the parent success handling first,
 * then hands the list to the subclass's onListLoaded.
 */
package me.ele.booking.biz.callback;

import java.util.Collections;
import java.util.List;

import me.ele.base.utils.CollectionUtils2;
import me.ele.android.network.Call2;
import me.ele.service.booking.model.InvoiceInfo;

public abstract class ListSuccessCallback extends BaseCallback {

    @Override
    public void onSuccess(Call2 call2, int status, Object data) {
        onListSuccess(call2, status, (List<InvoiceInfo>) data);
    }

    public void onListSuccess(Call2 call2, int status, List<InvoiceInfo> data) {
        super.onSuccess(call2, status, data);
        // When CollectionUtils2 reports data empty, an immutable empty list is passed instead of
        // data.
        onListLoaded(CollectionUtils2.isEmpty(data) ? Collections.<InvoiceInfo>emptyList() : data);
    }

    public abstract void onListLoaded(List<InvoiceInfo> data);
}
