/*
 * Operations that open the place-order subpages. Each takes a Context, a non-null input that seeds
 * the subpage, and a callback or handler for the result. Address choice and address editing both
 * report a Long, invoice choice reports an Invoice, and remark-draft editing reports a String.
 * Blessing, remark and delivery-time use their own callback types. Because it extends
 * SubPageLauncher, implementations also carry that launcher's contract.
 */
package me.ele.echeckout.placeorder.api.context;

import android.content.Context;
import android.webkit.ValueCallback;

import androidx.annotation.NonNull;

import me.ele.echeckout.placeorder.biz.subpage.address.PositionHolder;
import me.ele.echeckout.placeorder.biz.subpage.address.AddressEditParams;
import me.ele.echeckout.placeorder.biz.subpage.blessing.BlessingCallback;
import me.ele.echeckout.placeorder.biz.subpage.blessing.BlessingConfig;
import me.ele.echeckout.placeorder.biz.subpage.invoice.InvoiceTitle;
import me.ele.echeckout.placeorder.biz.subpage.remark.RemarkConfig;
import me.ele.echeckout.placeorder.biz.subpage.remark.RemarkDraft;
import me.ele.echeckout.placeorder.biz.subpage.remark.RemarkHandler;
import me.ele.echeckout.placeorder.biz.subpage.time.TimeSelection;
import me.ele.echeckout.placeorder.biz.subpage.time.TimeSelectionCallback;
import me.ele.echeckout.ultronage.base.SubPageLauncher;
import me.ele.service.booking.model.Invoice;

public interface SubpageActions extends SubPageLauncher {

    /**
     * Only the input object is marked non-null here; the Context and the callback are not.
     */
    void chooseAddress(Context context, @NonNull PositionHolder positionHolder, ValueCallback<Long> callback);

    void editAddress(Context context, @NonNull AddressEditParams editParams, ValueCallback<Long> callback);

    void chooseBlessing(Context context, @NonNull BlessingConfig config, BlessingCallback callback);

    void chooseInvoice(Context context, @NonNull InvoiceTitle title, ValueCallback<Invoice> callback);

    void editRemark(Context context, @NonNull RemarkConfig config, RemarkHandler handler);

    void editRemarkDraft(Context context, @NonNull RemarkDraft remarkDraft, ValueCallback<String> callback);

    void chooseDeliveryTime(Context context, @NonNull TimeSelection timeSelection, TimeSelectionCallback callback);
}
