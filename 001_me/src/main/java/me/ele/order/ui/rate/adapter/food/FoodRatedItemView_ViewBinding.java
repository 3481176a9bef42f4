/*
 * Binds five child views of a rated-food item view into fields of its target, and clears them
 * again. The constructor finds each view in the source hierarchy by resource id and casts it to
 * the field's type. Unless the patch hook takes the call, unbind nulls those same fields and then
 * drops the target, so each binding can be unbound only once.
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

import me.ele.order.ui.rate.adapter.view.ImageGroupView;

public class FoodRatedItemView_ViewBinding<T extends FoodRatedItemView> implements Unbinder {
    // Runtime patch hook; when set, calls are forwarded to it.
    public static transient volatile IpChange $ipChange;
    public T target;

    static {
        ReportUtil.addClassCallTime(-1412740341);
        ReportUtil.addClassCallTime(714422221);
    }

    @UiThread
    public FoodRatedItemView_ViewBinding(T target, View source) {
        this.target = target;
        // Each lookup is required: a view that is missing from source or is of the wrong class
        // makes the constructor throw instead of leaving the field null, and the quoted string
        // names the field in that error.
        target.imageGroupView = Utils.findRequiredViewAsType(source, 2131299262, "field 'imageGroupView'", ImageGroupView.class);
        target.foodLikeItemContainer = Utils.findRequiredViewAsType(source, 2131297978, "field 'foodLikeItemContainer'", LinearLayout.class);
        target.foodLikeItem = Utils.findRequiredViewAsType(source, 2131297977, "field 'foodLikeItem'", TextView.class);
        target.foodDislikeItemContainer = Utils.findRequiredViewAsType(source, 2131297967, "field 'foodDislikeItemContainer'", LinearLayout.class);
        target.foodDislikeItem = Utils.findRequiredViewAsType(source, 2131297966, "field 'foodDislikeItem'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("unbind.()V", new Object[]{this});
        } else {
            T target = this.target;
            // A second unbind finds the target already null and throws here instead of silently
            // clearing nothing.
            if (target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }
            target.imageGroupView = null;
            target.foodLikeItemContainer = null;
            target.foodLikeItem = null;
            target.foodDislikeItemContainer = null;
            target.foodDislikeItem = null;
            // The target is dropped after its fields are cleared, and that is what makes the null
            // check above trip on any later call.
            this.target = null;
        }
    }
}
