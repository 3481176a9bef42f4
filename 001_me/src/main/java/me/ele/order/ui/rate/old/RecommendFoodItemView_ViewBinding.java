/*
 * Binds a recommended-food item view's flow-layout container and title text to its fields, then
 * clears them on unbind. The constructor looks up both required views in the given source view.
 * Unbind nulls the fields and the stored target, so it can take effect only once.
 */
package me.ele.order.ui.rate.old;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.component.widget.FlowLayout;
import me.ele.order.R;

public class RecommendFoodItemView_ViewBinding<T extends RecommendFoodItemView> implements Unbinder {
    public static transient volatile IpChange $ipChange;
    public T target;

    static {
        ReportUtil.addClassCallTime(741359598);
        ReportUtil.addClassCallTime(714422221);
    }

    @UiThread
    public RecommendFoodItemView_ViewBinding(T target, View source) {
        this.target = target;

        // Throws if the id is absent or the view has another type; the quoted field name labels
        // that error.
        target.foodItemContainer = Utils.findRequiredViewAsType(source, R.id.tv_food_title_container, "field 'foodItemContainer'", FlowLayout.class);
        target.title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'title'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        IpChange ipChange = $ipChange;
        // When a handler is installed, the call goes to it with the method signature and this, and
        // nothing is cleared here.
        if (ipChange != null) {
            ipChange.ipc$dispatch("unbind.()V", new Object[]{this});
            return;
        }
        T target = this.target;
        // The target is nulled at the end of unbind, so a second call throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.foodItemContainer = null;
        target.title = null;

        this.target = null;
    }
}
