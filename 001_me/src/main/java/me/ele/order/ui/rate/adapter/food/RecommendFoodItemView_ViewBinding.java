/*
 * Attaches a RecommendFoodItemView's child views to its fields. The constructor looks up the
 * container, title and tips views in the source view and stores them on the target. Unbind later
 * nulls those fields and drops the target, so it can run only once after construction.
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
import me.ele.order.R;

public class RecommendFoodItemView_ViewBinding<T extends RecommendFoodItemView> implements Unbinder {
    /**
     * When set, unbind hands the call to this object and returns without clearing any field.
     */
    public static transient volatile IpChange $ipChange;
    public T target;

    static {
        ReportUtil.addClassCallTime(-1940334465);
        ReportUtil.addClassCallTime(714422221);
    }

    @UiThread
    public RecommendFoodItemView_ViewBinding(T target, View source) {
        this.target = target;
        // Each lookup fails at bind time if the id is absent from source or the view has another
        // type.
        target.foodItemContainer = Utils.findRequiredViewAsType(source, R.id.food_item_container, "field 'foodItemContainer'", FlowLayout.class);
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        target.recommendTips = Utils.findRequiredViewAsType(source, R.id.recommend_tips, "field 'recommendTips'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("unbind.()V", new Object[]{this});
            return;
        }
        T target = this.target;
        // A null target means unbind already ran, so a second call throws instead of passing
        // silently.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target.foodItemContainer = null;
        target.title = null;
        target.recommendTips = null;
        this.target = null;
    }
}
