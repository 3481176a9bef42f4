/*
 * Connects the views of one food row to the fields of its holder and releases them again. The
 * constructor looks up each child of the row view by resource id and stores it on the holder.
 * unbind later nulls those same fields and drops the holder, so each binding can be unbound only
 * once.
 */
package me.ele.shopdetailv2.floatlayer.discount.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.base.image.EleImageView;
import me.ele.component.widget.NumTextView;

public class Spd2DiscountHelperContentLayout$RecyclerViewAdapter$FoodAdapter$ViewHolder_ViewBinding<T extends Spd2DiscountHelperContentLayout.RecyclerViewAdapter.FoodAdapter.ViewHolder> implements Unbinder {

    /**
     * Static hook shared by every instance; when it holds an IpChange, unbind hands the call to it
     * instead of clearing the fields here.
     */
    public static transient volatile IpChange $ipChange;
    public T target;

    static {
        // Records the class load with ReportUtil under two numeric ids, once per class.
        ReportUtil.addClassCallTime(-1711853044);
        ReportUtil.addClassCallTime(714422221);
    }

    @UiThread
    public Spd2DiscountHelperContentLayout$RecyclerViewAdapter$FoodAdapter$ViewHolder_ViewBinding(T target2, View source) {
        this.target = target2;
        // Each lookup is required: if the id is missing from source, ButterKnife throws and names
        // the quoted field in the message, so the row layout must contain all nine views.
        target2.vPic = Utils.findRequiredViewAsType(source, 2131297546, "field 'vPic'", EleImageView.class);
        target2.vName = Utils.findRequiredViewAsType(source, 2131297545, "field 'vName'", TextView.class);
        target2.vSale = Utils.findRequiredViewAsType(source, 2131297549, "field 'vSale'", TextView.class);
        target2.vPrice = Utils.findRequiredViewAsType(source, 2131297541, "field 'vPrice'", NumTextView.class);
        target2.vSpec = Utils.findRequiredViewAsType(source, 2131297550, "field 'vSpec'", TextView.class);
        target2.vSize = Utils.findRequiredViewAsType(source, 2131297542, "field 'vSize'", NumTextView.class);
        target2.vContainer = Utils.findRequiredViewAsType(source, 2131297540, "field 'vContainer'", ViewGroup.class);
        // These two are bound as plain View, so no type check is made on them.
        target2.vTag = Utils.findRequiredView(source, 2131297552, "field 'vTag'");
        target2.vGradient = Utils.findRequiredView(source, 2131297543, "field 'vGradient'");
    }

    @Override // butterknife.Unbinder
    @CallSuper
    public void unbind() {
        if (this.$ipChange == null || !(this.$ipChange instanceof IpChange)) {
            T target2 = this.target;
            // target is null only after an earlier unbind, so a second call fails here instead of
            // passing silently.
            if (target2 == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }
            target2.vPic = null;
            target2.vName = null;
            target2.vSale = null;
            target2.vPrice = null;
            target2.vSpec = null;
            target2.vSize = null;
            target2.vContainer = null;
            target2.vTag = null;
            target2.vGradient = null;
            // Dropping target is what lets the null check above catch a repeated unbind.
            this.target = null;
            return;
        }
        this.$ipChange.ipc$dispatch("unbind.()V", new Object[]{this});
    }
}
