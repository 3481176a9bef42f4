/*
 * Connects a SearchFoodViewHolder to the views of its inflated row. The constructor looks up
 * fourteen child views by resource id and stores each one in a field of the holder. unbind later
 * sets those same fields back to null. The holder is kept so that unbind can reach it, and
 * clearing it marks the binding as finished, so the constructor must run first and unbind works
 * only once.
 */
package me.ele.shopping.ui.search.main;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.ele.base.image.AppDraweeView;
import me.ele.component.widget.RoundButton;
import me.ele.component.widget.SpanTextView;
import me.ele.shopping.R;
import me.ele.shopping.ui.home.CellHummingBirdTextView;
import me.ele.shopping.ui.home.ShopItemPromotionView;

public class SearchFoodViewHolder_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and cleared by unbind; null here means the bindings were already
     * released.
     */
    private SearchFoodViewHolder holder;

    /**
     * Every lookup is required: the ButterKnife helper fails when the id is missing from the view
     * tree or, for the typed lookups, when the view has another class, and the quoted field name
     * appears in that error message.
     */
    public SearchFoodViewHolder_ViewBinding(SearchFoodViewHolder holder, View view) {
        this.holder = holder;
        holder.vContainer = Utils.findRequiredViewAsType(view, R.id.container, "field 'vContainer'", LinearLayout.class);
        holder.vShopItemLayout = Utils.findRequiredViewAsType(view, R.id.v_shop_item, "field 'vShopItemLayout'", RelativeLayout.class);
        holder.vShopName = Utils.findRequiredViewAsType(view, R.id.title, "field 'vShopName'", TextView.class);
        holder.vShopLogo = Utils.findRequiredViewAsType(view, R.id.logo, "field 'vShopLogo'", AppDraweeView.class);
        holder.vExpandLayout = Utils.findRequiredViewAsType(view, R.id.v_expand_layout, "field 'vExpandLayout'", FrameLayout.class);
        holder.vExpandText = Utils.findRequiredViewAsType(view, R.id.v_expand_text, "field 'vExpandText'", TextView.class);
        holder.vDeliverInfo = Utils.findRequiredViewAsType(view, R.id.deliver_info, "field 'vDeliverInfo'", SpanTextView.class);
        holder.vFeeInfo = Utils.findRequiredViewAsType(view, R.id.tv_fee_info, "field 'vFeeInfo'", SpanTextView.class);
        holder.vHummingBird = Utils.findRequiredViewAsType(view, R.id.v_hummingbird, "field 'vHummingBird'", CellHummingBirdTextView.class);
        // The brand indicator, dash line and ad indicator are bound as plain View, so no class
        // check applies to them.
        holder.vBrandIndicator = Utils.findRequiredView(view, R.id.brand_indicator, "field 'vBrandIndicator'");
        holder.vDashLineUp = Utils.findRequiredView(view, R.id.v_dash_line_up, "field 'vDashLineUp'");
        holder.vStatus = Utils.findRequiredViewAsType(view, R.id.status, "field 'vStatus'", RoundButton.class);
        holder.vAdIndicator = Utils.findRequiredView(view, R.id.v_ad_indicate, "field 'vAdIndicator'");
        holder.vPromotion = Utils.findRequiredViewAsType(view, R.id.promotion, "field 'vPromotion'", ShopItemPromotionView.class);
    }

    @Override
    public void unbind() {
        SearchFoodViewHolder holder = this.holder;
        // A second call finds the holder already null and throws instead of clearing again.
        if(holder == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            // The stored holder is cleared before its views so that any later call is rejected;
            // nulling the view fields drops the holder's references to the row.
            this.holder = null;
            holder.vContainer = null;
            holder.vShopItemLayout = null;
            holder.vShopName = null;
            holder.vShopLogo = null;
            holder.vExpandLayout = null;
            holder.vExpandText = null;
            holder.vDeliverInfo = null;
            holder.vFeeInfo = null;
            holder.vHummingBird = null;
            holder.vBrandIndicator = null;
            holder.vDashLineUp = null;
            holder.vStatus = null;
            holder.vAdIndicator = null;
            holder.vPromotion = null;
        }
    }
}
