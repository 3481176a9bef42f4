/*
 * Connects SearchShopViewHolder's food area to its layout on top of the base binding. The
 * constructor lets the base bind its views first, then looks up the food container, the expand
 * footer, the footer text and the gallery. unbind nulls these four fields and then calls the base
 * unbind.
 */
package me.ele.shopping.ui.search.shop;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import me.ele.shopping.R;
import me.ele.shopping.ui.shop.FoodGalleryView;

public class SearchShopViewHolder_ViewBinding extends BaseSearchShopViewHolder_ViewBinding {

    private SearchShopViewHolder target;

    @UiThread
    public SearchShopViewHolder_ViewBinding(SearchShopViewHolder target, View source) {
        super(target, source);
        this.target = target;

        target.vFoodContainer = Utils.findRequiredViewAsType(source, R.id.search_food_container,
                "field 'vFoodContainer'", LinearLayout.class);
        // Only existence is checked here, as the field is a plain View.
        target.vExpandFoodsFooter = Utils.findRequiredView(source, R.id.expand_foods_footer,
                "field 'vExpandFoodsFooter'");
        target.vExpandFoodsFooterTip = Utils.findRequiredViewAsType(source, R.id.expand_foods_footer_title,
                "field 'vExpandFoodsFooterTip'", TextView.class);
        target.vSuggestedFoodGalleryView = Utils.findRequiredViewAsType(source, R.id.suggested_food_gallery_view,
                "field 'vSuggestedFoodGalleryView'", FoodGalleryView.class);
    }

    @Override
    public void unbind() {
        SearchShopViewHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Nulling target first makes a repeated unbind throw; super.unbind runs last, so the base
        // clears its own views after these.
        this.target = null;

        target.vFoodContainer = null;
        target.vExpandFoodsFooter = null;
        target.vExpandFoodsFooterTip = null;
        target.vSuggestedFoodGalleryView = null;

        super.unbind();
    }
}
