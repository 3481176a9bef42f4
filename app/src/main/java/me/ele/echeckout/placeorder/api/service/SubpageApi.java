/*
 * Declares seven void open methods for showing sub-pages. Each takes an Android Context, a
 * non-null input object and a callback, so any result reaches the caller only through that
 * callback.
 */
package me.ele.echeckout.placeorder.api.service;

import android.content.Context;
import android.webkit.ValueCallback;

import androidx.annotation.NonNull;

import me.ele.echeckout.placeorder.biz.subpage.address.AddressEditParams;
import me.ele.echeckout.placeorder.biz.subpage.address.IntWrapper;
import me.ele.echeckout.placeorder.biz.subpage.blessing.BlessingCallback;
import me.ele.echeckout.placeorder.biz.subpage.blessing.BlessingInfo;
import me.ele.echeckout.placeorder.biz.subpage.invoice.InvoiceTextHolder;
import me.ele.echeckout.placeorder.biz.subpage.remark.RemarkDraft;
import me.ele.echeckout.placeorder.biz.subpage.remark.RemarkListener;
import me.ele.echeckout.placeorder.biz.subpage.remark.RemarkTemplate;
import me.ele.echeckout.placeorder.biz.subpage.time.DeliveryTimeCallback;
import me.ele.echeckout.placeorder.biz.subpage.time.DeliveryTimeState;
import me.ele.echeckout.ultronage.base.InputPopupPresenter;
import me.ele.service.booking.model.Invoice;

/**
 * Implementers must also supply whatever InputPopupPresenter declares, so one object serves both
 * contracts.
 */
public interface SubpageApi extends InputPopupPresenter {

    void openTimePicker(Context context, @NonNull DeliveryTimeState timeState, DeliveryTimeCallback callback);

    /**
     * Any result is handed back as an Invoice through ValueCallback.onReceiveValue.
     */
    void openInvoice(Context context, @NonNull InvoiceTextHolder invoiceTextHolder, ValueCallback<Invoice> callback);

    void openRemarkEditor(Context context, @NonNull RemarkDraft draft, RemarkListener remarkListener);

    /**
     * Unlike openRemarkEditor, which reports through a RemarkListener, this method delivers a
     * single String value.
     */
    void openRemarkInput(Context context, @NonNull RemarkTemplate remarkTemplate, ValueCallback<String> callback);

    void openBlessing(Context context, @NonNull BlessingInfo info, BlessingCallback callback);

    /**
     * Both address methods share the ValueCallback<Long> result type, so one handler can serve
     * either.
     */
    void openAddressEditor(Context context, @NonNull AddressEditParams request, ValueCallback<Long> callback);

    void openAddressSelector(Context context, @NonNull IntWrapper defined, ValueCallback<Long> callback);
}
