/*
 * Binds three child views of SelfPickUpView by id from the source view: a title text, a shop-count
 * text and a RecyclerView. unbind clears them again. Unlike the other two, the title is looked up
 * by a numeric id literal. Each lookup is required, so construction fails if any view is missing
 * or has the wrong type.
 */
package me.ele.shopping.ui.home.cell.entrance;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.ele.R;

public class SelfPickUpView_ViewBinding implements Unbinder {
    private SelfPickUpView target;

    /**
     * For a view that inflated its layout into itself, the view is both the target and the source.
     */
    public SelfPickUpView_ViewBinding(SelfPickUpView target) {
        this(target, target);
    }

    public SelfPickUpView_ViewBinding(SelfPickUpView target, View source) {
        this.target = target;
        target.vTitle = Utils.findRequiredViewAsType(source, 2131822484, "field 'vTitle'", TextView.class);
        target.vShopCount = Utils.findRequiredViewAsType(source, R.id.tv_shop_count, "field 'vShopCount'", TextView.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        SelfPickUpView target = this.target;
        // A second unbind throws.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.vTitle = null;
        target.vShopCount = null;
        target.recyclerView = null;
    }
}
