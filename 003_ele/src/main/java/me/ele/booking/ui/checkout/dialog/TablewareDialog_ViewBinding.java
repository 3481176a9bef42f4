/*
 * Binds TablewareDialog's recycler view and wires its close button to onClickCloseDialog, followed
 * by click tracking. unbind clears the field and the listener.
 */
package me.ele.booking.ui.checkout.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import me.ele.ClickTracker;
import me.ele.booking.R;

public class TablewareDialog_ViewBinding implements Unbinder {
    private TablewareDialog target;

    private View dismissDialogView;

    @UiThread
    public TablewareDialog_ViewBinding(TablewareDialog target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public TablewareDialog_ViewBinding(final TablewareDialog target, View source) {
        this.target = target;

        View view;
        // The recycler is looked up by tableware_selection_rv, and the call throws if the layout
        // lacks it or the view is not a RecyclerView.
        target.numberRecyclerView = Utils.findRequiredViewAsType(source, R.id.tableware_selection_rv, "field 'numberRecyclerView'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.dismiss_dialog, "method 'onClickCloseDialog'");
        dismissDialogView = view;
        // DebouncingOnClickListener ignores a second click that arrives before the first has been
        // handled, so a double tap closes the sheet only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClickCloseDialog();
                // Tracking runs after the close, and any exception it throws is only printed.
                try {
                    ClickTracker.trackClick(clickedView, this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        TablewareDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.numberRecyclerView = null;

        // The listener is removed before the view reference is dropped, so the view no longer
        // holds the target.
        dismissDialogView.setOnClickListener(null);
        dismissDialogView = null;
    }
}
