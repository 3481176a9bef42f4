/*
 * Binds the two child views of a CartIndicatorView from an inflated layout and later releases
 * them. The constructor looks up the cart image and the food-count text by id and stores them in
 * the target's fields. unbind nulls those fields and the target reference, so a binding can be
 * cleared only once.
 */
package me.ele.cart.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.uikit.extend.feature.view.TUrlImageView;

import me.ele.cart.R;

public class CartIndicatorView_ViewBinding<T extends CartIndicatorView> implements Unbinder {
    public static transient volatile IpChange $ipChange;
    public T target;

    static {
        ReportUtil.addClassCallTime(1954621234);
        ReportUtil.addClassCallTime(714422221);
    }

    @UiThread
    public CartIndicatorView_ViewBinding(T t, View view) {
        this.target = t;
        // Each lookup fails if the id is missing or the view has another type, and the quoted text
        // names the field in that error.
        t.cartView = Utils.findRequiredViewAsType(view, R.id.indicator_cart_view, "field 'cartView'", TUrlImageView.class);
        t.foodCountView = Utils.findRequiredViewAsType(view, R.id.indicator_food_count_view, "field 'foodCountView'", TextView.class);
    }

    @Override // butterknife.Unbinder
    @CallSuper
    public void unbind() {
        IpChange ipChange = $ipChange;
        // When a handler is installed in $ipChange, the whole call is handed to it and this body
        // is skipped.
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            T t = this.target;
            if (t == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }
            t.cartView = null;
            t.foodCountView = null;
            this.target = null;
            return;
        }
        ipChange.ipc$dispatch("unbind.()V", new Object[]{this});
    }
}
