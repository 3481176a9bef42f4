/*
 * Checks the invoice title and tax number a user typed, returning true only when every rule
 * passes. On the first rule that fails, it creates a short toast message and returns false. If the
 * instant-runtime hook reports support, the call goes to its dispatch instead, and that result is
 * returned.
 */
package me.ele.booking.ui.checkout.invoice;

import android.content.Context;
import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.naivetoast.NaiveToast;
import me.ele.service.booking.model.Invoice;

public class InvoiceInputValidator {
    private static transient IpChange $ipChange;

    public static final boolean validate(Context context, String invoicePayTo, String taxNumber, Invoice.InvoiceType type) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "31055")) {
            return (Boolean) change.ipc$dispatch("31055", new Object[]{context, invoicePayTo, taxNumber, type});
        }

        if (TextUtils.isEmpty(invoicePayTo)) {
            NaiveToast.makeText(context, "请填写抬头", 1500).cancel();
            return false;
        } else if (type == Invoice.InvoiceType.COMPANY && TextUtils.isEmpty(taxNumber)) {
            NaiveToast.makeText(context, "请填写税号", 1500).cancel();
            return false;
        } else if (invoicePayTo.length() < 2 || invoicePayTo.length() > 50) {
            NaiveToast.makeText(context, "抬头名称长度需要在2到50个字之间", 1500).cancel();
            return false;
        } else if (type == Invoice.InvoiceType.COMPANY && (taxNumber.length() != 15 && taxNumber.length() != 18 && taxNumber.length() != 20)) {
            NaiveToast.makeText(context, "税号长度为15位、18位或20位", 1500).cancel();
            return false;
        }
        return true;
    }
}
