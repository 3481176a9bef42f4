/*
 * Callback for requests that return Invoice lists: the untyped success result is cast to a list
 * and handed to the subclass's onListLoaded, so subclasses implement only that one method.
 */
package me.ele.booking.biz.callback;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.Collections;
import java.util.List;

import me.ele.android.network.Call2;
import me.ele.base.utils.CollectionUtils2;
import me.ele.service.booking.model.Invoice;

/**
 * Item list callback.
 */
public abstract class ItemListCallback extends BaseCallback {
    private static transient IpChange $ipChange;

    @Override
    public void onSuccess(Call2 call, int statusCode, Object obj) {
        // The result must be a List for this cast to succeed, and its element type is not checked
        // here.
        dispatchSuccess(call, statusCode, (List<Invoice>) obj);
    }

    public void dispatchSuccess(Call2 call, int statusCode, List<Invoice> list) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "31264")) {
            ipChange.ipc$dispatch("31264", new Object[]{this, call, statusCode, list});
            return;
        }
        super.onSuccess(call, statusCode, list);
        // Subclasses get the immutable Collections.emptyList() whenever CollectionUtils2 reports
        // the list as empty.
        onListLoaded(CollectionUtils2.isCollectionEmpty(list) ? Collections.emptyList() : list);
    }

    public abstract void onListLoaded(List<Invoice> invoices);
}
