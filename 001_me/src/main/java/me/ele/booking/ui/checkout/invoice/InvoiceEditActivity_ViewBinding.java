/*
 * Finds the invoice edit screen's views under a root view, stores them in the target activity's
 * fields, and routes taps on two tag buttons to the activity's onClickType and onClickCompany. The
 * constructor does every lookup up front and fails at once if a view is missing or has the wrong
 * type. unbind undoes this by clearing the fields, detaching both listeners and dropping the
 * target. Each instance can be unbound once; a second call throws.
 */
package me.ele.booking.ui.checkout.invoice;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.booking.R;
import me.ele.component.widget.EasyEditText;
import me.ele.component.widget.RoundButton;

public class InvoiceEditActivity_ViewBinding<T extends InvoiceEditActivity> implements Unbinder {

    static {
        ReportUtil.addClassCallTime(-1193275783);
        ReportUtil.addClassCallTime(714422221);
    }

    /**
     * Set by the constructor and nulled by unbind, which treats null as proof that it already ran.
     */
    public T target;

    /**
     * Holds the same view as target.personalTypeButton, so unbind can remove its listener without
     * relying on the target's fields.
     */
    private View personalTypeView;

    private View companyTypeView;

    @UiThread
    public InvoiceEditActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // Each required lookup throws if the id is absent under source, so the layout must contain
        // all these views; the quoted text is used only in that error message.
        target.submit = Utils.findRequiredView(source, R.id.submit, "field 'submit'");
        target.friendlyTip = Utils.findRequiredViewAsType(source, R.id.friendly_tip, "field 'friendlyTip'", TextView.class);
        target.invoiceEditText = Utils.findRequiredViewAsType(source, R.id.bk_tv_indo, "field 'invoiceEditText'", EasyEditText.class);
        target.taxFileNumberText = Utils.findRequiredViewAsType(source, R.id.tax_file_number, "field 'taxFileNumberText'", EasyEditText.class);
        // Fetched as a plain View first so one reference can serve the cast field, the stored copy
        // and the listener.
        view = Utils.findRequiredView(source, R.id.receive_goods_type_personal, "field 'personalTypeButton' and method 'onClickType'");
        target.personalTypeButton = Utils.castView(view, R.id.receive_goods_type_personal, "field 'personalTypeButton'", RoundButton.class);
        personalTypeView = view;
        // The debouncing listener drops repeat taps that arrive while an earlier one is still
        // being handled; the anonymous class captures target, which is why the parameter is final.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickType(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.receive_goods_type_company, "field 'companyTypeButton' and method 'onClickCompany'");
        target.companyTypeButton = Utils.castView(view, R.id.receive_goods_type_company, "field 'companyTypeButton'", RoundButton.class);
        companyTypeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickCompany(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // The field is read into a local so the null check and all later writes use the same
        // reference.
        T target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        target.submit = null;
        target.friendlyTip = null;
        target.invoiceEditText = null;
        target.taxFileNumberText = null;
        target.personalTypeButton = null;
        target.companyTypeButton = null;

        // Both listeners hold target, so they are removed here; otherwise the views would keep the
        // activity reachable after unbind.
        personalTypeView.setOnClickListener(null);
        personalTypeView = null;
        companyTypeView.setOnClickListener(null);
        companyTypeView = null;

        this.target = null;
    }
}
