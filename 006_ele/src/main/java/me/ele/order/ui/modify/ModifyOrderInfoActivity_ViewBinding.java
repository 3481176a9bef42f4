/*
 * Binds ModifyOrderInfoActivity's phone, remark and invoice views from the layout into its fields,
 * and clears them on unbind. The one-argument constructor searches the window's decor view.
 * findRequiredViewAsType fails when a view is missing or has the wrong type. unbind can succeed
 * only once; a second call throws because target is already null.
 */
package me.ele.order.ui.modify;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.ele.order.R;

public class ModifyOrderInfoActivity_ViewBinding implements Unbinder {
    private ModifyOrderInfoActivity target;

    @UiThread
    public ModifyOrderInfoActivity_ViewBinding(ModifyOrderInfoActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ModifyOrderInfoActivity_ViewBinding(ModifyOrderInfoActivity target, View source) {
        this.target = target;
        target.phoneNumberView = (PhoneNumberView) Utils.findRequiredViewAsType(source, R.id.phone_number_view, "field 'phoneNumberView'", PhoneNumberView.class);
        target.remarkView = (OrderRemarkView) Utils.findRequiredViewAsType(source, R.id.remark_view, "field 'remarkView'", OrderRemarkView.class);
        target.invoiceView = (OrderInvoiceView) Utils.findRequiredViewAsType(source, R.id.invoice_view, "field 'invoiceView'", OrderInvoiceView.class);
    }

    @CallSuper
    public void unbind() {
        ModifyOrderInfoActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // target is cleared first, so a repeated unbind hits the check above instead of touching
        // fields that are already cleared.
        this.target = null;
        target.phoneNumberView = null;
        target.remarkView = null;
        target.invoiceView = null;
    }
}
