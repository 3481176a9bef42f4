/*
 * Binds the add, minus, quantity, minimum-purchase, extra-add and set-meal-add views and their
 * operation container into a SpdFoodOperationView, then releases them on unbind. Lookups happen
 * once in the constructor against the given source view. unbind nulls the same seven fields and
 * the target, after which a further unbind throws.
 */
package me.ele.shopdetail.v2.ui.shop.classic.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.tools.fd.runtime.IncrementalChange;
import com.android.tools.fd.runtime.InstantFixClassMap;

import me.ele.shopdetail.R;

public class SpdFoodOperationView_ViewBinding<T extends SpdFoodOperationView> implements Unbinder {

    public T target;

    @UiThread
    public SpdFoodOperationView_ViewBinding(T target, View source) {
        InstantFixClassMap.get(1317, 7011);
        this.target = target;
        target.addView = Utils.findRequiredViewAsType(source, R.id.add, "field 'addView'", TextView.class);
        target.qtyView = Utils.findRequiredViewAsType(source, R.id.quantity, "field 'qtyView'", TextView.class);
        target.minPurchaseView = Utils.findRequiredViewAsType(source, R.id.min_purchase, "field 'minPurchaseView'", TextView.class);
        target.minusView = Utils.findRequiredViewAsType(source, R.id.minus, "field 'minusView'", TextView.class);
        // operationLayout is taken as a plain View, so only its presence is checked, not its
        // class.
        target.operationLayout = Utils.findRequiredView(source, R.id.operation_layout, "field 'operationLayout'");
        target.extraAddView = Utils.findRequiredViewAsType(source, R.id.extra_add_view, "field 'extraAddView'", TextView.class);
        target.setMealAddView = Utils.findRequiredViewAsType(source, R.id.set_meal_add_view, "field 'setMealAddView'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // A registered replacement for unbind receives the call instead, and the fields below keep
        // their views.
        IncrementalChange incrementalChange = InstantFixClassMap.get(1317, 7012);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(7012, this);
            return;
        }
        // Reading the target into a local first lets one null check decide whether bindings were
        // already cleared.
        T t = this.target;
        if (t == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        t.addView = null;
        t.qtyView = null;
        t.minPurchaseView = null;
        t.minusView = null;
        t.operationLayout = null;
        t.extraAddView = null;
        t.setMealAddView = null;
        this.target = null;
    }
}
