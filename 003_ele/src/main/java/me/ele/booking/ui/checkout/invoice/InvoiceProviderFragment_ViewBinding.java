/*
 * Connects InvoiceProviderFragment's fields to its layout and sends taps on the two type buttons
 * to onClickType and onClickCompany, tracking each click. The constructor looks up every required
 * view by id, and keeps the two clickable views so unbind can remove their listeners. unbind
 * clears the fragment's fields and those listeners, and may run only once.
 */
package me.ele.booking.ui.checkout.invoice;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import me.ele.ClickTracker;
import me.ele.booking.R;
import me.ele.component.widget.EasyEditText;
import me.ele.component.widget.RoundButton;

public class InvoiceProviderFragment_ViewBinding implements Unbinder {
    private InvoiceProviderFragment target;

    /**
     * Kept only so unbind can detach the click listener; the companyTypeView field serves the same
     * purpose.
     */
    private View personalTypeView;

    private View companyTypeView;

    @UiThread
    public InvoiceProviderFragment_ViewBinding(final InvoiceProviderFragment target, View source) {
        this.target = target;

        target.submit = Utils.findRequiredView(source, R.id.submit, "field 'submit'");
        target.friendlyTip = Utils.findRequiredViewAsType(source, R.id.friendly_tip, "field 'friendlyTip'", TextView.class);
        target.invoiceEditText = Utils.findRequiredViewAsType(source, R.id.invoice_name, "field 'invoiceEditText'", EasyEditText.class);
        target.taxFileNumberText = Utils.findRequiredViewAsType(source, R.id.tax_file_number, "field 'taxFileNumberText'", EasyEditText.class);
        View view;
        // The same view is stored both in the fragment field, after a RoundButton type check, and
        // locally for unbind.
        target.personalTypeButton = Utils.castView(view = Utils.findRequiredView(source, R.id.invoice_type_personal, "field 'personalTypeButton' and method 'onClickType'"), R.id.invoice_type_personal, "field 'personalTypeButton'", RoundButton.class);
        personalTypeView = view;
        // ButterKnife's debouncing listener filters out rapid repeated taps before onClickType
        // runs.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClickType(clicked);
                // Tracking errors are caught and printed so they cannot undo the type switch that
                // already happened.
                try {
                    ClickTracker.trackClick(clicked, this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        target.companyTypeButton = Utils.castView(view = Utils.findRequiredView(source, R.id.invoice_type_company, "field 'companyTypeButton' and method 'onClickCompany'"), R.id.invoice_type_company, "field 'companyTypeButton'", RoundButton.class);
        companyTypeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClickCompany(clicked);
                try {
                    ClickTracker.trackClick(clicked, this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        InvoiceProviderFragment target = this.target;
        // Unbinding twice throws, because target is cleared before anything else.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.submit = null;
        target.friendlyTip = null;
        target.invoiceEditText = null;
        target.taxFileNumberText = null;
        target.personalTypeButton = null;
        target.companyTypeButton = null;

        // Removing the listeners drops the anonymous classes that hold the fragment, so the views
        // no longer reference it after unbind.
        personalTypeView.setOnClickListener(null);
        personalTypeView = null;
        companyTypeView.setOnClickListener(null);
        companyTypeView = null;
    }
}
