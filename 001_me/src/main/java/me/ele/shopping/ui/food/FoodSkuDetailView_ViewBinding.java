/*
 * Connects FoodSkuDetailView's image and name fields to the views with ids image and name under a
 * source view, and clears them again on unbind.
 */
package me.ele.shopping.ui.food;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;

import me.ele.R;

public class FoodSkuDetailView_ViewBinding implements Unbinder {
    private FoodSkuDetailView target;

    public FoodSkuDetailView_ViewBinding(FoodSkuDetailView target) {
        // The view itself is the search root, since its children are inflated into it.
        this(target, target);
    }

    public FoodSkuDetailView_ViewBinding(FoodSkuDetailView target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing or the view has another type, so a
        // layout without these ids fails here.
        target.vImage = Utils.findRequiredViewAsType(source, R.id.image, "field 'vImage'", SimpleDraweeView.class);
        target.vName = Utils.findRequiredViewAsType(source, R.id.name, "field 'vName'", TextView.class);
    }

    @Override
    public void unbind() {
        FoodSkuDetailView target = this.target;
        // A second unbind throws, because the first one set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.vImage = null;
        target.vName = null;
    }
}
