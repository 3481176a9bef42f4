/*
 * Wires the invoice provider fragment's form the same way the edit activity's form is wired. It
 * fills the submit view, tip text, two EasyEditText inputs and two RoundButton tags from a root
 * view, and it sends taps on the tags to onClickType and onClickCompany. Lookups happen in the
 * constructor and throw on a missing or mistyped view. unbind clears those fields, removes both
 * listeners and the target, and it may run only once.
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

public class InvoiceProviderFragment_ViewBinding<T extends InvoiceProviderFragment>
        implements Unbinder {

    static {
        ReportUtil.addClassCallTime(-1243452639);
        ReportUtil.addClassCallTime(714422221);
    }

    /**
     * Stays non-null until unbind; its null value marks the binding as cleared.
     */
    public T target;
    /**
     * Holds the personal tag's view, and companyTypeView holds the company tag's view, so unbind
     * can detach their listeners even after the fragment's fields are nulled.
     */
    private View personalTypeView;
    private View companyTypeView;

    @UiThread
    public InvoiceProviderFragment_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // Submit is only stored as a View here; no click handler is bound to it.
        target.submit = Utils.findRequiredView(source, R.id.submit, "field 'submit'");
        target.friendlyTipView = Utils.findRequiredViewAsType(source, R.id.friendly_tip, "field 'friendlyTip'", TextView.class);
        target.invoiceEditText = Utils.findRequiredViewAsType(source, R.id.bk_tv_indo, "field 'invoiceEditText'", EasyEditText.class);
        target.taxFileNumberText = Utils.findRequiredViewAsType(source, R.id.tax_file_number, "field 'taxFileNumberText'", EasyEditText.class);
        // castView checks the found view against RoundButton and throws on a mismatch.
        view = Utils.findRequiredView(source, R.id.receive_goods_type_personal, "field 'personalTypeButton' and method 'onClickType'");
        target.personalTypeButton = Utils.castView(view, R.id.receive_goods_type_personal, "field 'personalTypeButton'", RoundButton.class);
        personalTypeView = view;
        // Debounced, so a quick double tap reaches onClickType once; the listener keeps a
        // reference to target.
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
        T target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        target.submit = null;
        target.friendlyTipView = null;
        target.invoiceEditText = null;
        target.taxFileNumberText = null;
        target.personalTypeButton = null;
        target.companyTypeButton = null;

        // Both listeners close over target, so clearing them here keeps the views from retaining
        // the fragment.
        personalTypeView.setOnClickListener(null);
        personalTypeView = null;
        companyTypeView.setOnClickListener(null);
        companyTypeView = null;

        this.target = null;
    }
}
