/*
 * Binds the text views for a food description and its price description, and the set-meal title,
 * content and enclosing layout, onto a description view holder. Unbind clears the same five fields
 * and detaches the holder. A second unbind throws, and a replacement in $ipChange can take over
 * unbind.
 */
package me.ele.shopping.ui.food;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.R;

public class FoodAdapter$DescriptionViewHolder_ViewBinding<T extends FoodAdapter.DescriptionViewHolder> implements Unbinder {
    public static transient volatile IpChange $ipChange;
    /**
     * Holder receiving the views; it is nulled at the end of unbind.
     */
    public T target;

    static {
        // Runs once when the class loads, reporting two fixed identifiers to the code-tracking
        // utility.
        ReportUtil.addClassCallTime(-1756123418);
        ReportUtil.addClassCallTime(714422221);
    }

    @UiThread
    public FoodAdapter$DescriptionViewHolder_ViewBinding(T target, View source) {
        this.target = target;
        // Required lookup: a missing id or a view that is not a TextView throws with a message
        // naming the field.
        target.vDescription = Utils.findRequiredViewAsType(source, R.id.tv_deptail_description, "field 'vDescription'", TextView.class);
        target.vPriceDesc = Utils.findRequiredViewAsType(source, R.id.tv_price_desc, "field 'vPriceDesc'", TextView.class);
        target.setMealTitle = Utils.findRequiredViewAsType(source, R.id.tv_set_meal_title, "field 'setMealTitle'", TextView.class);
        target.setMealContent = Utils.findRequiredViewAsType(source, R.id.tv_set_meal_content, "field 'setMealContent'", TextView.class);
        // Checked against LinearLayout, so the layout at this id must be one or a subclass of it.
        target.setMealInfoLayout = Utils.findRequiredViewAsType(source, R.id.ll_set_meal_info, "field 'setMealInfoLayout'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("unbind.()V", new Object[]{this});
            return;
        }
        T target = this.target;
        // The null target signals that bindings were already cleared by an earlier call.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target.vDescription = null;
        target.vPriceDesc = null;
        target.setMealTitle = null;
        target.setMealContent = null;
        target.setMealInfoLayout = null;
        // Dropped last so the holder can be collected independently of this binding.
        this.target = null;
    }
}
