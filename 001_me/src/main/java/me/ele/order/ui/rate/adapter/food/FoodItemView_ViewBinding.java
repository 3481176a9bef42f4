/*
 * Binds a food item view's container and title from a source view, and nulls them on unbind. It
 * follows the same single-use pattern as the toolbar binding.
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

/**
 * <P>
 * 评价点赞
 */
public class FoodItemView_ViewBinding<T extends FoodItemView> implements Unbinder {
    public static transient volatile IpChange $ipChange;
    public T target;

    static {
        ReportUtil.addClassCallTime(433031947);
        ReportUtil.addClassCallTime(714422221);
    }

    @UiThread
    public FoodItemView_ViewBinding(T target, View source) {
        this.target = target;
        // Both lookups are required, so a missing view or wrong type throws here and no partial
        // binding survives.
        target.foodItemContainer = Utils.findRequiredViewAsType(source, 2131297974, "field 'foodItemContainer'", LinearLayout.class);
        // This is the same resource id the toolbar holder uses for titleText.
        target.title = Utils.findRequiredViewAsType(source, 2131301134, "field 'title'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        if ($ipChange != null) {
            $ipChange.ipc$dispatch("unbind.()V", new Object[]{this});
            return;
        }
        T target = this.target;
        // A repeated unbind finds target already null and throws.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target.foodItemContainer = null;
        target.title = null;
        this.target = null;
    }
}
