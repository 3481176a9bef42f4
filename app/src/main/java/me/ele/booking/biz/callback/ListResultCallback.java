/*
 * Adapts the untyped success callback into a list of invoices: onSuccess casts the payload, and
 * handleSuccess normalises it before passing it to onDataLoaded.
 */
package me.ele.booking.biz.callback;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.Collections;
import java.util.List;

import me.ele.android.network.Call2;
import me.ele.base.utils.CollectionUtils2;
import me.ele.service.booking.model.Invoice;

public abstract class ListResultCallback extends BaseBizCallback {
    private static transient IpChange $ipChange;

    public abstract void onDataLoaded(List<Invoice> list);

    public void handleSuccess(Call2 response, int statusCode, List<Invoice> data) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "13080")) {
            ipChange.ipc$dispatch("13080", new Object[]{this, response, Integer.valueOf(statusCode), data});
            return;
        }
        super.onSuccess(response, statusCode, data);
        // When CollectionUtils2 reports the list empty, it is replaced with
        // Collections.emptyList(), which is immutable, so onDataLoaded implementations must not
        // add to it.
        if (CollectionUtils2.isEmpty(data)) {
            data = Collections.emptyList();
        }
        onDataLoaded(data);
    }

    @Override // me.ele.booking.biz.callback.BaseBizCallback
    public void onSuccess(Call2 response, int statusCode, Object obj) {
        // The cast is unchecked, so a payload that is not a List throws ClassCastException here.
        handleSuccess(response, statusCode, (List) obj);
    }
}
