/*
 * Singleton implementation of SubpageActions that opens checkout sub-pages (order remarks,
 * invoice, address selection or editing, delivery time and blessing) and routes their results back
 * to callers. The private constructor registers the instance on the default EventBusWrapper, so
 * invoice and address pages report back through onEvent. Each such result goes to the callback
 * saved when the page was opened, and that field is then nulled so the callback fires at most
 * once. Remark and blessing handlers are passed to their activities through static setters and
 * also kept in fields, which are nulled when the matching observer event arrives. One pending
 * callback is held per kind, so opening the same kind of page again replaces the earlier one.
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

import java.util.HashMap;

import me.ele.address.util.AddressDeliveryUtil;
import me.ele.base.EventBusWrapper;
import me.ele.base.utils.CollectionUtils2;
import me.ele.base.utils.DialogDisplayer;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.echeckout.placeorder.api.context.SubpageActions;
import me.ele.echeckout.placeorder.biz.subpage.address.AddressEditParams;
import me.ele.echeckout.placeorder.biz.subpage.address.AddressSelection;
import me.ele.echeckout.placeorder.biz.subpage.address.CheckoutDeliverAddressEditActivityV3;
import me.ele.echeckout.placeorder.biz.subpage.address.CheckoutDeliverAddressListActivity;
import me.ele.echeckout.placeorder.biz.subpage.address.PositionHolder;
import me.ele.echeckout.placeorder.biz.subpage.blessing.BlessingCallback;
import me.ele.echeckout.placeorder.biz.subpage.blessing.BlessingConfig;
import me.ele.echeckout.placeorder.biz.subpage.blessing.EccBlessingActivity;
import me.ele.echeckout.placeorder.biz.subpage.invoice.InvoiceBookingRequest;
import me.ele.echeckout.placeorder.biz.subpage.invoice.InvoiceInformationActivity;
import me.ele.echeckout.placeorder.biz.subpage.invoice.InvoiceTitle;
import me.ele.echeckout.placeorder.biz.subpage.remark.EccRemarksActivity;
import me.ele.echeckout.placeorder.biz.subpage.remark.RemarkConfig;
import me.ele.echeckout.placeorder.biz.subpage.remark.RemarkDraft;
import me.ele.echeckout.placeorder.biz.subpage.remark.RemarkHandler;
import me.ele.echeckout.placeorder.biz.subpage.remark.ui.EccRemarksDialog;
import me.ele.echeckout.placeorder.biz.subpage.time.DeliveryTimeDialogController;
import me.ele.echeckout.placeorder.biz.subpage.time.TimeSelection;
import me.ele.echeckout.placeorder.biz.subpage.time.TimeSelectionCallback;
import me.ele.echeckout.ultronage.subpage.InputPopupLauncher;
import me.ele.service.booking.model.Invoice;
import me.ele.wm.utils.WmLogger;

public class PlaceOrderSubPageImpl extends InputPopupLauncher implements SubpageActions {
    private static transient IpChange $ipChange;

    /**
     * 日志tag;
     */
    private String TAG = "AlscPlaceOrderSubPageImpl";

    /**
     * 地址选择回调;
     */
    private ValueCallback<Long> addressCallback;

    /**
     * 发票选择回调;
     */
    private ValueCallback<Invoice> invoiceCallback;

    /**
     * Held from chooseBlessing until an EccBlessingActivity.BlessingPlugin event nulls it.
     */
    private BlessingCallback blessingData;

    /**
     * Held from editRemark until an EccRemarksActivity.RemarkObserver event nulls it.
     */
    private RemarkHandler remarkData;

    private PlaceOrderSubPageImpl() {
        // Runs only once, from SingletonHolder, so the single instance is registered exactly once
        // and can receive the onEvent calls below.
        EventBusWrapper.getDefault().register(this);
    }

    public static SubpageActions getInstance() {
        if (AndroidInstantRuntime.support($ipChange, "31822")) {
            return ((SubpageActions) $ipChange.ipc$dispatch("31822", new Object[0]));
        }
        // INSTANCE is built when SingletonHolder is first loaded, on the first call here; class
        // initialization runs only once, even if the first calls are concurrent.
        return SingletonHolder.INSTANCE;
    }

    /**
     * 选择订单备注;
     *
     * @param context 上下文
     */
    @Override
    public void editRemarkDraft(Context context, @NonNull RemarkDraft remarkDraft, final ValueCallback<String> callback) {
        if (AndroidInstantRuntime.support($ipChange, "31845")) {
            $ipChange.ipc$dispatch("31845", new Object[]{this, context, remarkDraft, callback});
            return;
        }
        // With a null context no dialog is shown and the callback is never called.
        if (context == null) {
            return;
        }
        WmLogger.log(TAG, "showRemark");
        final EccRemarksDialog dialog = new EccRemarksDialog(context, remarkDraft);
        dialog.setIsElder(remarkDraft.isEnableSetDefault());
        // Confirming in the dialog calls onRemarkConfirmed with this dialog and callback, which
        // records the text, closes the dialog and reports the text.
        dialog.setListener((data) -> onRemarkConfirmed(dialog, callback, data));
        int groupNum = CollectionUtils2.collectionSize(remarkDraft.recommendedRemarks);
        // The recommended-remarks exposure (spmd dx208091) is tracked only when at least one
        // recommendation exists.
        if (groupNum > 0) {
            HashMap<String, String> args = new HashMap<>();
            args.put("shopid", remarkDraft.storeRemark);
            UTTrackerUtil.trackExpo("", args, new UTTrackerUtil.SpmSource() {

                @Override
                public String getSpmc() {
                    if (AndroidInstantRuntime.support($ipChange, "31773")) {
                        return ((String) $ipChange.ipc$dispatch("31773", new Object[]{this}));
                    }
                    return "cx158395";
                }

                @Override
                public String getSpmd() {
                    if (AndroidInstantRuntime.support($ipChange, "31776")) {
                        return ((String) $ipChange.ipc$dispatch("31776", new Object[]{this}));
                    }
                    return "dx208091";
                }
            });
        }
        // Builds one single-element row per recommendation; for example, recommendations ["a","b"]
        // give {{"a"},{"b"}}, and with none the array is empty.
        final String[][] value = new String[groupNum][];
        for (int i = 0; i < groupNum; i++) {
            value[i] = new String[]{remarkDraft.recommendedRemarks.get(i)};
        }

        dialog.update(remarkDraft.hint, remarkDraft.content, value);
        DialogDisplayer.showDialog(dialog);

        // This exposure (spmd dx208083) is tracked on every call after the dialog is shown, with
        // storeRemark as shopid.
        HashMap<String, String> args = new HashMap<>();
        args.put("shopid", remarkDraft.storeRemark);
        UTTrackerUtil.trackExpo("", args, new UTTrackerUtil.SpmSource() {

            @Override
            public String getSpmc() {
                if (AndroidInstantRuntime.support($ipChange, "32196")) {
                    return ((String) $ipChange.ipc$dispatch("32196", new Object[]{this}));
                }
                return "cx158395";
            }

            @Override
            public String getSpmd() {
                if (AndroidInstantRuntime.support($ipChange, "32201")) {
                    return ((String) $ipChange.ipc$dispatch("32201", new Object[]{this}));
                }
                return "dx208083";
            }
        });
    }

    /**
     * 备注确认后的处理;
     *
     * @param dialog   备注Dialog;
     * @param callback 结果回调;
     * @param data     备注文本;
     */
    private static void onRemarkConfirmed(EccRemarksDialog dialog, ValueCallback callback, String data) {
        if (AndroidInstantRuntime.support($ipChange, "31825")) {
            $ipChange.ipc$dispatch("31825", new Object[]{dialog, callback, data});
            return;
        }
        // Empty text is not added to the dialog's remarks, but the dialog is still dismissed and
        // the callback still gets the value as passed.
        if (!TextUtils.isEmpty(data)) {
            dialog.AddRemarks(data);
        }
        DialogDisplayer.dismissDialog(dialog);
        if (callback != null) {
            callback.onReceiveValue(data);
        }
    }

    @Override
    @NonNull
    public void editRemark(Context context, @NonNull RemarkConfig remarkConfig, RemarkHandler remarkHandler) {
        if (AndroidInstantRuntime.support($ipChange, "31848")) {
            $ipChange.ipc$dispatch("31848", new Object[]{this, context, remarkConfig, remarkHandler});
            return;
        }
        if (context == null) {
            return;
        }
        // The handler goes to EccRemarksActivity through a static setter before the activity
        // starts, so it is already in place when the activity is created.
        remarkData = remarkHandler;
        EccRemarksActivity.setCurrentHandler(remarkHandler);
        Intent intent = new Intent(context, EccRemarksActivity.class);
        intent.putExtra("isPopup", remarkConfig.isEnableSetDefault());
        intent.putExtra("heightScale", remarkConfig.getScale());
        intent.putExtra("SHOW_LABEL_PAGE_PARAM", remarkConfig.toLabelConfig());
        context.startActivity(intent);
    }

    @Override
    public void chooseInvoice(Context context, @NonNull InvoiceTitle data, ValueCallback<Invoice> callback) {
        if (AndroidInstantRuntime.support($ipChange, "31841")) {
            $ipChange.ipc$dispatch("31841", new Object[]{this, context, data, callback});
            return;
        }
        if (context == null) {
            return;
        }
        // Replaces any earlier pending invoice callback, which then never fires.
        invoiceCallback = callback;
        Intent intent = new Intent();
        intent.setClass(context, InvoiceInformationActivity.class);
        intent.putExtra("invoiceId", data.title);
        context.startActivity(intent);
    }

    public void onEvent(InvoiceBookingRequest bookingRequest) {
        if (AndroidInstantRuntime.support($ipChange, "31828")) {
            $ipChange.ipc$dispatch("31828", new Object[]{this, bookingRequest});
            return;
        }
        // Only requests with an empty component key reach the callback; it is cleared after one
        // delivery, so later events are ignored until the next chooseInvoice.
        if (TextUtils.isEmpty(bookingRequest.getComponentKey())) {
            if (invoiceCallback != null) {
                invoiceCallback.onReceiveValue(bookingRequest.getItem());
                invoiceCallback = null;
            }
        }
    }

    @Override
    public void chooseAddress(Context context, @NonNull PositionHolder holder, ValueCallback<Long> callback) {
        if (AndroidInstantRuntime.support($ipChange, "31834")) {
            $ipChange.ipc$dispatch("31834", new Object[]{this, context, holder, callback});
            return;
        }
        // Only an Activity context proceeds; any other context returns without storing the
        // callback.
        if (!(context instanceof Activity)) {
            return;
        }
        addressCallback = callback;
        // The callback is stored before the check, and the edit page is opened only from the
        // lambda passed to checkAddressLimit, so that call decides whether and when the page
        // opens.
        AddressDeliveryUtil.checkAddressLimit(context, false, "CART_SUBMIT_ORDER", () -> startAddressEditActivity(context, holder));
    }

    /**
     * 启动地址编辑页面;
     *
     * @param context  上下文;
     * @param position 地址参数;
     */
    private static void startAddressEditActivity(Context context, PositionHolder position) {
        if (AndroidInstantRuntime.support($ipChange, "31824")) {
            $ipChange.ipc$dispatch("31824", new Object[]{context, position});
            return;
        }
        Intent intent = new Intent(context, CheckoutDeliverAddressEditActivityV3.class);
        intent.putExtra("from_add_address", true);
        intent.putExtra("source_from", "2");
        // onlyUsePoi gets the holder's index value.
        intent.putExtra("onlyUsePoi", position.index);
        intent.putExtra("bizType", "CART_SUBMIT_ORDER");
        context.startActivity(intent);
    }

    @Override
    public void editAddress(Context context, @NonNull AddressEditParams params, ValueCallback<Long> callback) {
        if (AndroidInstantRuntime.support($ipChange, "31836")) {
            $ipChange.ipc$dispatch("31836", new Object[]{this, context, params, callback});
            return;
        }
        if (!(context instanceof Activity)) {
            return;
        }
        // Shares addressCallback with chooseAddress, so a selection from either page reaches
        // whichever callback was stored last.
        addressCallback = callback;
        Intent intent = new Intent(context, CheckoutDeliverAddressListActivity.class);
        intent.putExtra("addressId", params.addressId);
        intent.putExtra("onlyUsePoi", params.onlyUsePoi);
        intent.putExtra("storeRequest", params.storeRequest);
        context.startActivity(intent);
    }

    public void onEvent(AddressSelection addressSelection) {
        if (AndroidInstantRuntime.support($ipChange, "31830")) {
            $ipChange.ipc$dispatch("31830", new Object[]{this, addressSelection});
            return;
        }
        // Only selections with an empty address key are delivered; the callback gets the address
        // id and is then cleared.
        if (TextUtils.isEmpty(addressSelection.getAddressKey())) {
            if (addressCallback != null) {
                addressCallback.onReceiveValue(addressSelection.getAddressId());
                addressCallback = null;
            }
        }
    }

    public void onEvent(EccRemarksActivity.RemarkObserver observer) {
        if (AndroidInstantRuntime.support($ipChange, "31831")) {
            $ipChange.ipc$dispatch("31831", new Object[]{this, observer});
            return;
        }
        // The observer's contents are not read; the event only releases the stored remark handler.
        if (remarkData != null) {
            remarkData = null;
        }
    }

    public void onEvent(EccBlessingActivity.BlessingPlugin observer) {
        if (AndroidInstantRuntime.support($ipChange, "31833")) {
            $ipChange.ipc$dispatch("31833", new Object[]{this, observer});
            return;
        }
        // Like the remark case, this event only releases the stored blessing handler.
        if (blessingData != null) {
            blessingData = null;
        }
    }

    @Override
    public void chooseDeliveryTime(Context context, @NonNull TimeSelection timeSelection, TimeSelectionCallback callback) {
        if (AndroidInstantRuntime.support($ipChange, "31839")) {
            $ipChange.ipc$dispatch("31839", new Object[]{this, context, timeSelection, callback});
            return;
        }
        if (context == null) {
            return;
        }
        // No state is kept here: each call builds a new controller that holds the callback
        // directly, so delivery time does not go through EventBus.
        new DeliveryTimeDialogController(context, callback).showSelection(timeSelection);
    }

    /**
     * 打开祝福语页面;
     *
     * @param blessingConfig   祝福语页面参数;
     * @param blessingCallback 祝福语回调;
     */
    @Override
    public void chooseBlessing(Context context, @NonNull BlessingConfig blessingConfig, BlessingCallback blessingCallback) {
        if (AndroidInstantRuntime.support($ipChange, "31837")) {
            $ipChange.ipc$dispatch("31837", new Object[]{this, context, blessingConfig, blessingCallback});
            return;
        }
        if (context == null) {
            return;
        }
        blessingData = blessingCallback;
        // The callback reaches EccBlessingActivity through a static setter before the activity
        // starts; isPopup comes from isEnabled.
        EccBlessingActivity.setListener(blessingCallback);
        Intent intent = new Intent(context, EccBlessingActivity.class);
        intent.putExtra("isPopup", blessingConfig.isEnabled());
        intent.putExtra("heightScale", blessingConfig.getScale());
        intent.putExtra("SHOW_LABEL_PAGE_PARAM", blessingConfig.buildLabelModel());
        context.startActivity(intent);
    }


    /**
     * 外部调用只需要初始化一次;
     */
    private static class SingletonHolder {

        /**
         * Built on first access to SingletonHolder, which happens only inside getInstance.
         */
        private static final SubpageActions INSTANCE = new PlaceOrderSubPageImpl();
    }
}
