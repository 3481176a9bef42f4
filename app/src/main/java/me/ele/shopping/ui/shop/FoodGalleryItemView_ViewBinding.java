/*
 * Binds three child views of a food gallery item into the target's fields on construction and
 * nulls them on unbind; unbind may run only once per binding.
 */
package me.ele.shopping.ui.shop;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.base.image.EleImageView;

public class FoodGalleryItemView_ViewBinding<T extends FoodGalleryItemView> implements Unbinder {
    public static transient volatile IpChange $ipChange;
    public T target;

    static {
        ReportUtil.addClassCallTime(906643696);
        ReportUtil.addClassCallTime(714422221);
    }

    @UiThread
    public FoodGalleryItemView_ViewBinding(T target, View source) {
        this.target = target;
        // Each lookup throws if the id is absent or the view has another type, so a layout missing
        // any of these views fails here.
        target.mIvFood = Utils.findRequiredViewAsType(source, R.id.iv_food, "field 'mIvFood'", EleImageView.class);
        target.mTvFoodName = Utils.findRequiredViewAsType(source, R.id.tv_food_name, "field 'mTvFoodName'", TextView.class);
        target.mTvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'mTvPrice'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // With no dispatcher set, fields are cleared here; otherwise the call goes to $ipChange
        // with this binding as sole argument.
        if ($ipChange == null || !($ipChange instanceof IpChange)) {
            T target = this.target;
            if (target == null) {
                // A second unbind finds target already null.
                throw new IllegalStateException("Bindings already cleared.");
            }
            target.mIvFood = null;
            target.mTvFoodName = null;
            target.mTvPrice = null;
            this.target = null;
            return;
        }
        $ipChange.ipc$dispatch("unbind.()V", new Object[]{this});
    }
}
