/*
 * Binds the invoice edit screen's views from an inflated source view into an InvoiceEditActivity's
 * fields and routes taps on the two invoice-type buttons to the activity. The constructor must run
 * before unbind. It looks up each view by resource id through Utils, which throws if a required
 * view is absent or of the wrong type. It also keeps the two button views so unbind can detach
 * their listeners. unbind clears every field it set, removes both listeners and nulls target, so a
 * second call throws IllegalStateException. Each method first checks the static $ipChange and, if
 * it is set, hands the whole call to it instead of running its own body.
 */
package me.ele.echeckout.placeorder.biz.subpage.invoice;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.component.widget.EasyEditText;
import me.ele.component.widget.RoundButton;

public class InvoiceEditActivity_ViewBinding<T extends InvoiceEditActivity> implements Unbinder {
    // Hot-patch hook: when set, calls are routed through it
    public static transient volatile IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(976938733);
        ReportUtil.addClassCallTime(714422221);
    }

    /**
     * The object whose fields are filled; it becomes null after unbind, which is how a repeated
     * unbind is detected.
     */
    public T target;
    /**
     * Held apart from target.personalTypeButton so unbind can still reach the view and clear its
     * listener after the target's field has been nulled.
     */
    private View personalTypeButtonView;
    private View companyTypeButtonView;

    @UiThread
    public InvoiceEditActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        target.submit = Utils.findRequiredView(source, R.id.ll_next, "field 'submit'");
        target.friendlyTip = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'friendlyTip'", TextView.class);
        target.invoiceEditText = Utils.findRequiredViewAsType(source, R.id.edt_invoice, "field 'invoiceEditText'", EasyEditText.class);
        target.taxFileNumberText = Utils.findRequiredViewAsType(source, R.id.edt_file_number, "field 'taxFileNumberText'", EasyEditText.class);
        // The description names both the field and the handler, so the exception for a missing
        // view says what needed it.
        view = Utils.findRequiredView(source, R.id.btn_invoice_type_p, "field 'personalTypeButton' and method 'onClickType'");
        target.personalTypeButton = Utils.castView(view, R.id.btn_invoice_type_p, "field 'personalTypeButton'", RoundButton.class);
        personalTypeButtonView = view;
        // The debouncing listener drops a tap that arrives while an earlier one is still being
        // debounced, so quick double taps do not call onClickType twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            public static transient volatile IpChange $ipChange;

            @Override
            public void doClick(View clickedView) {
                // Reading the volatile field into a local once means the null check and the
                // dispatch see the same value even if it changes between them.
                IpChange change = $ipChange;
                if (change != null && change instanceof IpChange) {
                    change.ipc$dispatch("doClick.(Landroid/view/View;)V", new Object[]{this, clickedView});
                } else {
                    target.onClickType(clickedView);
                }
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_invoice_type_c, "field 'companyTypeButton' and method 'onClickCompany'");
        target.companyTypeButton = Utils.castView(view, R.id.btn_invoice_type_c, "field 'companyTypeButton'", RoundButton.class);
        companyTypeButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public static transient volatile IpChange $ipChange;

            @Override
            public void doClick(View clickedView) {
                IpChange change = $ipChange;
                if (change != null && change instanceof IpChange) {
                    change.ipc$dispatch("doClick.(Landroid/view/View;)V", new Object[]{this, clickedView});
                } else {
                    target.onClickCompany(clickedView);
                }
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("unbind.()V", new Object[]{this});
            return;
        }
        T target = this.target;
        // Guards against unbinding twice, since every field below was already nulled by the first
        // call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.submit = null;
        target.friendlyTip = null;
        target.invoiceEditText = null;
        target.taxFileNumberText = null;
        target.personalTypeButton = null;
        target.companyTypeButton = null;

        // Listeners are removed through the stored views, because the target's matching fields
        // were just set to null.
        personalTypeButtonView.setOnClickListener(null);
        personalTypeButtonView = null;
        companyTypeButtonView.setOnClickListener(null);
        companyTypeButtonView = null;

        this.target = null;
    }
}
