/*
 * Butter Knife binding: the constructor looks up the three child views by id and assigns them to
 * OrderInfoView's fields, failing if a view is missing or has the wrong type. unbind() clears
 * those fields and releases the target.
 */
package me.ele.booking.ui.checkout.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.ele.booking.R;

public class OrderInfoView_ViewBinding<T extends OrderInfoView> implements Unbinder {
    public T target;

    @UiThread
    public OrderInfoView_ViewBinding(T target, View source) {
        this.target = target;

        target.businessIndicatorView = Utils.findRequiredViewAsType(source, R.id.business_type_view, "field 'businessIndicatorView'", TabIndicatorGroupView.class);
        target.takeoutInfoView = Utils.findRequiredViewAsType(source, R.id.takeout_info_view, "field 'takeoutInfoView'", TakeoutInfoView.class);
        target.selfTakeInfoView = Utils.findRequiredViewAsType(source, R.id.self_buy_info_view, "field 'selfTakeInfoView'", SelfTakeInfoView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind call throws, because target is nulled at the end of the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.businessIndicatorView = null;
        target.takeoutInfoView = null;
        target.selfTakeInfoView = null;

        this.target = null;
    }
}
