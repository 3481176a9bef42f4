/*
 * Validates an invoice title and tax number. At the first failing rule it shows a toast and
 * returns false. The rules are checked in this order: the title is present, a company invoice has
 * a tax number, the title is 2 to 50 characters long, and a company tax number is 15, 18 or 20
 * characters long.
 */
package me.ele.booking.ui.checkout.invoice;

import android.content.Context;
import android.text.TextUtils;

import me.ele.naivetoast.NaiveToast;
import me.ele.service.booking.model.InvoiceInfo;

public class InvoiceValidator {
    public static final boolean isValidInvoiceTitle(Context context, String title, String taxnumber, InvoiceInfo.Type invoieType) {
        if (TextUtils.isEmpty(title)) {
            NaiveToast.makeText(context, "请填写抬头", 2000).show();
            return false;
        }
        if (invoieType == InvoiceInfo.Type.COMPANY && TextUtils.isEmpty(taxnumber)) {
            NaiveToast.makeText(context, "请填写税号", 2000).show();
            return false;
        }
        // The empty check above guarantees that title is non-null here; for example, a
        // one-character title fails this rule.
        if (title.length() < 2 || title.length() > 50) {
            NaiveToast.makeText(context, "抬头名称长度需要在2至50个字之间", 2000).show();
            return false;
        }
        // This is reached for COMPANY invoices only after the tax number passed the empty check,
        // so other invoice types may pass a null tax number. For example, a 16-character company
        // tax number fails.
        if (invoieType == InvoiceInfo.Type.COMPANY && taxnumber.length() != 15 && taxnumber.length() != 18 && taxnumber.length() != 20) {
            NaiveToast.makeText(context, "税号长度为15位、18位或20位", 2000).show();
            return false;
        }
        return true;
    }

}
