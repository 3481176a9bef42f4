/*
 * Wires the dialog's tv_to_buy view to the target's onToBuy handler and releases that link again.
 * The constructor finds the required view in the source view, keeps it, and attaches a debouncing
 * click listener that calls target.onToBuy(). unbind() removes the listener and clears both
 * references, so a second unbind finds no target and throws. While $ipChange is non-null, each
 * method hands its call to it instead of running its own body.
 */
package me.ele.cart.view.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.cart.R;

public class CartServerCheckoutButton$ForceToBuyDialog_ViewBinding<T extends CartServerCheckoutButton.ForceToBuyDialog> implements Unbinder {
    public static transient volatile IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-1146408470);
        ReportUtil.addClassCallTime(714422221);
    }

    public T target;
    /**
     * Kept only so unbind() can detach the click listener from this view.
     */
    private View toBuyView;

    @UiThread
    public CartServerCheckoutButton$ForceToBuyDialog_ViewBinding(final T target, View source) {
        this.target = target;
        View view;
        // Fails with an exception naming onToBuy if the layout has no tv_to_buy view.
        view = Utils.findRequiredView(source, R.id.tv_to_buy, "method 'onToBuy'");
        this.toBuyView = view;
        // Butter Knife's debouncing listener drops clicks that arrive too quickly after one it has
        // already handled, so onToBuy() is not run twice by a double tap.
        view.setOnClickListener(new DebouncingOnClickListener() {
            public static transient volatile IpChange $ipChange;

            @Override
            public void doClick(View p0) {
                IpChange ipChange = $ipChange;
                if (ipChange instanceof IpChange) {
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
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("unbind.()V", new Object[]{this});
            return;
        }
        T target = this.target;
        if (target != null) {
            this.toBuyView.setOnClickListener(null);
            this.toBuyView = null;
            this.target = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
