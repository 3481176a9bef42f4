/*
 * Wires an InvoiceInformationActivity to its inflated layout. The constructor finds the
 * empty-invoice container and the invoice list inside source and stores them on the activity's
 * fields. It also attaches a debounced click handler to the add-invoice row, which calls
 * startAddInvoice. unbind reverses this once: it clears those fields, detaches the listener and
 * drops the activity reference.
 */
package me.ele.booking.ui.checkout.invoice;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.booking.R;
import me.ele.components.recyclerview.EMRecyclerView;

public class InvoiceInformationActivity_ViewBinding<T extends InvoiceInformationActivity>
        implements Unbinder {

    static {
        ReportUtil.addClassCallTime(-50942275);
        ReportUtil.addClassCallTime(714422221);
    }

    /**
     * Non-null from construction until unbind; null means the bindings were already cleared.
     */
    public T target;
    /**
     * Kept only so unbind can remove the listener set on it.
     */
    private View addInvoiceView;

    @UiThread
    public InvoiceInformationActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        target.noInvoiceContainer = Utils.findRequiredViewAsType(source,
                R.id.bk_no_invoice_container, "field 'noInvoiceContainer'", ViewGroup.class);
        target.invoiceInformList = Utils.findRequiredViewAsType(source, R.id.invoice_recycler_view,
                "field 'recyclerView'", EMRecyclerView.class);
        view = Utils.findRequiredView(source, R.id.layout_add_invoice, "method 'onClickInvoiceAdd'");
        addInvoiceView = view;
        // DebouncingOnClickListener drops clicks that arrive before its reset runs on the main
        // thread, so a quick double tap reaches startAddInvoice once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.startAddInvoice(v);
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

        target.noInvoiceContainer = null;
        target.invoiceInformList = null;

        addInvoiceView.setOnClickListener(null);
        addInvoiceView = null;

        this.target = null;
    }
}
