/*
 * Finds seven views in a source view tree, six as TextView and one as a plain View, and stores
 * them in the target's fields; unbind sets them all back to null. No click listeners are attached
 * here, so unbind only has to clear fields. When the static $ipChange field is set, unbind passes
 * the call to its ipc$dispatch instead of running its own body.
 */
package me.ele.cart.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class FoodOperationView_ViewBinding<T extends FoodOperationView> implements Unbinder {
    static {
        ReportUtil.addClassCallTime(1731739404);
        ReportUtil.addClassCallTime(714422221);
    }

    public T target;
    public static transient volatile IpChange $ipChange;

    @UiThread
    public FoodOperationView_ViewBinding(T target, View source) {
        this.target = target;

        // Every lookup throws if its id is missing from source, so the whole binding fails at
        // construction rather than leaving a null field.
        target.addView = Utils.findRequiredViewAsType(source, R.id.tv_plus, "field 'addView'", TextView.class);
        target.qtyView = Utils.findRequiredViewAsType(source, R.id.tv_qty, "field 'qtyView'", TextView.class);
        target.minPurchaseView = Utils.findRequiredViewAsType(source, R.id.tv_minpurchase, "field 'minPurchaseView'", TextView.class);
        target.minusView = Utils.findRequiredViewAsType(source, R.id.tv_minus, "field 'minusView'", TextView.class);
        // Taken as a plain View, so no type check is made on this layout.
        target.operationLayout = Utils.findRequiredView(source, R.id.ll_operation, "field 'operationLayout'");
        target.extraAddView = Utils.findRequiredViewAsType(source, R.id.tv_extra_plus, "field 'extraAddView'", TextView.class);
        target.setMealAddView = Utils.findRequiredViewAsType(source, R.id.tv_set_meal_plus, "field 'setMealAddView'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("unbind.()V", new Object[]{this});
        } else {
            T target = this.target;
            // Guards against unbinding twice: the second call finds target null and throws.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");

            target.addView = null;
            target.qtyView = null;
            target.minPurchaseView = null;
            target.minusView = null;
            target.operationLayout = null;
            target.extraAddView = null;
            target.setMealAddView = null;

            // Clearing target last is what makes the guard above fire on a repeated call.
            this.target = null;
        }
    }
}
