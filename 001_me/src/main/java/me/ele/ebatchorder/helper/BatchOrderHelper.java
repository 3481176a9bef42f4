/*
 * Static helpers for the batch-order flow: logging under the module name, toasts, error-dialog
 * exposure tracking, and writing address or invoice choices back into an OrderOption. Both
 * writeback methods first put values into the named component and then call adjust on it, in that
 * order, so the adjust step sees the written values. Both return at once when the module name is
 * null.
 */
package me.ele.ebatchorder.helper;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

import me.ele.base.BaseApplication;
import me.ele.base.utils.StringUtils2;
import me.ele.echeckout.ultronage.base.OrderOption;
import me.ele.echeckout.ultronage.dialog.TrackModel;
import me.ele.log.LogFacade;
import me.ele.naivetoast.NaiveToast;
import me.ele.service.booking.model.Invoice;
import me.ele.service.echeckout.AddressCache;

public class BatchOrderHelper {

    public static void logJson(String msg, JSONObject jsonObject) {
        // A null object is logged as an empty string rather than skipped.
        log(msg, jsonObject != null ? JSON.toJSONString(jsonObject) : "");
    }

    public static void log(String tag, String msg) {
        // Null tag or message are replaced by empty strings before reaching LogFacade.
        LogFacade.logText(BatchOrderConstants.moduleName, tag == null ? "" : tag, 4, msg == null ? "" : msg);
    }

    public static void logObject(Object object) {
        if (object != null) {
            log(object.getClass().getName(), JSON.toJSONString(object));
        }
    }

    public static void showToast(String msg) {
        // Null or empty messages show nothing; the toast uses the application context, so it works
        // without an activity.
        if (StringUtils2.isNotEmpty(msg)) {
            NaiveToast.makeText(BaseApplication.get(), msg, 1500).show();
        }
    }

    public static boolean isEnabled() {
        return false;
    }

    public static void trackErrorDialog(String errorType) {
        // Each call builds a new track model and fires one exposure event carrying errorType under
        // error_type.
        TrackModel exposureTrackModel = new TrackModel();
        exposureTrackModel.setExposureName("Exposure-errordialog");
        exposureTrackModel.setSpmc("errordialog");
        exposureTrackModel.setSpmd("1");
        Map<String, String> params = new HashMap<>();
        params.put("error_type", errorType);
        exposureTrackModel.setBizParams(params);
        exposureTrackModel.triggerTrack();
    }

    public static void writebackAddress(@NonNull OrderOption orderOption, String moduleName, long addressId) {
        if (moduleName == null) {
            return;
        }

        Map<String, Object> args = new HashMap<>();
        // An id of 0 means no address: both id keys become null and addressSelectBy is empty. Any
        // other id, e.g. 123, writes eleAddressId=123 and addressSelectBy="user".
        if (addressId == 0) {
            args.put("eleAddressId", null);
            args.put("addressSelectBy", "");
            args.put("addressId", null);
        } else {
            args.put("eleAddressId", addressId);
            args.put("addressSelectBy", "user");
        }
        // Set in both branches, whether or not an address was chosen.
        args.put("closeAddressFlag", true);
        orderOption.writebackComponent(moduleName, args);
        orderOption.adjust(moduleName);

        // The cache gets the same id after adjust, including 0; it is skipped if no AddressCache
        // instance is available.
        AddressCache addressCache = BaseApplication.getInstance(AddressCache.class);
        if (addressCache != null) {
            addressCache.setSelectedAddressId(addressId);
        }
    }

    public static void writebackInvoice(@NonNull OrderOption orderOption, String moduleName, Invoice invoice) {
        if (moduleName == null) {
            return;
        }

        // An invoice with an empty pay-to header is treated like no invoice.
        if (invoice != null && TextUtils.isEmpty(invoice.getInvoicePayTo())) {
            invoice = null;
        }

        // Null becomes an empty Invoice, so the three keys are still written, holding whatever a
        // new Invoice returns.
        final Invoice finalInvoice = invoice == null ? new Invoice() : invoice;

        // The map is an anonymous HashMap subclass filled in an initializer block, which is why
        // the invoice is copied into the final local.
        orderOption.writebackComponent(moduleName, new HashMap<String, Object>() {
            {
                put("invoiceHeader", finalInvoice.getInvoicePayTo());
                put("invoiceTaxNumber", finalInvoice.getTaxNumber());
                put("invoiceId", finalInvoice.getId());
            }
        });
        orderOption.adjust(moduleName);
    }
}
