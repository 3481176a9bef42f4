/*
 * Ties the five child views of one invoice list row to the fields of an InvoiceViewHolder by view
 * id, and clears those fields again on unbind. Each lookup uses a required-view helper that
 * throws, naming the field in its message, when the id is not found under the source view.
 * InvoiceListAdapter's holder then reads these fields in its bind method.
 */
package me.ele.booking.ui.checkout.invoice;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.ele.booking.R;

public class InvoiceListAdapter$InvoiceViewHolder_ViewBinding implements Unbinder {
    private InvoiceListAdapter.InvoiceViewHolder target;

    @UiThread
    public InvoiceListAdapter$InvoiceViewHolder_ViewBinding(InvoiceListAdapter.InvoiceViewHolder target, View source) {
        this.target = target;

        target.indicator = Utils.findRequiredView(source, R.id.invoice_item_indicator, "field 'indicator'");
        target.container = Utils.findRequiredView(source, R.id.invoice_item_container, "field 'container'");
        // The typed variants also check the found view's class, so a layout that puts a plain view
        // under tax_file_number or invoice_tag_view fails here rather than at first use.
        target.taxFileNumberView = Utils.findRequiredViewAsType(source, R.id.tax_file_number, "field 'taxFileNumberView'", TextView.class);
        target.invoiceTagView = Utils.findRequiredViewAsType(source, R.id.invoice_tag_view, "field 'invoiceTagView'", InvoiceTagView.class);
        target.edit = Utils.findRequiredView(source, R.id.edit, "field 'edit'");
    }

    @Override
    @CallSuper
    public void unbind() {
        InvoiceListAdapter.InvoiceViewHolder target = this.target;
        // Unbinding is allowed once: target is nulled before the fields, so a second call throws
        // instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.indicator = null;
        target.container = null;
        target.taxFileNumberView = null;
        target.invoiceTagView = null;
        target.edit = null;
    }
}
