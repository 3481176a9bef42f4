/*
 * Checks an invoice title and tax number, returning false and showing a 1.5-second toast for the
 * first rule broken, in this order: empty title, empty company tax number, title length, then
 * company tax number length.
 */
package me.ele.booking.ui.checkout.invoice;

import android.content.Context;
import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.naivetoast.NaiveToast;
import me.ele.service.booking.model.Invoice;

public class InvoiceValidator {
    private static transient IpChange $ipChange;

    public static final boolean validateInput(Context context, String invoiceName, String taxFileNumber,
                                              Invoice.InvoiceType invoiceType) {
        IpChange ipChange = $ipChange;
        // When $ipChange supports this method, its dispatch result is returned and none of the
        // checks below run.
        if (AndroidInstantRuntime.support(ipChange, "22289")) {
            return (boolean) ipChange.ipc$dispatch("22289",
                    new Object[]{context, invoiceName, taxFileNumber, invoiceType});
        } else if (TextUtils.isEmpty(invoiceName)) {
            NaiveToast.makeText(context, "请填写抬头", 1500).show();
            return false;
        } else if (invoiceType == Invoice.InvoiceType.COMPANY && TextUtils.isEmpty(taxFileNumber)) {
            NaiveToast.makeText(context, "请填写税号", 1500).show();
            return false;
        } else if (invoiceName.length() < 2 || invoiceName.length() > 50) {
            NaiveToast.makeText(context, "抬头名称长度需要在2至50个字之间", 1500).show();
            return false;
        } else if (invoiceType == Invoice.InvoiceType.COMPANY
                && taxFileNumber.length() != 15
                && taxFileNumber.length() != 18
                && taxFileNumber.length() != 20) {
            NaiveToast.makeText(context, "税号长度为15位、18位或20位", 1500).show();
            return false;
        } else {
            return true;
        }
    }

    static {
        ReportUtil.addClassCallTime(-1088739327);
    }
}
