/*
 * Shows two foods side by side in one RecyclerView row, each cell driven by its own
 * FoodGridItemViewHolder. The row type picks both the inflated layout and the cell holder
 * subclass, and bindItem relies on that match when it casts. When the second food is missing, the
 * second cell is hidden and an empty view takes its place. Listeners are set per cell, so actions
 * from the two foods can be told apart.
 */
package me.ele.shopping.ui.food.detail;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import me.ele.FoodActionCallback;
import me.ele.ResourceUtils;
import me.ele.base.ViewInjector;
import me.ele.shopping.R;
import me.ele.shopping.biz.model.Food;
import me.ele.shopping.biz.model.Shop2;
import me.ele.shopping.ui.food.FoodActionListener;
import me.ele.shopping.ui.food.FoodGridItemViewHolder;
import me.ele.shopping.ui.food.ShopPromotionFoodViewHolder;

public class FoodLinearGridViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.rec_food_alpha)
    protected View recFoodAlphaView;
    @BindView(R.id.rec_food_beta)
    protected View recFoodBetaView;
    @BindView(R.id.empty_view)
    protected View emptyView;

    /**
     * Both cell holders are created once in the constructor and reused on every bind.
     */
    private FoodGridItemViewHolder alphaHolder;
    private FoodGridItemViewHolder betaHolder;
    /**
     * Set once in the constructor and read by bindItem to choose the cast.
     */
    private FoodLinearGridViewHolder.ViewType viewType;

    public enum ViewType {
        TYPE_RECOMMEND,
        TYPE_SHOP_PROMOTION_FOODS,
    }


    public static FoodLinearGridViewHolder create(ViewGroup parent, final Shop2 shopInfo, FoodActionCallback callback, FoodLinearGridViewHolder.ViewType type) {
        // The recommend layout is the default; only the shop-promotion type swaps in the banner
        // layout.
        int resId = R.layout.sp_food_list_linear_grid_item_recommend;
        switch (type) {
            case TYPE_RECOMMEND:
                break;
            case TYPE_SHOP_PROMOTION_FOODS:
                resId = R.layout.sp_food_list_linear_grid_item_banner;
                break;
        }
        // parent is passed on so the cell holders can unregister from the event bus when it
        // detaches.
        FoodLinearGridViewHolder holder = new FoodLinearGridViewHolder(parent, LayoutInflater.from(parent.getContext()).inflate(resId, parent, false), shopInfo, callback, type);

        return holder;
    }


    public FoodLinearGridViewHolder(ViewGroup parent, @NonNull View itemView, Shop2 shopInfo, FoodActionCallback callback, ViewType type) {
        super(itemView);
        this.viewType = type;
        this.itemView.setBackgroundColor(ResourceUtils.getColor(R.color.gray_bg));
        // Injection must come first, because the cell views it binds are passed to createWithView
        // next.
        ViewInjector.inject(this, itemView);
        // Each createWithView call also registers the new cell holder on the event bus.
        alphaHolder = FoodGridItemViewHolder.createWithView(parent, recFoodAlphaView, shopInfo, callback, type);
        betaHolder = FoodGridItemViewHolder.createWithView(parent, recFoodBetaView, shopInfo, callback, type);
    }

    /**
     * alphaFood must be non-null; with a null betaFood the beta holder keeps whatever food it had
     * before and is only hidden.
     */
    public void bind(@NonNull Food alphaFood, @Nullable Food betaFood) {
        bindItem(alphaHolder, alphaFood);
        if (betaFood != null) {
            bindItem(betaHolder, betaFood);
            recFoodBetaView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        } else {
            recFoodBetaView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    public void setListeners(FoodActionListener alphaListener, FoodActionListener betaListener) {
        alphaHolder.setListener(alphaListener);
        betaHolder.setListener(betaListener);
    }

    private void bindItem(FoodGridItemViewHolder itemHolder, Food food) {
        // The casts hold because createWithView built the subclass matching this same viewType for
        // both cells.
        switch (viewType) {
            case TYPE_RECOMMEND:
                ((RecommendFoodViewHolder) itemHolder).bindFood(food);
                break;
            case TYPE_SHOP_PROMOTION_FOODS:
                ((ShopPromotionFoodViewHolder) itemHolder).bindFood(food);
                break;
        }

    }
}
