/*
 * Assigns ShopMenuCategoryItemView's icon, name, spacer and count children from the view's own
 * tree, and nulls them again in unbind. The children must exist when the binding is built, because
 * each required lookup throws if its id is absent or the view has the wrong type. unbind may be
 * called once.
 */
package me.ele.shopping.ui.shop.classic.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class ShopMenuCategoryItemView_ViewBinding implements Unbinder {
    private ShopMenuCategoryItemView target;

    public ShopMenuCategoryItemView_ViewBinding(ShopMenuCategoryItemView shopMenuCategoryItemView) {
        // The item view is both the target and the lookup root, so the lookups search only its own
        // children.
        this(shopMenuCategoryItemView, shopMenuCategoryItemView);
    }

    public ShopMenuCategoryItemView_ViewBinding(ShopMenuCategoryItemView shopMenuCategoryItemView, View source) {
        this.target = shopMenuCategoryItemView;
        shopMenuCategoryItemView.vIcon = Utils.findRequiredViewAsType(source, 2131821008, "field 'vIcon'", ImageView.class);
        shopMenuCategoryItemView.vName = Utils.findRequiredViewAsType(source, 2131821237, "field 'vName'", TextView.class);
        // vSpace must be an android.widget.Space; a different view type under this id makes the
        // lookup throw.
        shopMenuCategoryItemView.vSpace = Utils.findRequiredViewAsType(source, 2131821229, "field 'vSpace'", Space.class);
        shopMenuCategoryItemView.vNum = Utils.findRequiredViewAsType(source, 2131822777, "field 'vNum'", TextView.class);
    }

    @Override
    public void unbind() {
        ShopMenuCategoryItemView shopMenuCategoryItemView = this.target;
        if (shopMenuCategoryItemView == null) {
            // A second unbind throws, because target was already set to null.
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        shopMenuCategoryItemView.vIcon = null;
        shopMenuCategoryItemView.vName = null;
        shopMenuCategoryItemView.vSpace = null;
        shopMenuCategoryItemView.vNum = null;
    }
}
