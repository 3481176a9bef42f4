/*
 * Binds the activity's views and the add button's click handler by id, and clears them again on
 * unbind. The constructor fills noInvoiceContainer and recyclerView and routes footer clicks
 * through a debouncing listener to onClickInvoiceAdd. unbind nulls those fields and detaches the
 * listener.
 */
package me.ele.echeckout.biz.batchorder.biz.invoice;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import me.ele.components.recyclerview.EMRecyclerView;
import me.ele.echeckout.R;

public class InvoiceInformationActivity_ViewBinding<T extends InvoiceInformationActivity> implements Unbinder {

    public T target;

    private View addButton;

    @UiThread
    public InvoiceInformationActivity_ViewBinding(final T target, View source) {
        this.target = target;

        target.noInvoiceContainer = Utils.findRequiredViewAsType(source, R.id.container, "field 'noInvoiceContainer'", ViewGroup.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", EMRecyclerView.class);
        View view =Utils.findRequiredView(source, R.id.footer, "method 'onClickInvoiceAdd'");
        addButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickInvoiceAdd(p0);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind, after target has been cleared, throws instead of running again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.noInvoiceContainer = null;
        target.recyclerView = null;

        // Removing the listener drops the footer's reference to the anonymous handler that
        // captures the activity.
        addButton.setOnClickListener(null);
        addButton = null;

        this.target = null;
    }
}
