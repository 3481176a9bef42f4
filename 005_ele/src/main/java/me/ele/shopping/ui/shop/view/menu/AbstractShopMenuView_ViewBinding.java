/*
 * Fills the four view fields of AbstractShopMenuView by looking up each id under a source view,
 * and clears them again on unbind.
 */
package me.ele.shopping.ui.shop.view.menu;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.ele.shopping.R;

public class AbstractShopMenuView_ViewBinding implements Unbinder {
    private AbstractShopMenuView target;

    @UiThread
    public AbstractShopMenuView_ViewBinding(AbstractShopMenuView target) {
        // The view serves as its own source because it inflates its layout into itself.
        this(target, target);
    }

    @UiThread
    public AbstractShopMenuView_ViewBinding(AbstractShopMenuView target, View source) {
        this.target = target;

        // Butterknife's findRequired helpers throw when an id is missing, and the AsType variant
        // also throws when the view has another type. The quoted string names the field in that
        // message.
        target.vStickyContainer = Utils.findRequiredViewAsType(source, R.id.sticky_container, "field 'vStickyContainer'", FrameLayout.class);
        target.vCategoryList = Utils.findRequiredViewAsType(source, R.id.list_category, "field 'vCategoryList'", RecyclerView.class);
        target.vMenuList = Utils.findRequiredViewAsType(source, R.id.list_menu, "field 'vMenuList'", RecyclerView.class);
        target.vEmptyFood = Utils.findRequiredView(source, R.id.empty_food, "field 'vEmptyFood'");
    }

    @Override
    @CallSuper
    public void unbind() {
        AbstractShopMenuView target = this.target;
        // Unbinding works once; a second call throws because target was already set to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.vStickyContainer = null;
        target.vCategoryList = null;
        target.vMenuList = null;
        target.vEmptyFood = null;
    }
}
