/*
 * Binds the rating fragment's views into its fields and releases them again, following
 * ButterKnife's Unbinder contract. The constructor must run once the layout exists, and unbind
 * must be called once when the fragment's view goes away, because the binding itself is what keeps
 * the fragment reachable.
 */
package me.ele.order.ui.rate;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.order.ui.rate.adapter.extra.PeaTitleView;
import me.ele.order.ui.rate.adapter.rider.RiderItemView;
import me.ele.order.ui.rate.adapter.shop.ShopItemView;
import me.ele.order.ui.rate.adapter.view.SubmitButton;

public class OrderRatingFragment_ViewBinding<T extends OrderRatingFragment> implements Unbinder {
    static {
        ReportUtil.addClassCallTime(-702569761);
        ReportUtil.addClassCallTime(714422221);
    }

    public T target;

    @UiThread
    public OrderRatingFragment_ViewBinding(T t, View view) {
        this.target = t;
        // Each lookup fails with an exception naming the field if the id is missing or has a
        // different view type, so a layout change shows up at bind time.
        t.itemContainer = Utils.findRequiredViewAsType(view, 2131298426, "field 'itemContainer'", LinearLayout.class);
        t.riderItemView = Utils.findRequiredViewAsType(view, 2131299883, "field 'riderItemView'", RiderItemView.class);
        t.shopItemView = Utils.findRequiredViewAsType(view, 2131300266, "field 'shopItemView'", ShopItemView.class);
        t.submitButton = Utils.findRequiredViewAsType(view, 2131300509, "field 'submitButton'", SubmitButton.class);
        t.peaTitleView = Utils.findRequiredViewAsType(view, 2131299476, "field 'peaTitleView'", PeaTitleView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T t = this.target;
        // A null target means unbind already ran, so a second call fails.
        if (t == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        t.itemContainer = null;
        t.riderItemView = null;
        t.shopItemView = null;
        t.submitButton = null;
        t.peaTitleView = null;
        // Clearing target last turns any later unbind into the failure above.
        this.target = null;
    }
}
