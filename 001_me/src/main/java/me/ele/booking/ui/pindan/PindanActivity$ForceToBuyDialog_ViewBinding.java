/*
 * Binds the force-to-buy dialog's order_immediate view so that a tap calls the dialog's onToBuy
 * method, and removes that binding on unbind. The binding keeps only the view reference, because
 * this dialog has no bound fields. unbind throws once the target is null, so it runs at most once
 * per binding. A non-null static $ipChange receives clicks and unbind through ipc$dispatch.
 */
package me.ele.booking.ui.pindan;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.android.alibaba.ip.runtime.IpChange;

import me.ele.booking.R;

public class PindanActivity$ForceToBuyDialog_ViewBinding<T extends PindanActivity.ForceToBuyDialog>
        implements Unbinder {
    public static transient volatile IpChange $ipChange;
    public T target;
    private View toBuyView;

    @UiThread
    public PindanActivity$ForceToBuyDialog_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // The required lookup fails with the quoted method name if the dialog's layout lacks this
        // id.
        view = Utils.findRequiredView(source, R.id.order_immediate, "method 'onToBuy'");
        toBuyView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                IpChange ipChange = $ipChange;
                if (ipChange != null && ipChange instanceof IpChange) {
                    ipChange.ipc$dispatch("doClick.(Landroid/view/View;)V", new Object[]{this, p0});
                } else {
                    target.onToBuy();
                }
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("unbind.()V", new Object[]{this});
        } else {
            T target = this.target;
            if (target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            } else {

                // Removing the listener is the only cleanup, because this binding never wrote into
                // the target's fields.
                toBuyView.setOnClickListener(null);
                this.toBuyView = null;

                this.target = null;
            }
        }
    }
}
