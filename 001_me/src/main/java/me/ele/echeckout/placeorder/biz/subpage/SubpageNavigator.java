/*
 * Opens the checkout sub-pages (remark dialog and editor, invoice page, address pages,
 * delivery-time picker and blessing page) and routes their results back to the caller. One shared
 * instance is registered on the EventBus when it is built. Invoice and address results arrive
 * later as events and are passed to the callback stored by the matching open call, which is then
 * cleared so it fires at most once. Remark and blessing callbacks are handed to their activities
 * and dropped from this object on those activities' events. Each callback field holds one value,
 * so a second open before the first result replaces the earlier callback.
 */
package me.ele.echeckout.placeorder.biz.subpage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.webkit.ValueCallback;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.address.util.AddressUtil;
import me.ele.base.EventBusManager;
import me.ele.base.utils.CollectionUtils2;
import me.ele.base.utils.DialogDisplayer;
import me.ele.echeckout.placeorder.api.subpage.SubpageApi;
import me.ele.echeckout.placeorder.biz.subpage.address.AddressEditRequest;
import me.ele.echeckout.placeorder.biz.subpage.address.CheckoutDeliverAddressEditActivityV3;
import me.ele.echeckout.placeorder.biz.subpage.address.CheckoutDeliverAddressListActivity;
import me.ele.echeckout.placeorder.biz.subpage.address.DeliverAddressRecord;
import me.ele.echeckout.placeorder.biz.subpage.address.IntWrapper;
import me.ele.echeckout.placeorder.biz.subpage.blessing.BlessingCallback;
import me.ele.echeckout.placeorder.biz.subpage.blessing.BlessingInfo;
import me.ele.echeckout.placeorder.biz.subpage.blessing.EccBlessingActivity;
import me.ele.echeckout.placeorder.biz.subpage.invoice.InvoiceInformationActivity;
import me.ele.echeckout.placeorder.biz.subpage.invoice.InvoiceTextHolder;
import me.ele.echeckout.placeorder.biz.subpage.invoice.InvoiceTitleInfo;
import me.ele.echeckout.placeorder.biz.subpage.remark.EccRemarksActivity;
import me.ele.echeckout.placeorder.biz.subpage.remark.RemarkDraft;
import me.ele.echeckout.placeorder.biz.subpage.remark.RemarkListener;
import me.ele.echeckout.placeorder.biz.subpage.remark.RemarkTemplate;
import me.ele.echeckout.placeorder.biz.subpage.remark.ui.EccRemarksDialog;
import me.ele.echeckout.placeorder.biz.subpage.time.DeliveryTimeCallback;
import me.ele.echeckout.placeorder.biz.subpage.time.DeliveryTimeDialogController;
import me.ele.echeckout.placeorder.biz.subpage.time.DeliveryTimeState;
import me.ele.echeckout.ultronage.subpage.InputPopupPresenter;
import me.ele.service.booking.model.Invoice;

