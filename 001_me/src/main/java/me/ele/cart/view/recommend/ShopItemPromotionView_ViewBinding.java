/*
 * Binds a shop item's promotion row to the promotion icon and the sale text view, looked up by ID
 * in the given root, and clears them again on unbind. A second unbind throws because the target is
 * already null, and either method defers to a set $ipChange instead of running its body.
 */
package me.ele.cart.view.recommend;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.cart.R;

public class ShopItemPromotionView_ViewBinding<T extends ShopItemPromotionView> implements Unbinder {
    public static transient volatile IpChange $ipChange;
    public T target;

    static {
        ReportUtil.addClassCallTime(677657226);
        ReportUtil.addClassCallTime(714422221);
    }

    @UiThread
    public ShopItemPromotionView_ViewBinding(T t, View view) {
        this.target = t;
        // findRequiredViewAsType fails with an exception naming the field if the ID is absent or
        // the view has another type.
        t.iconView = Utils.findRequiredViewAsType(view, R.id.promotion_icon_view, "field 'iconView'", FoodIconView.class);
        t.desView = Utils.findRequiredViewAsType(view, R.id.tv_sale, "field 'desView'", TextView.class);
    }

    @Override // butterknife.Unbinder
    @CallSuper
    public void unbind() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            T t = this.target;
            if (t != null) {
                t.iconView = null;
                t.desView = null;
                this.target = null;
                return;
            }
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Passes the receiver as the only argument, matching the no-argument signature string.
        ipChange.ipc$dispatch("unbind.()V", new Object[]{this});
    }
}
