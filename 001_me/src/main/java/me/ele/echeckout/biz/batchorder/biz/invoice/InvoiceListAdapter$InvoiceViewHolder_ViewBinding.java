/*
 * Binds the five view fields of an invoice list row holder to views found by id in the row's root
 * view, and clears them again on unbind. The constructor fills the target's fields in one pass;
 * unbind nulls each field and then the target, so a second unbind throws.
 */
package me.ele.echeckout.biz.batchorder.biz.invoice;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class InvoiceListAdapter$InvoiceViewHolder_ViewBinding<T extends InvoiceListAdapter.InvoiceViewHolder>
        implements Unbinder {
    public static transient volatile IpChange $ipChange;

    /**
     * Holder whose fields are filled; set to null by unbind, which is how a repeated unbind is
     * detected.
     */
    public T target;

    static {
        ReportUtil.addClassCallTime(-1213425936);
        ReportUtil.addClassCallTime(714422221);
    }

    @UiThread
    public InvoiceListAdapter$InvoiceViewHolder_ViewBinding(T t, View view) {
        this.target = t;
        // Butter Knife's findRequiredView throws when no view carries the id, and the quoted field
        // name goes into that message.
        t.indicator = Utils.findRequiredView(view, R.id.indicator, "field 'indicator'");
        t.container = Utils.findRequiredView(view, R.id.container, "field 'container'");
        // The AsType variant also casts the found view, here to TextView and below to
        // InvoiceTagView.
        t.taxFileNumberView =
                Utils.findRequiredViewAsType(view, R.id.tax_file_number_view, "field 'taxFileNumberView'", TextView
                        .class);
        t.invoiceTagView = Utils.findRequiredViewAsType(view, R.id.invoice_tag, "field 'invoiceTagView'",
                InvoiceTagView.class);
        t.edit = Utils.findRequiredView(view, R.id.edit, "field 'edit'");
    }

    @Override
    @CallSuper
    public void unbind() {
        // When a patch object is installed in $ipChange, the call is handed to it with a signature
        // string and the body below is skipped; the same guard recurs in other methods here.
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("unbind.()V", new Object[]{this});
            return;
        }
        T t = this.target;
        if (t == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            t.indicator = null;
            t.container = null;
            t.taxFileNumberView = null;
            t.invoiceTagView = null;
            t.edit = null;
            this.target = null;
            return;
        }
    }
}
