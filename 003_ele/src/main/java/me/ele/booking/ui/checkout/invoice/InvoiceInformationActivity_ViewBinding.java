/*
 * Connects InvoiceInformationActivity's empty-state container and list view to its layout using
 * ButterKnife's Utils lookups. It routes debounced clicks on the add button to onClickInvoiceAdd
 * and reports each click to ClickTracker. The header views are not bound here. The activity looks
 * those up itself after the list loads. unbind clears both fields and the listener, and throws if
 * called a second time.
 */
package me.ele.booking.ui.checkout.invoice;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import me.ele.ClickTracker;
import me.ele.booking.R;
import me.ele.components.recyclerview.EMRecyclerView;

public class InvoiceInformationActivity_ViewBinding implements Unbinder {
    private InvoiceInformationActivity target;

    /**
     * Kept only so unbind can detach the add button's listener.
     */
    private View addInvoiceView;

    @UiThread
    public InvoiceInformationActivity_ViewBinding(InvoiceInformationActivity target) {
        // Searches the whole window through its decor view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public InvoiceInformationActivity_ViewBinding(final InvoiceInformationActivity target, View source) {
        this.target = target;

        View view;
        target.noInvoiceContainer = Utils.findRequiredViewAsType(source, R.id.no_invoice_container, "field 'noInvoiceContainer'", ViewGroup.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.invoice_inform_list, "field 'recyclerView'", EMRecyclerView.class);
        // The add button is needed only for its click, so it gets no field on the activity.
        view = Utils.findRequiredView(source, R.id.add_invoice, "method 'onClickInvoiceAdd'");
        addInvoiceView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickInvoiceAdd(v);
                try {
                    // A tracking exception is caught and printed after onClickInvoiceAdd has
                    // already run.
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
        InvoiceInformationActivity target = this.target;
        // target is nulled on the first call, so a repeat unbind throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.noInvoiceContainer = null;
        target.recyclerView = null;

        addInvoiceView.setOnClickListener(null);
        addInvoiceView = null;
    }
}
