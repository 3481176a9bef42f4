/*
 * Looks up CateActivity's view pager and cart floating view by id and stores them in its fields;
 * unbind clears both, and a second unbind throws IllegalStateException. Each lookup fails if the
 * view is missing or of another type.
 */
package me.ele.shopping.ui.shops.cate;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.ele.shopping.R;
import me.ele.shopping.widget.CartFloatingView;

public class CateActivity_ViewBinding implements Unbinder {
    private CateActivity target;

    @UiThread
    public CateActivity_ViewBinding(CateActivity target) {
        // Searches the window's decor view, so the content view must already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CateActivity_ViewBinding(CateActivity target, View source) {
        this.target = target;

        target.vPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'vPager'", ViewPager.class);
        target.vCartFloatingView = Utils.findRequiredViewAsType(source, R.id.cart_view, "field 'vCartFloatingView'", CartFloatingView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CateActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.vPager = null;
        target.vCartFloatingView = null;
    }
}
