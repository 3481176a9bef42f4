/*
 * Static helpers for batch ordering. They cover logging under the batch-order log module, short
 * toasts, error-dialog exposure tracking, and writing an address or invoice back into a component
 * followed by an adjust on it. The address writeback also pushes the delivery id to
 * CheckoutService when that service is available.
 */
package me.ele.ebatchorder.common;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

import me.ele.base.BaseApplication;
import me.ele.base.utils.StringUtils;
import me.ele.echeckout.ultronage.base.Writebacker;
import me.ele.echeckout.ultronage.track.exposure.ExposureTracker;
import me.ele.log.Log;
import me.ele.naivetoast.NaiveToast;
import me.ele.service.booking.model.Invoice;
import me.ele.service.echeckout.CheckoutService;

public class BatchOrderUtil {
    /**
     * A null JSON is logged as an empty string instead of the text "null".
     */
    public static void logJson(String tag, JSONObject json) {
        log(tag, json != null ? JSON.toJSONString(json) : "");
    }

    public static void log(String tag, String log) {
        // Null tag or text become empty strings, and every entry goes to Log.write under
        // LOG_MODULE with level value 4.
        if (tag == null) tag = "";
        if (log == null) log = "";
        Log.write(BatchOrderConstants.LOG_MODULE, tag, 4, log);
    }

    public static void logObject(Object object) {
        // The object's class name serves as the tag, and a null object logs nothing.
        if (object != null) log(object.getClass().getName(), JSON.toJSONString(object));
    }

    public static void showToast(String message) {
        // Null or empty messages show no toast; others show for 1500.
        if (StringUtils.isNotEmpty(message)) {
            NaiveToast.makeText(BaseApplication.get(), message, 1500).show();
        }
    }

    public static boolean isEnabled() {
        // Always returns false.
        return false;
    }

    public static void trackErrorDialog(String errorType) {
        // The exposure name, spmc and spmd are fixed, so the error type passed in is the only
        // value that varies between calls.
        ExposureTracker errorDialogEntity = new ExposureTracker();
        errorDialogEntity.setExposureName("Exposure-errordialog");
        errorDialogEntity.setSpmc("errordialog");
        errorDialogEntity.setSpmd("1");
        Map map = new HashMap<>();
        map.put("error_type", errorType);
        errorDialogEntity.setBizParams(map);
        errorDialogEntity.triggerTrack();
    }

    /**
     * 回写地址，deliveryId 为 0 时清空
     */
    public static void writebackAddress(@NonNull Writebacker writebacker, String componentKey, long deliveryId) {
        if (componentKey == null) return;
        Map<String, Object> fields = new HashMap<>();
        // When clearing, both id fields become null and addressSelectBy becomes empty. A non-zero
        // id sets only eleAddressId, leaving addressId as it was.
        if (deliveryId == 0) {
            fields.put("eleAddressId", null);
            fields.put("addressSelectBy", "");
            fields.put("addressId", null);
        } else {
            fields.put("eleAddressId", deliveryId);
            fields.put("addressSelectBy", "user");
        }
        // closeAddressFlag is set on both paths, before the writeback and adjust.
        fields.put("closeAddressFlag", true);
        writebacker.writebackComponent(componentKey, fields);
        writebacker.adjust(componentKey);

        // The checkout service gets the same id, including 0 on a clear, and the call is skipped
        // when no instance is registered.
        CheckoutService checkout = (CheckoutService) BaseApplication.getInstance(CheckoutService.class);
        if (checkout != null) {
            checkout.updateAddressId(deliveryId);
        }
    }

    /**
     * 回写发票
     */
    public static void writebackInvoice(@NonNull Writebacker writebacker, String componentKey, Invoice invoice) {
        if (componentKey == null) return;
        // An invoice whose pay-to header is empty is treated as no invoice. A fresh Invoice then
        // supplies the header, tax number and id fields that are written back.
        if (invoice != null && TextUtils.isEmpty(invoice.getInvoicePayTo())) {
            invoice = null;
        }
        Invoice finalInvoice = invoice == null ? new Invoice() : invoice;

        Map<String, Object> fields = new HashMap<String, Object>() {{
            put("invoiceHeader", finalInvoice.getInvoicePayTo());
            put("invoiceTaxNumber", finalInvoice.getTaxNumber());
            put("invoiceId", finalInvoice.getId());
        }};

        writebacker.writebackComponent(componentKey, fields);
        writebacker.adjust(componentKey);
    }
}
