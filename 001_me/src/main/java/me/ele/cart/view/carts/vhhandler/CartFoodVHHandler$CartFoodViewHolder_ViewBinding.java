/*
 * Wires a CartFoodViewHolder's eight view fields to the views found inside its item view, and
 * later releases them. The constructor looks up each view by id and expected type and stores it in
 * the holder, keeping the holder as target. unbind then nulls those fields and the target, so each
 * binding can be cleared only once.
 */
package me.ele.cart.view.carts.vhhandler;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.makeramen.roundedimageview.RoundedImageView;

import me.ele.component.widget.NumTextView;

public class CartFoodVHHandler$CartFoodViewHolder_ViewBinding<T extends CartFoodVHHandler.CartFoodViewHolder> implements Unbinder {
    public T target;

    @UiThread
    public CartFoodVHHandler$CartFoodViewHolder_ViewBinding(T paramViewHolder, View paramView) {
        this.target = paramViewHolder;
        // findRequiredViewAsType throws rather than returning null when the view is missing or has
        // another type, and the quoted field name appears in that error message.
        paramViewHolder.rootLayout = Utils.findRequiredViewAsType(paramView, 2131299935,
                "field 'rootLayout'", RelativeLayout.class);
        paramViewHolder.foodImageView = Utils.findRequiredViewAsType(paramView,
                2131297971, "field 'foodImageView'", RoundedImageView.class);
        paramViewHolder.foodNameView = Utils.findRequiredViewAsType(paramView,
                2131297988, "field 'foodNameView'", TextView.class);
        paramViewHolder.specContainer = Utils.findRequiredViewAsType(paramView,
                2131300426, "field 'specContainer'", LinearLayout.class);
        paramViewHolder.priceView = Utils.findRequiredViewAsType(paramView,
                2131299572, "field 'priceView'", NumTextView.class);
        paramViewHolder.setMealView = Utils.findRequiredViewAsType(paramView,
                2131300217, "field 'setMealView'", TextView.class);
        paramViewHolder.qtyView = Utils.findRequiredViewAsType(paramView,
                2131299646, "field 'qtyView'", TextView.class);
        paramViewHolder.tyingFoodTagView = Utils.findRequiredViewAsType(paramView,
                2131301721, "field 'tyingFoodTagView'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T localObject = this.target;
        // A null target means unbind already ran, so a second call fails loudly instead of passing
        // silently.
        if (localObject == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        localObject.rootLayout = null;
        localObject.foodImageView = null;
        localObject.foodNameView = null;
        localObject.specContainer = null;
        localObject.priceView = null;
        localObject.setMealView = null;
        localObject.qtyView = null;
        localObject.tyingFoodTagView = null;
        // Clearing the target is what makes the check above reject any later unbind call.
        this.target = null;
    }
}
