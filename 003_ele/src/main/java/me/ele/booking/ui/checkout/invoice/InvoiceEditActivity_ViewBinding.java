/*
 * Connects InvoiceEditActivity's view fields and click handlers to its layout using ButterKnife's
 * Utils lookups, and undoes the connection in unbind. The one-argument constructor searches the
 * window's decor view. The two-argument constructor looks up each required view by id, assigns it
 * to the activity's field, and wires the two type buttons to onClickType and onClickCompany. Those
 * listeners are debouncing and also report each click to ClickTracker. unbind clears the fields
 * and the listeners, and works only once.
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

public class InvoiceEditActivity_ViewBinding implements Unbinder {
    private InvoiceEditActivity target;

    /**
     * These button views are kept here so unbind can still detach their listeners after the
     * activity's own fields are nulled.
     */
    private View personalTypeView;

    private View companyTypeView;

    @UiThread
    public InvoiceEditActivity_ViewBinding(InvoiceEditActivity target) {
        // The decor view is the window's root, so every id in the activity's layout can be found
        // under it.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public InvoiceEditActivity_ViewBinding(final InvoiceEditActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws when the id is missing. The description string only names the
        // field or method in that error.
        target.submit = Utils.findRequiredView(source, R.id.submit, "field 'submit'");
        target.friendlyTip = Utils.findRequiredViewAsType(source, R.id.friendly_tip, "field 'friendlyTip'", TextView.class);
        target.invoiceEditText = Utils.findRequiredViewAsType(source, R.id.invoice_name, "field 'invoiceEditText'", EasyEditText.class);
        target.taxFileNumberText = Utils.findRequiredViewAsType(source, R.id.tax_file_number, "field 'taxFileNumberText'", EasyEditText.class);
        view = Utils.findRequiredView(source, R.id.invoice_type_personal, "field 'personalTypeButton' and method 'onClickType'");
        target.personalTypeButton = Utils.castView(view, R.id.invoice_type_personal, "field 'personalTypeButton'", RoundButton.class);
        personalTypeView = view;
        // DebouncingOnClickListener ignores rapid repeat clicks, so a double tap runs onClickType
        // once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickType(v);
                // The handler has already run before tracking, and a tracking exception is only
                // printed.
                try {
                    ClickTracker.trackClick(v, this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        view = Utils.findRequiredView(source, R.id.invoice_type_company, "field 'companyTypeButton' and method 'onClickCompany'");
        target.companyTypeButton = Utils.castView(view, R.id.invoice_type_company, "field 'companyTypeButton'", RoundButton.class);
        companyTypeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickCompany(v);
                try {
                    ClickTracker.trackClick(v, this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        InvoiceEditActivity target = this.target;
        // target is nulled on the first call, so a second unbind throws instead of clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.submit = null;
        target.friendlyTip = null;
        target.invoiceEditText = null;
        target.taxFileNumberText = null;
        target.personalTypeButton = null;
        target.companyTypeButton = null;

        // Removing the listeners drops the anonymous classes that hold the activity.
        personalTypeView.setOnClickListener(null);
        personalTypeView = null;
        companyTypeView.setOnClickListener(null);
        companyTypeView = null;
    }
}
