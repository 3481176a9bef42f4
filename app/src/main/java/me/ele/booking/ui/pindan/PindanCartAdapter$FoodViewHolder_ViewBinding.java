/*
 * Looks up the four views of one food row (name, quantity, price and the description list) by ID
 * and stores them on the food holder. unbind nulls those fields and then the target. No listeners
 * are set, so unbind only clears references, and a second call throws because target is already
 * null.
 */
package me.ele.booking.ui.pindan;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.booking.R;

public class PindanCartAdapter$FoodViewHolder_ViewBinding<T extends PindanCartAdapter.FoodViewHolder> implements Unbinder {
    public static transient volatile IpChange $ipChange;
    public T target;

    static {
        ReportUtil.addClassCallTime(-1109636713);
        ReportUtil.addClassCallTime(714422221);
    }

    @UiThread
    public PindanCartAdapter$FoodViewHolder_ViewBinding(T target, View source) {
        this.target = target;
        // Each lookup throws an IllegalStateException naming the field if the row layout lacks the
        // ID or holds a view of another type.
        target.mFoodName = Utils.findRequiredViewAsType(source, R.id.food_name, "field 'mFoodName'", TextView.class);
        target.mQuantity = Utils.findRequiredViewAsType(source, R.id.quantity, "field 'mQuantity'", TextView.class);
        target.mTotalPrice = Utils.findRequiredViewAsType(source, R.id.price, "field 'mTotalPrice'", TextView.class);
        target.mDescriptions = Utils.findRequiredViewAsType(source, R.id.descriptions, "field 'mDescriptions'", LinearLayout.class);
    }

    /**
     * This may run at most once per binding. It leaves the views themselves untouched and only
     * breaks the holder's links to them.
     */
    @Override
    @CallSuper
    public void unbind() {
        IpChange change = $ipChange;
        if (change instanceof IpChange) {
            change.ipc$dispatch("unbind.()V", new Object[]{this});
            return;
        }
        T t = this.target;
        if (t == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        t.mFoodName = null;
        t.mQuantity = null;
        t.mTotalPrice = null;
        t.mDescriptions = null;
        this.target = null;
    }
}
