/*
 * Binds the ten annotated fields of TyingFoodView to child views of source by ID, and unbind()
 * clears those fields. A second unbind() call throws instead of quietly passing.
 */
package me.ele.booking.ui.checkout.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.tools.fd.runtime.IncrementalChange;
import com.android.tools.fd.runtime.InstantFixClassMap;

import me.ele.booking.R;
import me.ele.component.widget.NumTextView;

public class TyingFoodView_ViewBinding<T extends TyingFoodView> implements Unbinder {
    public T target;

    @UiThread
    public TyingFoodView_ViewBinding(T target, View source) {
        // Looks up a change hook for the constructor; the result is not used, so binding always
        // runs.
        InstantFixClassMap.get(16843, 84876);
        this.target = target;

        // Each lookup throws if the ID is missing or of the wrong type, and names the field in the
        // message.
        target.addView = Utils.findRequiredViewAsType(source, R.id.add, "field 'addView'", TextView.class);
        target.minusView = Utils.findRequiredViewAsType(source, R.id.minus, "field 'minusView'", TextView.class);
        target.qtyView = Utils.findRequiredViewAsType(source, R.id.quantity, "field 'qtyView'", TextView.class);
        target.nameView = Utils.findRequiredViewAsType(source, R.id.food_name, "field 'nameView'", TextView.class);
        target.salesView = Utils.findRequiredViewAsType(source, R.id.sale_desc, "field 'salesView'", TextView.class);
        target.buyButtonView = Utils.findRequiredViewAsType(source, R.id.buy_btn, "field 'buyButtonView'", TextView.class);
        target.imageView = Utils.findRequiredViewAsType(source, R.id.food_image, "field 'imageView'", ImageView.class);
        target.descView = Utils.findRequiredViewAsType(source, R.id.food_desc, "field 'descView'", NumTextView.class);
        target.operationLayout = Utils.findRequiredViewAsType(source, R.id.operation_layout, "field 'operationLayout'", ViewGroup.class);
        // The divider is bound as a plain View, so no type check is made.
        target.foodItemDivider = Utils.findRequiredView(source, R.id.tying_food_divider, "field 'foodItemDivider'");
    }

    @CallSuper
    @Override
    public void unbind() {
        // If a replacement is registered for this method, the call is handed to it and the normal
        // body is skipped.
        IncrementalChange change = InstantFixClassMap.get(16843, 84877);
        if (change != null) {
            change._access$dispatch(84877, this);
            return;
        }

        T target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        target.addView = null;
        target.minusView = null;
        target.qtyView = null;
        target.nameView = null;
        target.salesView = null;
        target.buyButtonView = null;
        target.imageView = null;
        target.descView = null;
        target.operationLayout = null;
        target.foodItemDivider = null;

        // Clearing target makes the guard above trip on any later call.
        this.target = null;
    }
}
