/*
 * Attaches the rider item, shop item and submit button views under a root view to an
 * OrderRatingFragmentOld, and detaches them on unbind. The target is kept only between
 * construction and the first unbind; any later unbind call throws.
 */
package me.ele.order.ui.rate.old;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.order.R;
import me.ele.order.ui.rate.adapter.view.SubmitButton;

public class OrderRatingFragmentOld_ViewBinding<T extends OrderRatingFragmentOld> implements Unbinder {
    public static transient volatile IpChange $ipChange;
    public T target;

    static {
        // Runs once when the class loads, reporting it through ReportUtil.
        ReportUtil.addClassCallTime(2074130130);
        ReportUtil.addClassCallTime(714422221);
    }

    @UiThread
    public OrderRatingFragmentOld_ViewBinding(T t, View view) {
        this.target = t;
        t.riderItemView = Utils.findRequiredViewAsType(view, R.id.rate_rider_item, "field 'riderItemView'", RiderItemView.class);
        t.shopItemView = Utils.findRequiredViewAsType(view, R.id.rate_shop_item, "field 'shopItemView'", ShopItemView.class);
        // The view with this id must be a SubmitButton; a view of another type makes the lookup
        // throw.
        t.submitButton = Utils.findRequiredViewAsType(view, R.id.rate_submit, "field 'submitButton'", SubmitButton.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        if ($ipChange != null && ($ipChange instanceof IpChange)) {
            $ipChange.ipc$dispatch("unbind.()V", new Object[]{this});
            return;
        }
        T t = this.target;
        if (t == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        t.riderItemView = null;
        t.shopItemView = null;
        t.submitButton = null;
        // Clearing target last is what makes a later unbind fail the null check above.
        this.target = null;
    }
}
