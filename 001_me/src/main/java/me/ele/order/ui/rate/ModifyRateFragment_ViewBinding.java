/*
 * Finds a ModifyRateFragment's shop rating view and submit button in its root view, then clears
 * them on unbind. The constructor fails if either id is missing or has another view type. Unbind
 * nulls both fields and the stored target, so each binding can be unbound once.
 */
package me.ele.order.ui.rate;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.order.R;
import me.ele.order.ui.rate.adapter.shop.ShopModifyRatingView;
import me.ele.order.ui.rate.adapter.view.SubmitButton;

public class ModifyRateFragment_ViewBinding<T extends ModifyRateFragment> implements Unbinder {
    public static transient volatile IpChange $ipChange;

    public T target;

    static {
        ReportUtil.addClassCallTime(1783238888);
        ReportUtil.addClassCallTime(714422221);
    }

    @UiThread
    public ModifyRateFragment_ViewBinding(T target, View source) {
        this.target = target;

        target.ratingView = Utils.findRequiredViewAsType(source, R.id.shop_item, "field 'shopItemView'", ShopModifyRatingView.class);
        target.submitButton = Utils.findRequiredViewAsType(source, R.id.sbm_btn, "field 'submitButton'", SubmitButton.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        IpChange change = $ipChange;
        // When a dispatcher is set, it handles unbind entirely and nothing below is cleared.
        if (change != null) {
            change.ipc$dispatch("unbind.()V", new Object[]{this});
            return;
        }

        T target = this.target;
        // A second unbind finds the target already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.ratingView = null;
        target.submitButton = null;

        this.target = null;
    }
}
