/*
 * Fills the guide view's picture and button fields from the inflated layout and clears them again
 * on unbind. Each lookup is required, so a layout lacking either id fails at construction. unbind
 * may run only once: a second call finds target already null and throws.
 */
package me.ele.shopping.ui.shop;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.ele.shopping.R;

public class ShopVIPCouponGuideView_ViewBinding<T extends ShopVIPCouponGuideView> implements Unbinder {

    public T target;

    @UiThread
    public ShopVIPCouponGuideView_ViewBinding(T target, View source) {
        this.target = target;
        target.vPic = Utils.findRequiredViewAsType(source, R.id.v_pic, "field 'vPic'", ImageView.class);
        target.vBtn = Utils.findRequiredView(source, R.id.btn, "field 'vBtn'");
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target.vPic = null;
        target.vBtn = null;
        this.target = null;
    }
}