public class SubpageNavigator extends InputPopupPresenter implements SubpageApi {
    /**
     * Every method reads this into a local first; when AndroidInstantRuntime.support accepts it
     * for the method's key, the call and its arguments go to ipc$dispatch and the body below is
     * skipped.
     */
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-1596562123);
        ReportUtil.addClassCallTime(148779409);
    }

    /**
     * The holder class is initialized on the first call, and the JVM runs that initializer once,
     * so every caller gets the same registered instance.
     */
    public static SubpageApi getInstance() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "23443")) {
            return (SubpageApi) change.ipc$dispatch("23443", new Object[0]);
        }
        return SubpageNavigator.InstanceHolder.INSTANCE;
    }

    private static class InstanceHolder {
        private static final SubpageApi INSTANCE;

        static {
            ReportUtil.addClassCallTime(-1490091000);
            INSTANCE = new SubpageNavigator();
        }
    }

    // invoice 相关
    private ValueCallback<Invoice> invoiceCallback;

    // address list 相关
    private ValueCallback<Long> addressCallback;

    // remark
    private RemarkListener remarkPresenter;

    // blessing
    private BlessingCallback blessingPresenter;

    /**
     * This registration is what delivers InvoiceTitleInfo, DeliverAddressRecord and the two
     * activity events to the onEvent methods below.
     */
    private SubpageNavigator(){
        EventBusManager.getDefault().register(this);
    }

    @Override
    public void openRemarkInput(Context context, @NonNull RemarkTemplate template,
                                ValueCallback<String> callback) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "23502")) {
            change.ipc$dispatch("23502", new Object[] {this, context, template, callback});
            return;
        }
        if (context == null) {
            return;
        }
        // A new dialog per call; nothing is kept in fields, so concurrent remark dialogs do not
        // share state.
        EccRemarksDialog dialog = new EccRemarksDialog(context);
        dialog.saveUserRemark(template.getEnabled());
        // The lambda captures this dialog and callback, so confirming dismisses the right dialog
        // and answers the right caller.
        dialog.setListener(selectedRemark -> onRemarkConfirmed(dialog, callback, selectedRemark));
        // Each option becomes a one-element row, e.g. options [a, b] give {{a}, {b}}; an empty
        // list gives an empty array.
        int count = CollectionUtils2.size(template.options);
        String[][] remarks = new String[count][];
        for (int i = 0; i < count; i++) {
            remarks[i] = new String[] {template.options.get(i)};
        }

        dialog.setRemarks(template.placeholder,
                template.title,
                remarks);
        DialogDisplayer.showDialog(dialog);
    }

    private static void onRemarkConfirmed(EccRemarksDialog dialog, ValueCallback callback,
                                          String selectedRemark) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "23450")) {
            change.ipc$dispatch("23450", new Object[] {dialog, callback, selectedRemark});
            return;
        }
        // An empty remark is not saved, but the dialog is still dismissed and the empty value is
        // still passed to the callback.
        if (!TextUtils.isEmpty(selectedRemark)) {
            dialog.saveUserRemark(selectedRemark);
        }
        DialogDisplayer.dismissDialog(dialog);
        if (callback != null) {
            callback.onReceiveValue(selectedRemark);
        }
    }

    @Override
    @NonNull
    public void openRemarkEditor(Context context, @NonNull RemarkDraft template,
                                   RemarkListener callback) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "23508")) {
            change.ipc$dispatch("23508", new Object[]{this, context, template, callback});
            return;
        }
        if (context == null) {
            return;
        }
        // The listener is both kept here and set statically on EccRemarksActivity; the field is
        // cleared on RemarkRefreshEvent.
        remarkPresenter = callback;
        EccRemarksActivity.setListener(callback);
        Intent intent = new Intent(context, EccRemarksActivity.class);
        intent.putExtra("SHOW_LABEL_PAGE_PARAM", template.buildLabel());
        context.startActivity(intent);
    }

    @Override
    public void openInvoice(Context context, @NonNull InvoiceTextHolder invoiceHolder,
                            ValueCallback<Invoice> callback) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "23495")) {
            change.ipc$dispatch("23495", new Object[] {this, context, invoiceHolder, callback});
            return;
        }
        if (context == null) {
            return;
        }
        // Replaces any callback from an earlier open that has not yet received a result.
        invoiceCallback = callback;
        Intent intent = new Intent();
        intent.setClass(context, InvoiceInformationActivity.class);
        intent.putExtra("invoiceId", invoiceHolder.text);
        context.startActivity(intent);
    }

    /**
     * 发票选择结果回调
     */
    public void onEvent(InvoiceTitleInfo invoiceTitleInfo) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "23457")) {
            change.ipc$dispatch("23457", new Object[] {this, invoiceTitleInfo});
            return;
        }
        // Only an event with an empty title is delivered; others leave the callback in place, and
        // clearing it after delivery stops later events from calling it again.
        if (TextUtils.isEmpty(invoiceTitleInfo.getTitle()) && invoiceCallback != null) {
            invoiceCallback.onReceiveValue(invoiceTitleInfo.getInvoice());
            invoiceCallback = null;
        }
    }

    @Override
    public void openAddressSelector(Context context, @NonNull IntWrapper onlyUsePOI,
                                    ValueCallback<Long> callback) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "23477")) {
            change.ipc$dispatch("23477", new Object[] {this, context, onlyUsePOI, callback});
            return;
        }
        // A non-Activity context returns before the callback is stored, so the caller is never
        // answered.
        if (!(context instanceof Activity)) {
            return;
        }
        addressCallback = callback;
        // The edit page opens only from this lambda, so whether and when it starts depends on
        // AddressUtil.checkAddressLimit.
        AddressUtil.checkAddressLimit(context, false, "CART_SUBMIT_ORDER", () -> {
            startAddressEdit(context, onlyUsePOI);
        });
    }

    private static void startAddressEdit(Context context, IntWrapper onLyUsePOI) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "23447")) {
            change.ipc$dispatch("23447", new Object[] {context, onLyUsePOI});
            return;
        }
        Intent intent = new Intent(context, CheckoutDeliverAddressEditActivityV3.class);
        intent.putExtra("from_add_address", true);
        intent.putExtra("source_from", "2");
        // Copies the wrapped int into the extra, e.g. a wrapper holding 1 sends onlyUsePoi 1.
        intent.putExtra("onlyUsePoi", onLyUsePOI.value);
        intent.putExtra("bizType", "CART_SUBMIT_ORDER");
        context.startActivity(intent);
    }

    @Override
    public void openAddressEditor(Context context, @NonNull AddressEditRequest request,
                                  ValueCallback<Long> callback) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "23482")) {
            change.ipc$dispatch("23482", new Object[] {this, context, request, callback});
            return;
        }
        if (!(context instanceof Activity)) {
            return;
        }
        // Shares addressCallback with openAddressSelector, so whichever address page was opened
        // last receives the result.
        addressCallback = callback;
        Intent intent = new Intent(context, CheckoutDeliverAddressListActivity.class);
        intent.putExtra("addressId", request.addressId);
        intent.putExtra("onlyUsePoi", request.onlyUsePoi);
        intent.putExtra("storeRequest", request.storeRequest);
        context.startActivity(intent);
    }

    /**
     * 地址选择结果回调
     */
    public void onEvent(DeliverAddressRecord addressRecord) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "23460")) {
            change.ipc$dispatch("23460", new Object[] {this, addressRecord});
            return;
        }
        // Delivers the record key only when the note is empty, then clears the callback so one
        // open yields at most one value.
        if (TextUtils.isEmpty(addressRecord.getNote()) && addressCallback != null) {
            addressCallback.onReceiveValue(addressRecord.getRecordKey());
            addressCallback = null;
        }
    }

    public void onEvent(EccRemarksActivity.RemarkRefreshEvent remarkRefreshEvent) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "23465")) {
            change.ipc$dispatch("23465", new Object[] {this, remarkRefreshEvent});
            return;
        }
        // Drops the stored listener without calling it; the activity already received it through
        // its static setter.
        if (remarkPresenter != null) {
            remarkPresenter = null;
        }
    }

    public void onEvent(EccBlessingActivity.BlessingEvent blessingEvent) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "23473")) {
            change.ipc$dispatch("23473", new Object[] {this, blessingEvent});
            return;
        }
        if (blessingPresenter != null) {
            blessingPresenter = null;
        }
    }

    @Override
    public void openTimePicker(Context context, @NonNull DeliveryTimeState timeModel,
                               DeliveryTimeCallback callback) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "23490")) {
            change.ipc$dispatch("23490", new Object[]{this, context, timeModel, callback});
            return;
        }
        if (context == null) {
            return;
        }
        // Builds a fresh controller each time and passes the callback straight to it, so no field
        // here tracks the picker.
        new DeliveryTimeDialogController(context, callback).show(timeModel);
    }

    @Override
    public void openBlessing(Context context, @NonNull BlessingInfo blessingInfo,
                             BlessingCallback callback) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "23486")) {
            change.ipc$dispatch("23486", new Object[]{this, context, blessingInfo, callback});
            return;
        }
        if (context == null) {
            return;
        }
        // Stored here and set statically on EccBlessingActivity, like the remark editor; the page
        // is fed under the same label extra key the remark editor uses.
        blessingPresenter = callback;
        EccBlessingActivity.setCallback(callback);
        Intent intent = new Intent(context, EccBlessingActivity.class);
        intent.putExtra("SHOW_LABEL_PAGE_PARAM", blessingInfo.toRemarkLabel());
        context.startActivity(intent);
    }
}
