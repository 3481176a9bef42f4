/*
 * Looks up three child views of a shop item by id and assigns them to ShopItemView fields, after
 * the parent binding has set up its own views, and sets those fields back to null on unbind.
 */
package me.ele.order.ui.rate.adapter.shop;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.internal.Utils;

import me.ele.order.R;
import me.ele.order.ui.rate.adapter.food.RecommendFoodItemView;
import me.ele.order.ui.rate.adapter.view.RedpackTips;

@SuppressWarnings("all")
public class ShopItemView_ViewBinding<T extends ShopItemView> extends ShopBaseItemView_ViewBinding<T> {

    @UiThread
    public ShopItemView_ViewBinding(T target, View source) {
        super(target, source);

        // Throws if the id is missing or the view has another type; the quoted text names the
        // field in that error.
        target.foodItemView = Utils.findRequiredViewAsType(source, R.id.food_item, "field 'foodItemView'", RecommendFoodItemView.class);
        target.topLayout = Utils.findRequiredViewAsType(source, R.id.shop_top_layout, "field 'topLayout'", LinearLayout.class);
        target.redpackTips = Utils.findRequiredViewAsType(source, R.id.redpack_tips, "field 'redpackTips'", RedpackTips.class);
    }

    @Override
    public void unbind() {
        // The cast is kept in a local so the fields below can still be cleared after the parent's
        // unbind runs.
        ShopItemView target = (ShopItemView) this.target;

        super.unbind();

        target.foodItemView = null;
        target.topLayout = null;
        target.redpackTips = null;
    }
}
