/*
 * Presenter that shows or hides a CartFloatingView through the view's alpha methods.
 * setCartFloatingView must be called before setHidden, show or hide, because those use the stored
 * view without a null check. Each public method first lets an IpChange dispatcher handle the call
 * when AndroidInstantRuntime supports its key.
 */
package me.ele.shopping.ui.shops.cate;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.j.reflect.ComponentAnnotations;
import me.ele.shopping.widget.CartFloatingView;

@ComponentAnnotations.ModuleScope
public class CartFloatingPresenter {
    private static transient IpChange $ipChange;

    private CartFloatingView cartFloatingView;

    static {
        ReportUtil.addClassCallTime(-1630982363);
    }

    public void setCartFloatingView(CartFloatingView cartFloatingView) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "7633")) {
            change.ipc$dispatch("7633", new Object[]{this, cartFloatingView});
            return;
        }
        this.cartFloatingView = cartFloatingView;
        // Setting a view also sets its horizontal translation ratio to 1; a null argument throws a
        // NullPointerException here, after the field has already been assigned.
        this.cartFloatingView.setTransXRatio(1f);
    }

    public void setHidden(boolean shouldHide) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "7621")) {
            change.ipc$dispatch("7621", new Object[]{this, shouldHide});
            return;
        }
        // true hides and false shows; repeating the same value just calls the same view method
        // again.
        if (shouldHide) {
            hide();
        } else {
            show();
        }
    }
    public void show() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "7648")) {
            change.ipc$dispatch("7648", new Object[]{this});
            return;
        }
        cartFloatingView.showByAlpha();
    }

    public void hide() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "7627")) {
            change.ipc$dispatch("7627", new Object[]{this});
            return;
        }
        cartFloatingView.hideByAlpha();
    }
}
