/*
 * Binds InvoiceTagView's tag button and name text to its fields, finds them inside the view
 * itself, and releases them on unbind.
 */
package me.ele.booking.ui.checkout.invoice;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.ele.booking.R;
import me.ele.component.widget.RoundButton;

public class InvoiceTagView_ViewBinding implements Unbinder {
    private InvoiceTagView target;

    @UiThread
    public InvoiceTagView_ViewBinding(InvoiceTagView target) {
        // The view is its own source because its children are inflated directly into it.
        this(target, target);
    }

    @UiThread
    public InvoiceTagView_ViewBinding(InvoiceTagView target, View source) {
        this.target = target;

        // Both lookups throw when the id is missing or the view has the wrong class, naming the
        // field in the message.
        target.tagRoundView = Utils.findRequiredViewAsType(source, R.id.tag, "field 'tagRoundView'", RoundButton.class);
        target.invoiceNameView = Utils.findRequiredViewAsType(source, R.id.invoice_name, "field 'invoiceNameView'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        InvoiceTagView target = this.target;
        // Only one unbind is allowed; target is cleared first, so a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tagRoundView = null;
        target.invoiceNameView = null;
    }
}
