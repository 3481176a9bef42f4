/*
 * Hooks the single to_buy button of a PindanActivity.ForceToBuyDialog to its onToBuy method, with
 * click tracking after the call. The view is held so unbind() can remove its listener. unbind runs
 * once and throws when called again.
 */
package me.ele.booking.ui.pindan;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import me.ele.ClickTracker;
import me.ele.booking.R;

public class PindanActivity$ForceToBuyDialog_ViewBinding implements Unbinder {
    private PindanActivity.ForceToBuyDialog target;
    private View viewToBuy;

    /**
     * Resolves views from the window's decor view, so the dialog must have its content view set
     * before this runs.
     */
    @UiThread
    public PindanActivity$ForceToBuyDialog_ViewBinding(PindanActivity.ForceToBuyDialog forceToBuyDialog) {
        this(forceToBuyDialog, forceToBuyDialog.getWindow().getDecorView());
    }

    @UiThread
    public PindanActivity$ForceToBuyDialog_ViewBinding(final PindanActivity.ForceToBuyDialog target, View source) {
        this.target = target;
        View view2 = Utils.findRequiredView(source, R.id.to_buy, "method 'onToBuy'");
        this.viewToBuy = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view3) {
                target.onToBuy();
                try {
                    ClickTracker.trackClick(view3, this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // No view fields on the dialog are bound here, so only the listener and the held view need
        // clearing.
        if (this.target != null) {
            this.target = null;
            this.viewToBuy.setOnClickListener(null);
            this.viewToBuy = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
