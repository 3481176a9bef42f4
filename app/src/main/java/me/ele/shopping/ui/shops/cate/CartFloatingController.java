/*
 * Drives a floating cart view. bindView stores the view and sets its horizontal translation ratio
 * to 1.0. setHidden, show and hide then fade that view in or out by alpha. bindView must run
 * first, because the other methods use the stored view without a null check.
 */
package me.ele.shopping.ui.shops.cate;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.o.registry.scope.RequestScope;
import me.ele.shopping.widget.CartFloatingView;

@RequestScope
public class CartFloatingController {
    private static transient IpChange $ipChange;

    private CartFloatingView cartView;

    public void bindView(CartFloatingView cartView) {
        IpChange ipChange = $ipChange;
        // When the runtime reports support for this key, the call is forwarded to ipc$dispatch and
        // the body below is skipped. Every method here opens with the same check.
        if (AndroidInstantRuntime.support(ipChange, "48809")) {
            ipChange.ipc$dispatch("48809", new Object[]{this, cartView});
            return;
        }
        this.cartView = cartView;
        cartView.setTransXRatio(1.0f);
    }

    /**
     * Only chooses between hide and show. The fade itself is done by the view.
     */
    public void setHidden(boolean hidden) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "48804")) {
            ipChange.ipc$dispatch("48804", new Object[]{this, Boolean.valueOf(hidden)});
        } else if (hidden) {
            hide();
        } else {
            show();
        }
    }

    public void show() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "48818")) {
            ipChange.ipc$dispatch("48818", new Object[]{this});
        } else {
            cartView.showByAlpha();
        }
    }

    public void hide() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "48807")) {
            ipChange.ipc$dispatch("48807", new Object[]{this});
        } else {
            cartView.hideByAlpha();
        }
    }
}
