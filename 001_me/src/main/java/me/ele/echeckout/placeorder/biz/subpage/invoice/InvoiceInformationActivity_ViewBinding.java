/*
 * Binds an InvoiceInformationActivity's empty-state container and list from a source view, and
 * routes taps on the submit button to its add-invoice handler. The constructor fills the fields
 * and keeps the button view. unbind clears both fields, detaches the listener and nulls target,
 * and a second unbind throws. Both methods defer to $ipChange when it is set.
 */
package me.ele.echeckout.placeorder.biz.subpage.invoice;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.components.recyclerview.EMRecyclerView;

public class InvoiceInformationActivity_ViewBinding<T extends InvoiceInformationActivity> implements Unbinder {
    // Hot-patch hook: when set, calls are routed through it
    public static transient volatile IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(843131849);
        ReportUtil.addClassCallTime(714422221);
    }

    public T target;
    /**
     * The submit button has no field on the target, so this is the only reference unbind has for
     * removing its listener.
     */
    private View invoiceAddView;

    @UiThread
    public InvoiceInformationActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        target.noInvoiceContainer = Utils.findRequiredViewAsType(source, R.id.ll_no_invoice, "field 'noInvoiceContainer'", ViewGroup.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycle_view, "field 'recyclerView'", EMRecyclerView.class);
        // Only the method is named in the description because the view is looked up solely to
        // attach the click handler.
        view = Utils.findRequiredView(source, R.id.btn_submit, "method 'onClickInvoiceAdd'");
        invoiceAddView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public static transient volatile IpChange $ipChange;

            @Override
            public void doClick(View clickedView) {
                IpChange change = $ipChange;
                // When a patch is installed, it receives this listener and the clicked view in
                // place of the call to onClickInvoiceAdd.
                if (change != null && change instanceof IpChange) {
                    change.ipc$dispatch("doClick.(Landroid/view/View;)V", new Object[]{this, clickedView});
                } else {
                    target.onClickInvoiceAdd(clickedView);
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
        // A null target means unbind already ran, so the invoiceAddView used below would already
        // be null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.noInvoiceContainer = null;
        target.recyclerView = null;

        invoiceAddView.setOnClickListener(null);
        invoiceAddView = null;

        this.target = null;
    }
}
