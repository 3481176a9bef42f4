/*
 * Binds the four child views of a BrandEntryFoodItemView from its inflated layout into the view's
 * fields, and clears them again on unbind.
 */
package me.ele.shopping.ui.home.cell;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.ele.R;
import me.ele.base.image.AppDraweeView;
import me.ele.component.widget.NumTextView;

public class BrandEntryFoodItemView_ViewBinding implements Unbinder {
    private BrandEntryFoodItemView target;

    public BrandEntryFoodItemView_ViewBinding(BrandEntryFoodItemView target) {
        // The item view inflates its layout into itself, so it is also the root searched for its
        // children.
        this(target, target);
    }

    public BrandEntryFoodItemView_ViewBinding(BrandEntryFoodItemView target, View source) {
        this.target = target;

        // Each lookup throws if its id is missing or the view has another type.
        target.vTag = Utils.findRequiredViewAsType(source, R.id.txt_tag, "field 'vTag'", TextView.class);
        target.vPic = Utils.findRequiredViewAsType(source, R.id.iv_photo, "field 'vPic'", AppDraweeView.class);
        target.vName = Utils.findRequiredViewAsType(source, R.id.txt_name, "field 'vName'", TextView.class);
        target.vPrice = Utils.findRequiredViewAsType(source, R.id.txt_price, "field 'vPrice'", NumTextView.class);
    }

    @Override
    public void unbind() {
        BrandEntryFoodItemView target = this.target;
        // unbind works only once; a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.vTag = null;
        target.vPic = null;
        target.vName = null;
        target.vPrice = null;
    }
}
