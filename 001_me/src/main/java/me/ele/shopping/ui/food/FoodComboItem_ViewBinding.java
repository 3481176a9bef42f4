/*
 * Binds the `@BindView` fields of a `FoodComboItem` target to views found by id under a source
 * view, and nulls them again on `unbind`. Lookups are required, so a missing id fails the
 * constructor, with the field name in its message.
 */
package me.ele.shopping.ui.food;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.makeramen.roundedimageview.RoundedImageView;

import me.ele.shopping.R;

public class FoodComboItem_ViewBinding<T extends FoodComboItem> implements Unbinder {
    /**
     * Null only after `unbind`, which is how a repeated `unbind` is detected.
     */
    public T target;

    @UiThread
    public FoodComboItem_ViewBinding(T target, View source) {
        this.target = target;
        target.vImage = Utils.findRequiredViewAsType(source, R.id.food_combo_item_image, "field 'vImage'", RoundedImageView.class);
        // The shadow is bound as a plain View with no type check; the other fields are cast to
        // their declared types.
        target.vShadow = Utils.findRequiredView(source, R.id.v_food_combo_item_shadow, "field 'vShadow'");
        target.vName = Utils.findRequiredViewAsType(source, R.id.food_combo_item_name, "field 'vName'", TextView.class);
        target.vDesc = Utils.findRequiredViewAsType(source, R.id.food_combo_item_desc, "field 'vDesc'", TextView.class);
        target.vPrice = Utils.findRequiredViewAsType(source, R.id.food_combo_item_price, "field 'vPrice'", TextView.class);
        target.vNum = Utils.findRequiredViewAsType(source, R.id.food_combo_item_num, "field 'vNum'", TextView.class);
        target.vAttributes = Utils.findRequiredViewAsType(source, R.id.food_combo_item_attributes, "field 'vAttributes'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T t = this.target;
        if (t == null) {
            // Calling `unbind` twice throws instead of ignoring the second call.
            throw new IllegalStateException("Bindings already cleared.");
        }
        t.vImage = null;
        t.vShadow = null;
        t.vName = null;
        t.vDesc = null;
        t.vPrice = null;
        t.vNum = null;
        t.vAttributes = null;
        // Cleared last, after the fields, so the finished binding no longer refers to the card.
        this.target = null;
    }
}
