/*
 * Finds the title TextView under a source view and assigns it to the title view's field, and nulls
 * it again on unbind. The lookup throws if the id is missing or the view is not a TextView.
 */
package me.ele.shopping.ui.shop.classic.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.ele.shopping.R;

public class ShopHeaderTitleView_ViewBinding implements Unbinder {
    private ShopHeaderTitleView target;

    @UiThread
    public ShopHeaderTitleView_ViewBinding(ShopHeaderTitleView target) {
        this(target, target);
    }

    @UiThread
    public ShopHeaderTitleView_ViewBinding(ShopHeaderTitleView target, View source) {
        this.target = target;
        target.vTitle = (TextView) Utils.findRequiredViewAsType(source, R.id.title, "field 'vTitle'", TextView.class);
    }

    /**
     * May run once per binding; a second call throws IllegalStateException.
     */
    @CallSuper
    public void unbind() {
        ShopHeaderTitleView target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.vTitle = null;
    }
}
