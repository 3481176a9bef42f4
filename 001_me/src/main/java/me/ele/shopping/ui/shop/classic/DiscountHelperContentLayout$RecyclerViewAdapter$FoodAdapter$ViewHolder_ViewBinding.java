/*
 * Binds the food-row view holder's nine view fields from an inflated item view and clears them
 * again. The constructor resolves each field by resource id through Butter Knife's required-view
 * lookup, which fails at construction if a view is absent or of the wrong type. unbind() nulls
 * every field and the target, and throws if it is called a second time.
 */
package me.ele.shopping.ui.shop.classic;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.ele.base.image.EleImageView;
import me.ele.component.widget.NumTextView;
import me.ele.shopping.R;

public class DiscountHelperContentLayout$RecyclerViewAdapter$FoodAdapter$ViewHolder_ViewBinding<T extends DiscountHelperContentLayout.RecyclerViewAdapter.FoodAdapter.ViewHolder> implements Unbinder {

    public T target;

    @UiThread
    public DiscountHelperContentLayout$RecyclerViewAdapter$FoodAdapter$ViewHolder_ViewBinding(T target, View source) {
        this.target = target;
        // The quoted field name is only used in the error raised when the id is missing or the
        // view cannot be cast to the requested class.
        target.vPic = (EleImageView)Utils.findRequiredViewAsType(source, R.id.discount_pic, "field 'vPic'", EleImageView.class);
        target.vName = (TextView)Utils.findRequiredViewAsType(source, R.id.discount_name, "field 'vName'", TextView.class);
        target.vSale = (TextView)Utils.findRequiredViewAsType(source, R.id.discount_sale, "field 'vSale'", TextView.class);
        target.vPrice = (NumTextView)Utils.findRequiredViewAsType(source, R.id.discount_food_price, "field 'vPrice'", NumTextView.class);
        target.vSpec = (TextView)Utils.findRequiredViewAsType(source, R.id.discount_spec, "field 'vSpec'", TextView.class);
        target.vSize = (NumTextView)Utils.findRequiredViewAsType(source, R.id.discount_food_size, "field 'vSize'", NumTextView.class);
        target.vContainer = (ViewGroup)Utils.findRequiredViewAsType(source, R.id.discount_food_container, "field 'vContainer'", ViewGroup.class);
        // vTag and vGradient are plain View fields, so no type check is needed and the untyped
        // required lookup is used instead.
        target.vTag = Utils.findRequiredView(source, R.id.discount_tag, "field 'vTag'");
        target.vGradient = Utils.findRequiredView(source, R.id.discount_gradient, "field 'vGradient'");
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A null target means unbind already ran, and a second call is treated as a programming
        // error.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            target.vPic = null;
            target.vName = null;
            target.vSale = null;
            target.vPrice = null;
            target.vSpec = null;
            target.vSize = null;
            target.vContainer = null;
            target.vTag = null;
            target.vGradient = null;
            this.target = null;
        }
    }
}
