/*
 * Binds the icon and description child views of a ShopItemPromotionView into its fields and
 * releases them again. The constructor looks each view up by id under the given root; unbind nulls
 * those fields and the target, so it runs once per binding.
 */
package me.ele.shopping.ui.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.shopping.widget.FoodIconWithImageView;

public class ShopItemPromotionView_ViewBinding<T extends ShopItemPromotionView> implements Unbinder {
    public static transient volatile IpChange $ipChange;
    public T target;

    static {
        ReportUtil.addClassCallTime(-1279779060);
        ReportUtil.addClassCallTime(714422221);
    }

    @UiThread
    public ShopItemPromotionView_ViewBinding(T t, View view) {
        this.target = t;
        // Throws, naming the field, if the id is absent under the root or the view is not of the
        // requested type.
        t.iconView = Utils.findRequiredViewAsType(view, 2131298243, "field 'iconView'", FoodIconWithImageView.class);
        t.desView = Utils.findRequiredViewAsType(view, 2131297496, "field 'desView'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("unbind.()V", new Object[]{this});
            return;
        }
        T t = this.target;
        // A null target means unbind already ran, so a second call throws.
        if (t == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        t.iconView = null;
        t.desView = null;
        this.target = null;
    }
}
