/*
 * Binds the five views of the dialog layout used by CheckFoodDialogHelper into a DialogViewHolder
 * and clears them on unbind. The constructor looks each id up in source, casts it to the field's
 * type and throws when a view is absent or of another class. unbind nulls the same five fields and
 * then the target. The null target is what makes a repeated unbind throw.
 */
package me.ele.cart.view.carts;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.cart.R;
import me.ele.component.widget.SpanTextView;

public class CheckFoodDialogHelper$DialogViewHolder_ViewBinding<T extends CheckFoodDialogHelper.DialogViewHolder> implements Unbinder {
    public static transient volatile IpChange $ipChange;
    public T target;

    static {
        ReportUtil.addClassCallTime(-1054317535);
        ReportUtil.addClassCallTime(714422221);
    }

    @UiThread
    public CheckFoodDialogHelper$DialogViewHolder_ViewBinding(T target, View source) {
        this.target = target;
        // The first subtitle must be a SpanTextView, not just any TextView, or the cast check
        // fails.
        target.subTitle1TV = Utils.findRequiredViewAsType(source, R.id.dialog_subtitle_1, "field 'subTitle1TV'", SpanTextView.class);
        // Bound as a generic ViewGroup, so any container type in the layout satisfies it;
        // subTitle2TV is looked up separately, not through the container.
        target.subTitle2Container = Utils.findRequiredViewAsType(source, R.id.dialog_subtitle_2_container, "field 'subTitle2Container'", ViewGroup.class);
        target.subTitle2TV = Utils.findRequiredViewAsType(source, R.id.dialog_subtitle_2, "field 'subTitle2TV'", TextView.class);
        target.rebuyContentTV = Utils.findRequiredViewAsType(source, R.id.dialog_rebuy_content, "field 'rebuyContentTV'", TextView.class);
        target.foodListLV = Utils.findRequiredViewAsType(source, R.id.dialog_food_list, "field 'foodListLV'", ListView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        IpChange change = $ipChange;
        // When the hook is set, clearing is delegated and these fields stay bound.
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("unbind.()V", new Object[]{this});
        } else {
            T target = this.target;
            if (target == null) {
                // Thrown on every unbind after the first.
                throw new IllegalStateException("Bindings already cleared.");
            }
            target.subTitle1TV = null;
            target.subTitle2Container = null;
            target.subTitle2TV = null;
            target.rebuyContentTV = null;
            target.foodListLV = null;
            // Dropped after the fields so a spent binding never leaves them set.
            this.target = null;
        }
    }
}
