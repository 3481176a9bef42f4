/*
 * Extends the parent shop binding with four more views used by SearchShopViewHolder: the food
 * container, the expand footer, its tip text and the gallery layout. The constructor binds the
 * parent's views first and then these. unbind clears these and then delegates to the parent, and
 * it throws if called a second time.
 */
package me.ele.shopping.ui.search.main;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import me.ele.shopping.R;
import me.ele.shopping.ui.home.ShopViewHolder_ViewBinding;
import me.ele.shopping.ui.shop.FoodGalleryLayout;

public class SearchShopViewHolder_ViewBinding extends ShopViewHolder_ViewBinding {
    private SearchShopViewHolder holder;

    public SearchShopViewHolder_ViewBinding(SearchShopViewHolder holder, View view) {
        // The parent constructor runs first, so a missing parent view fails before any of this
        // level's views are bound.
        super(holder, view);
        this.holder = holder;
        holder.foodContainer = Utils.findRequiredViewAsType(view, R.id.food_container, "field 'foodContainer'", LinearLayout.class);
        holder.expandFoodsFooter = Utils.findRequiredView(view, R.id.expand_foods_footer, "field 'expandFoodsFooter'");
        holder.expandFoodsFooterTip = Utils.findRequiredViewAsType(view, R.id.expand_foods_footer_tip, "field 'expandFoodsFooterTip'", TextView.class);
        holder.suggestedFoodGalleryView = Utils.findRequiredViewAsType(view, R.id.search_food_gallery_view, "field 'suggestedFoodGalleryView'", FoodGalleryLayout.class);
    }

    @Override
    public void unbind() {
        SearchShopViewHolder holder = this.holder;
        if(holder == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.holder = null;
            holder.foodContainer = null;
            holder.expandFoodsFooter = null;
            holder.expandFoodsFooterTip = null;
            holder.suggestedFoodGalleryView = null;
            // The parent's unbind runs last, after this level's own fields are cleared.
            super.unbind();
        }
    }
}
