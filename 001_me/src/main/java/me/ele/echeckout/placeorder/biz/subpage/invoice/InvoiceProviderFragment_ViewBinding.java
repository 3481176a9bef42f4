/*
 * Binds the same invoice form views as the edit activity, but into an InvoiceProviderFragment's
 * fields, and routes the personal and company type buttons to the fragment's handlers. The
 * constructor resolves each required view by id. A missing or mistyped view makes the lookup
 * throw, so binding stops there. It stores the two button views for later listener removal. unbind
 * nulls the fragment's fields, detaches both listeners and clears target, after which another
 * unbind throws IllegalStateException. Every method first checks $ipChange and, if it is present,
 * delegates to it and skips its own body.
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

public class InvoiceProviderFragment_ViewBinding<T extends InvoiceProviderFragment> implements Unbinder {
    // Hot-patch hook: when set, calls are routed through it
    public static transient volatile IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-462165611);
        ReportUtil.addClassCallTime(714422221);
    }

    /**
     * Cleared by unbind; its null value marks the binding as released.
     */
    public T target;
    /**
     * Kept so the listener can be removed without going through the target, whose field unbind
     * nulls first.
     */
    private View personalTypeButtonView;
    private View companyTypeButtonView;

    @UiThread
    public InvoiceProviderFragment_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        target.submit = Utils.findRequiredView(source, R.id.ll_next, "field 'submit'");
        target.friendlyTip = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'friendlyTip'", TextView.class);
        target.invoiceEditText = Utils.findRequiredViewAsType(source, R.id.edt_invoice, "field 'invoiceEditText'", EasyEditText.class);
        target.taxFileNumberText = Utils.findRequiredViewAsType(source, R.id.edt_file_number, "field 'taxFileNumberText'", EasyEditText.class);
        // The view is fetched once as a plain View, then cast to RoundButton for the field and
        // reused for the listener.
        view = Utils.findRequiredView(source, R.id.btn_invoice_type_p, "field 'personalTypeButton' and method 'onClickType'");
        target.personalTypeButton = Utils.castView(view, R.id.btn_invoice_type_p, "field 'personalTypeButton'", RoundButton.class);
        personalTypeButtonView = view;
        // Debounced so that two taps in quick succession reach onClickType only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            public static transient volatile IpChange $ipChange;

            @Override
            public void doClick(View clickedView) {
                IpChange change = $ipChange;
                // The dispatch passes the method name with its JVM signature and the arguments
                // this and the clicked view.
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
        // Calling unbind a second time fails here, before the stored views below could be
        // dereferenced as null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.submit = null;
        target.friendlyTip = null;
        target.invoiceEditText = null;
        target.taxFileNumberText = null;
        target.personalTypeButton = null;
        target.companyTypeButton = null;

        personalTypeButtonView.setOnClickListener(null);
        personalTypeButtonView = null;
        companyTypeButtonView.setOnClickListener(null);
        companyTypeButtonView = null;

        // Cleared last, after the fields and listeners, so the guard above only trips once all
        // cleanup is done.
        this.target = null;
    }
}
