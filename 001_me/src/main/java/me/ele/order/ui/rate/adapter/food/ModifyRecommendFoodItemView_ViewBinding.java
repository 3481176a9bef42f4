/*
 * Has the same shape as the modify-food binding, but the item container is looked up as a
 * FlowLayout under its own id, while the title uses the shared title id. The constructor fills
 * both fields, and unbind nulls them and drops the target.
 */
package me.ele.order.ui.rate.adapter.food;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.component.widget.FlowLayout;

public class ModifyRecommendFoodItemView_ViewBinding<T extends ModifyRecommendFoodItemView> implements Unbinder {
    // Runtime patch hook; when set, calls are forwarded to it.
    public static transient volatile IpChange $ipChange;
    public T target;

    static {
        ReportUtil.addClassCallTime(-982874651);
        ReportUtil.addClassCallTime(714422221);
    }

    @UiThread
    public ModifyRecommendFoodItemView_ViewBinding(T target, View source) {
        this.target = target;
        // The found view is cast to FlowLayout, so the layout must hold that class or a subclass
        // at this id, or binding throws.
        target.foodItemContainer = Utils.findRequiredViewAsType(source, 2131297899, "field 'foodItemContainer'", FlowLayout.class);
        target.title = Utils.findRequiredViewAsType(source, 2131301134, "field 'title'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            // The hook receives this binding as its only argument, together with the method's name
            // and signature string.
            change.ipc$dispatch("unbind.()V", new Object[]{this});
        } else {
            T target = this.target;
            if (target == null) {
                // Target is set only in the constructor and nulled only at the end of this branch,
                // so this check allows exactly one successful unbind.
                throw new IllegalStateException("Bindings already cleared.");
            }
            target.foodItemContainer = null;
            target.title = null;
            this.target = null;
        }
    }
}
