/*
 * Looks up each view of a shop list row inside the source view and stores it in the matching field
 * of a ShopViewHolder. It also routes clicks on the tag triangle to the holder's onClickTags. The
 * constructor does all binding at once, and unbind undoes it by clearing every field it set and
 * detaching the click listener, so the holder stops referencing the row's views. The binding keeps
 * the holder and the clicked view as state shared by both calls, and unbind may run only once
 * after construction.
 */
package me.ele.shopping.ui.home;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import me.ele.R;
import me.ele.component.widget.FlowLayout;
import me.ele.component.widget.SpanTextView;
import me.ele.shopping.ui.home.foldingshops.ShopListItemFoldingShopsView;
import me.ele.shopping.ui.shop.FoodGalleryLayout;
import me.ele.shopping.widget.DividerFrameLayout;

public class ShopViewHolder_ViewBinding implements Unbinder {
    /**
     * Holder whose fields get filled; unbind sets this to null, which is how a second unbind is
     * detected.
     */
    private ShopViewHolder target;
    /**
     * Kept only so unbind can remove the listener set on the tag triangle.
     */
    private View clickView;

    public ShopViewHolder_ViewBinding(final ShopViewHolder target, View source) {
        this.target = target;

        // Each lookup throws if the id is absent from source or the view is not of the stated
        // class; the quoted text names the field in that error message.
        target.rootView = Utils.findRequiredViewAsType(source, R.id.root_layout, "field 'rootView'", DividerFrameLayout.class);
        target.logoView = Utils.findRequiredViewAsType(source, R.id.iv_logo, "field 'logoView'", ShopLogoView.class);
        target.foodNumView = Utils.findRequiredViewAsType(source, R.id.food_num, "field 'foodNumView'", TextView.class);
        target.nameView = Utils.findRequiredViewAsType(source, R.id.shop_name_view, "field 'nameView'", ShopNameView.class);
        target.scoreView = Utils.findRequiredViewAsType(source, R.id.score_view, "field 'scoreView'", TextView.class);
        target.saleView = Utils.findRequiredViewAsType(source, R.id.sale_view, "field 'saleView'", TextView.class);
        target.vDeliveryLayout = Utils.findRequiredViewAsType(source, R.id.delivery_layout, "field 'vDeliveryLayout'", HomeCellDeliveryLayout.class);
        target.feeInfoView = Utils.findRequiredViewAsType(source, R.id.fee_info_view, "field 'feeInfoView'", SpanTextView.class);
        target.distanceTimeView = Utils.findRequiredViewAsType(source, R.id.distance_time_view, "field 'distanceTimeView'", TextView.class);
        target.foldingShopsView = Utils.findRequiredViewAsType(source, R.id.shop_folding_view, "field 'foldingShopsView'", ShopListItemFoldingShopsView.class);
        // moreIcon is bound as a plain View, so no type check is made.
        target.moreIcon = Utils.findRequiredView(source, R.id.iv_more, "field 'moreIcon'");
        target.recommendTextView = Utils.findRequiredViewAsType(source, R.id.sponsored_view, "field 'recommendTextView'", TextView.class);
        target.shopStatus = Utils.findRequiredViewAsType(source, R.id.shop_status, "field 'shopStatus'", TextView.class);
        target.shopCellShowcaseLayout = Utils.findRequiredViewAsType(source, R.id.shop_cell_showcase_layout, "field 'shopCellShowcaseLayout'", ShopCellShowcaseLayout.class);
        target.tagsContainer = Utils.findRequiredViewAsType(source, R.id.ll_shop_tags_container, "field 'tagsContainer'", FlowLayout.class);
        target.tagsParent = Utils.findRequiredViewAsType(source, R.id.ll_shop_tags_parent, "field 'tagsParent'", ViewGroup.class);
        target.maskContainer = Utils.findRequiredViewAsType(source, R.id.ll_shop_mask_container, "field 'maskContainer'", MaskLinearLayout.class);
        // One view fills the tagTriangle field and also takes the clicks, so the error text names
        // both the field and the method.
        View view = Utils.findRequiredView(source, R.id.iv_tag_triangle, "field 'tagTriangle' and method 'onClickTags'");
        target.tagTriangle = view;
        clickView = view;
        // The debouncing listener ignores further clicks until the current one has been handled,
        // so a quick double tap runs onClickTags once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickTags();
            }
        });
        target.discountFoodsView = Utils.findRequiredViewAsType(source, R.id.shop_discount_layout, "field 'discountFoodsView'", FoodGalleryLayout.class);
    }

    @Override
    public void unbind() {
        ShopViewHolder target = this.target;
        // A second unbind fails here instead of working on an already cleared holder.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared before the fields so the binding itself no longer points at the holder.
        this.target = null;

        target.rootView = null;
        target.logoView = null;
        target.foodNumView = null;
        target.nameView = null;
        target.scoreView = null;
        target.saleView = null;
        target.vDeliveryLayout = null;
        target.feeInfoView = null;
        target.distanceTimeView = null;
        target.foldingShopsView = null;
        target.moreIcon = null;
        target.recommendTextView = null;
        target.shopStatus = null;
        target.shopCellShowcaseLayout = null;
        target.tagsContainer = null;
        target.tagsParent = null;
        target.maskContainer = null;
        target.tagTriangle = null;
        target.discountFoodsView = null;

        // The listener captures target, so leaving it attached would keep the holder reachable
        // through the view.
        clickView.setOnClickListener(null);
        clickView = null;
    }
}
