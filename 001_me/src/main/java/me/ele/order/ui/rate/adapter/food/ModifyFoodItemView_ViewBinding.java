/*
 * Binds the item container and title of a modify-food item view to views found in the source by
 * resource id, and unbind nulls both fields and the target in reverse.
 */
package me.ele.order.ui.rate.adapter.food;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class ModifyFoodItemView_ViewBinding<T extends ModifyFoodItemView> implements Unbinder {
    // Runtime patch hook; when set, calls are forwarded to it.
    public static transient volatile IpChange $ipChange;
    public T target;

    static {
        ReportUtil.addClassCallTime(1173361381);
        ReportUtil.addClassCallTime(714422221);
    }

    @UiThread
    public ModifyFoodItemView_ViewBinding(T target, View source) {
        this.target = target;
        target.foodItemContainer = Utils.findRequiredViewAsType(source, 2131297974, "field 'foodItemContainer'", LinearLayout.class);
        // The title is looked up under the same resource id as the title in
        // ModifyRecommendFoodItemView_ViewBinding.
        target.title = Utils.findRequiredViewAsType(source, 2131301134, "field 'title'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        IpChange change = $ipChange;
        // When the hook is set, none of the clearing below runs, so the target keeps its views and
        // this binding keeps its target.
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("unbind.()V", new Object[]{this});
        } else {
            T target = this.target;
            if (target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }
            target.foodItemContainer = null;
            target.title = null;
            // With the target cleared, any later unbind throws the already-cleared error.
            this.target = null;
        }
    }
}
