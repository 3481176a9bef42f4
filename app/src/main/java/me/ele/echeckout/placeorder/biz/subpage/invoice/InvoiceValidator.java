/*
 * Checks invoice title input in a fixed order and toasts only the first failure for 1.5 seconds,
 * returning false. The order is name present, company tax present, name length, then company tax
 * length.
 */
package me.ele.echeckout.placeorder.biz.subpage.invoice;

import android.content.Context;
import android.text.TextUtils;

import me.ele.naivetoast.NaiveToast;
import me.ele.service.booking.model.Invoice;

public class InvoiceValidator {
    public static final boolean validate(Context context, String invoiceName, String taxNumber, Invoice.InvoiceType type) {
        if (TextUtils.isEmpty(invoiceName)) {
            NaiveToast.makeText(context, "请填写抬头", 1500).show();
            return false;
        }

        if (type == Invoice.InvoiceType.COMPANY && TextUtils.isEmpty(taxNumber)) {
            NaiveToast.makeText(context, "请填写税号", 1500).show();
            return false;
        }

        // Empty and null names were rejected above, so length is safe here. Length counts UTF-16
        // chars, so a one-character name fails.
        if (invoiceName.length() < 2 || invoiceName.length() > 50) {
            NaiveToast.makeText(context, "抬头名称长度需要在2至50个字之间", 1500).show();
            return false;
        }

        if (type == Invoice.InvoiceType.COMPANY) {
            // For example, a 16-character tax number fails, while 15, 18 or 20 characters pass.
            if (taxNumber.length() != 15 && taxNumber.length() != 18 && taxNumber.length() != 20) {
                NaiveToast.makeText(context, "税号长度为15位、18位或20位", 1500).show();
                return false;
            }
        }


        return true;
    }
}
