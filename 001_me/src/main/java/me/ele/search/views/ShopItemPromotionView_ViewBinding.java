/*
 * Binds a promotion row's icon, a FoodIconWithImageView, and its description TextView to the
 * target, then clears both on unbind.
 */
package me.ele.search.views;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.search.components.FoodIconWithImageView;

public class ShopItemPromotionView_ViewBinding<T extends ShopItemPromotionView> implements Unbinder {
    public static transient volatile IpChange $ipChange;
    public T target;

    static {
        ReportUtil.addClassCallTime(1875551104);
        ReportUtil.addClassCallTime(714422221);
    }

    @UiThread
    public ShopItemPromotionView_ViewBinding(T target, View source) {
        this.target = target;
        // Throws if icon or des is missing under source or has the wrong type, naming iconView or
        // desView.
        target.iconView = Utils.findRequiredViewAsType(source, R.id.icon, "field 'iconView'", FoodIconWithImageView.class);
        target.desView = Utils.findRequiredViewAsType(source, R.id.des, "field 'desView'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // Only the first unbind clears the fields. After that target is null and calls throw,
        // unless $ipChange is set and takes the call.
        if (!($ipChange instanceof IpChange)) {
            T target = this.target;
            if (target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }
            target.iconView = null;
            target.desView = null;
            this.target = null;
        } else {
            $ipChange.ipc$dispatch("unbind.()V", new Object[]{this});
        }
    }
}
