/*
 * Binds a click on the dialog's go-to-buy view to the target's onToBuy; unbind detaches the
 * listener and clears both references.
 */
package me.ele.cart.view.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.cart.R;

public class CartCheckoutButton$ForceToBuyDialog_ViewBinding<T extends CartCheckoutButton.ForceToBuyDialog> implements Unbinder {

    static {
        ReportUtil.addClassCallTime(-1496629459);
        ReportUtil.addClassCallTime(714422221);
    }

    public T target;

    private View toBuyView;

    @UiThread
    public CartCheckoutButton$ForceToBuyDialog_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // Throws if the layout lacks this id, naming onToBuy in the message.
        view = Utils.findRequiredView(source, R.id.cart_tv_cart_item_dialog_goto, "method 'onToBuy'");
        toBuyView = view;
        // The debouncing listener drops repeat taps arriving before the next frame, so onToBuy is
        // not run twice by a double tap.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onToBuy();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // A second unbind fails here, because the first one nulled target.
        if (this.target == null) throw new IllegalStateException("Bindings already cleared.");
        // Removing the listener drops the anonymous class's captured target, so the view no longer
        // keeps the dialog alive.
        this.toBuyView.setOnClickListener(null);
        this.toBuyView = null;
        this.target = null;
    }
}
