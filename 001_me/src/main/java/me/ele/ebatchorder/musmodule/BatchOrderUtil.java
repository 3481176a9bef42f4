/*
 * Static helpers for the batch-order flow: logging, toasts, error-dialog exposure tracking, and
 * writing address or invoice choices into a checkout component. Every log call goes through log,
 * which sends it to ModuleLogger under the "batchorder" module at level 4. Each writeback helper
 * returns early on a null component key. Otherwise it writes a map to the component and then calls
 * adjust on the same key. The address helpers also pass the address id to CheckoutService when
 * that service instance is available.
 */
package me.ele.ebatchorder.musmodule;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

import me.ele.base.BaseApplication;
import me.ele.base.utils.StringUtils;
import me.ele.echeckout.ultronage.base.Writebacker;
import me.ele.echeckout.ultronage.utils.track.ExposureTracker;
import me.ele.log.ModuleLogger;
import me.ele.naivetoast.NaiveToast;
import me.ele.service.booking.model.Invoice;
import me.ele.service.echeckout.CheckoutService;
import me.ele.wm.utils.TraceLog;

public class BatchOrderUtil {

    private static String LOG_TAG = "BatchOrderUtil";

    public static void logJson(String tag, JSONObject jsonObject) {
        // A null object is logged as an empty string rather than skipped.
        String jsonString = jsonObject != null ? JSON.toJSONString(jsonObject) : "";
        log(tag, jsonString);
    }

    public static void log(String tag, String logInfo) {
        // Null tag or message are replaced with empty strings, so ModuleLogger always gets
        // non-null text.
        if (tag == null) {
            tag = "";
        }
        if (logInfo == null) {
            logInfo = "";
        }
        ModuleLogger.log("batchorder", tag, 4, logInfo);
    }

    public static void logObject(Object object) {
        // The object's class name becomes the tag and its JSON form the message; a null object
        // logs nothing.
        if (object != null) {
            String name = object.getClass().getName();
            String json = JSON.toJSONString(object);
            log(name, json);
        }
    }

    public static void showToast(String message) {
        // Null or empty messages show no toast; others are shown for 1500 ms against the
        // application context.
        if (StringUtils.isNotEmpty(message)) {
            NaiveToast.makeText(BaseApplication.get(), message, 1500).show();
        }
    }


    public static void trackErrorDialog(String type) {
        ExposureTracker clickTrackTarget = new ExposureTracker();
        clickTrackTarget.setExposureName("Exposure-errordialog");
        clickTrackTarget.setSpmc("errordialog");
        // Error-dialog exposures always use spmc "errordialog" and spmd "1"; only the error_type
        // parameter varies.
        clickTrackTarget.setSpmd("1");
        Map<String, Object> dynamicParams = new HashMap<>();
        dynamicParams.put("error_type", type);
        clickTrackTarget.setBizParams(dynamicParams);
        clickTrackTarget.triggerTrack();
    }

    public static void writebackAddress(@NonNull Writebacker component, String componentKey, long addressId) {
        TraceLog.log(LOG_TAG, "writebackAddress addressId=" + addressId);
        // A null key stops before the component write and before the CheckoutService update.
        if (componentKey == null) {
            return;
        }
        Map<String, Object> writePackData = new HashMap<>();
        // An id of 0 means the address was cleared: both ids are written as null and
        // addressSelectBy as "". Any other id, e.g. 42, sets eleAddressId 42 with selectBy "user"
        // and does not write addressId.
        if (addressId == 0) {
            writePackData.put("eleAddressId", null);
            writePackData.put("addressSelectBy", "");
            writePackData.put("addressId", null);
        } else {
            writePackData.put("eleAddressId", addressId);
            writePackData.put("addressSelectBy", "user");
        }
        // closeAddressFlag is true in both branches.
        writePackData.put("closeAddressFlag", true);
        component.writebackComponent(componentKey, writePackData);
        component.adjust(componentKey);

        // The service is updated even for 0, so a cleared address passes 0 along.
        CheckoutService instance = BaseApplication.getInstance(CheckoutService.class);
        if (instance != null) {
            instance.updateAddressId(addressId);
        }
    }

    public static void writebackAddressWithType(@NonNull Writebacker component, String componentKey, long addressId, long eleAddressId, String addressType) {
        TraceLog.log(LOG_TAG, "writebackAddress 2 addressId=" + addressId);
        if (componentKey == null) {
            return;
        }
        Map<String, Object> writePackData = new HashMap<>();
        // Unlike writebackAddress, both ids and the address type are written as given, with no
        // special case for 0.
        writePackData.put("addressId", addressId);
        writePackData.put("addressSelectBy", "user");
        writePackData.put("addressType", addressType);
        writePackData.put("eleAddressId", eleAddressId);
        writePackData.put("closeAddressFlag", true);
        component.writebackComponent(componentKey, writePackData);
        component.adjust(componentKey);

        CheckoutService instance = BaseApplication.getInstance(CheckoutService.class);
        if (instance != null) {
            // Only addressId, not eleAddressId, is passed to CheckoutService.
            instance.updateAddressId(addressId);
        }
    }

    public static void writebackInvoice(@NonNull Writebacker component, String componentKey, Invoice selectedInvoice) {
        TraceLog.log(LOG_TAG, "writebackInvoice");
        if (componentKey == null) {
            return;
        }
        // 选了不开发票
        if (selectedInvoice != null && TextUtils.isEmpty(selectedInvoice.getInvoicePayTo())) {
            // An invoice with an empty pay-to header counts as choosing no invoice, the same as
            // passing null.
            selectedInvoice = null;
        }
        // 选了不开发票-我们把invoiceId和taxNumber置空
        final Invoice finalInvoice = (selectedInvoice == null) ? new Invoice() : selectedInvoice;
        // invoiceHeader invoiceTaxNumber
        component.writebackComponent(componentKey, new HashMap<String, Object>() {
            {
                put("invoiceHeader", finalInvoice.getInvoicePayTo());
                put("invoiceTaxNumber", finalInvoice.getTaxNumber());
                put("invoiceId", finalInvoice.getId());
            }
        });
        // adjust follows the write, as in the address helpers.
        component.adjust(componentKey);
    }

    public static boolean isDisabled() {
        // Always returns false, so any check on it never treats batch ordering as disabled.
        return false;
    }
}
