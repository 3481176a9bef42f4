/*
 * Binds the outer row of the discount helper list. The constructor finds the row's nested
 * RecyclerView and three price and purchase views in the row view and stores them on the holder,
 * and unbind clears them again. The same single-use rule holds: once target is null, unbind
 * throws.
 */
package me.ele.shopdetailv2.floatlayer.discount.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.component.widget.NumTextView;

public class Spd2DiscountHelperContentLayout$RecyclerViewAdapter$ViewHolder_ViewBinding<T extends Spd2DiscountHelperContentLayout.RecyclerViewAdapter.ViewHolder> implements Unbinder {

    /**
     * When set to an IpChange, this static hook takes over unbind for every instance.
     */
    public static transient volatile IpChange $ipChange;
    public T target;

    static {
        ReportUtil.addClassCallTime(-293431431);
        ReportUtil.addClassCallTime(714422221);
    }

    @UiThread
    public Spd2DiscountHelperContentLayout$RecyclerViewAdapter$ViewHolder_ViewBinding(T target2, View source) {
        this.target = target2;
        // A missing id throws from ButterKnife, and a view whose type differs from the named class
        // fails the type check.
        target2.vList = Utils.findRequiredViewAsType(source, 2131297544, "field 'vList'", RecyclerView.class);
        target2.vTotalPrice = Utils.findRequiredViewAsType(source, 2131297547, "field 'vTotalPrice'", NumTextView.class);
        target2.vPurchase = Utils.findRequiredViewAsType(source, 2131297548, "field 'vPurchase'", TextView.class);
        target2.vFee = Utils.findRequiredViewAsType(source, 2131297539, "field 'vFee'", NumTextView.class);
    }

    @Override // butterknife.Unbinder
    @CallSuper
    public void unbind() {
        // The fields are cleared here unless a hook is installed; otherwise the call goes to
        // ipc$dispatch with this binding as its argument.
        if (this.$ipChange == null || !(this.$ipChange instanceof IpChange)) {
            T target2 = this.target;
            if (target2 == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }
            target2.vList = null;
            target2.vTotalPrice = null;
            target2.vPurchase = null;
            target2.vFee = null;
            // Nulling target makes any later unbind throw at the check above.
            this.target = null;
            return;
        }
        this.$ipChange.ipc$dispatch("unbind.()V", new Object[]{this});
    }
}
