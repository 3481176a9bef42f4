/*
 * Binds the fragment's six view fields from the inflated layout and routes clicks on the two type
 * buttons to onClickType and onClickCompany through debouncing listeners. unbind reverses this: it
 * nulls the target's fields, detaches both click listeners and drops the target. It works once; a
 * second call throws IllegalStateException.
 */
package me.ele.echeckout.biz.batchorder.biz.invoice;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import me.ele.component.widget.EasyEditText;
import me.ele.component.widget.RoundButton;

public class InvoiceProviderFragment_ViewBinding<T extends InvoiceProviderFragment> implements Unbinder {
    public T target;

    /**
     * Kept so unbind can still remove the click listeners after the target's own fields have been
     * nulled.
     */
    private View personalTypeView, companyTypeView;

    @UiThread
    public InvoiceProviderFragment_ViewBinding(final T target, View source) {
        this.target = target;

        target.submit = Utils.findRequiredView(source, R.id.submit, "field 'submit'");
        target.friendlyTip = Utils.findRequiredViewAsType(source, R.id.friendly_tip, "field 'friendlyTip'", TextView.class);
        target.invoiceEditText = Utils.findRequiredViewAsType(source, R.id.invoice_input, "field 'invoiceEditText'", EasyEditText.class);
        target.taxFileNumberText = Utils.findRequiredViewAsType(source, R.id.tax_number_input, "field 'taxFileNumberText'", EasyEditText.class);
        // Each type button is looked up once as a plain View to attach its listener, then cast to
        // RoundButton for the field. A missing view or wrong type throws here, with the quoted
        // text naming the field and method.
        View view = Utils.findRequiredView(source, R.id.personal_type, "field 'personalTypeButton' and method 'onClickType'");
        target.personalTypeButton = Utils.castView(view, R.id.personal_type, "field 'personalTypeButton'", RoundButton.class);
        personalTypeView = view;
        // The debouncing listener drops a click that follows another before it re-enables itself,
        // so a quick double tap runs the handler once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickType(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.company_type, "field 'companyTypeButton' and method 'onClickCompany'");
        target.companyTypeButton = Utils.castView(view, R.id.company_type, "field 'companyTypeButton'", RoundButton.class);
        companyTypeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickCompany(v);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        // Taken into a local and checked first, so a repeated unbind fails at once instead of
        // touching already-cleared fields.
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.submit = null;
        target.friendlyTip = null;
        target.invoiceEditText = null;
        target.taxFileNumberText = null;
        target.personalTypeButton = null;
        target.companyTypeButton = null;

        // Listeners are removed from the kept views, not through the target, whose fields were
        // just nulled.
        personalTypeView.setOnClickListener(null);
        personalTypeView = null;
        companyTypeView.setOnClickListener(null);
        companyTypeView = null;

        this.target = null;
    }
}
