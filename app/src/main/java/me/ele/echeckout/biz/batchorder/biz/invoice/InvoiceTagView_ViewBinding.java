/*
 * Binds and unbinds the two view fields of an InvoiceTagView. The constructor finds each required
 * view by id in the source view, checks its type and assigns it to the target's field, and unbind
 * nulls those fields and drops the target.
 */
package me.ele.echeckout.biz.batchorder.biz.invoice;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.ele.component.widget.RoundButton;

public class InvoiceTagView_ViewBinding<T extends InvoiceTagView> implements Unbinder {
    public T target;

    @UiThread
    public InvoiceTagView_ViewBinding(T target, View source) {
        this.target = target;

        // A missing view or one of the wrong type makes the lookup throw, naming the field in the
        // message.
        target.tagRoundView = Utils.findRequiredViewAsType(source, R.id.tag_round_view, "field 'tagRoundView'", RoundButton.class);
        target.invoiceNameView = Utils.findRequiredViewAsType(source, R.id.invoice_input, "field 'invoiceNameView'", TextView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // Calling unbind a second time throws, because the first call cleared the target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.tagRoundView = null;
        target.invoiceNameView = null;

        this.target = null;
    }
}
