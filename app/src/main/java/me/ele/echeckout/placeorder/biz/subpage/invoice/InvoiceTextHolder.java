/*
 * Immutable wrapper carrying one string, set at construction and exposed as a public final field.
 */
package me.ele.echeckout.placeorder.biz.subpage.invoice;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class InvoiceTextHolder {
    public final String text;

    static {
        ReportUtil.addClassCallTime(1347556119);
    }

    public InvoiceTextHolder(String text) {
        this.text = text;
    }
}
