/*
 * Pairs an Invoice, passed to the CheckoutHolder superclass, with a mutable title string that
 * callers can read and replace.
 */
package me.ele.echeckout.placeorder.biz.subpage.invoice;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.service.booking.holder.CheckoutHolder;
import me.ele.service.booking.model.Invoice;

public class InvoiceTitleInfo extends CheckoutHolder {
    private static transient IpChange $ipChange = null;
    private String title;

    static {
        ReportUtil.addClassCallTime(-1518467713);
    }

    /**
     * The title is stored as given, so a null title is kept and later returned unchanged by
     * getTitle.
     */
    public InvoiceTitleInfo(Invoice invoice, String title) {
        super(invoice);
        this.title = title;
    }

    public String getTitle() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24015")) {
            return (String) ipChange.ipc$dispatch("24015", new Object[]{this});
        }
        return this.title;
    }

    /**
     * Unless the runtime hook handles the call, this overwrites the title in place, without
     * copying or validating it.
     */
    public void setTitle(String title) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24036")) {
            ipChange.ipc$dispatch("24036", new Object[]{this, title});
            return;
        }
        this.title = title;
    }
}
