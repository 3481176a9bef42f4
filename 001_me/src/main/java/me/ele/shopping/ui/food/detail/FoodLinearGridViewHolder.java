/*
 * Holds one RecyclerView row of two food cells, alpha on the left and beta on the right, each
 * driven by a FoodGridItemViewHolder built for the row's ViewType. create picks the row layout
 * from that type. bind fills the left cell and then either the right cell or an empty placeholder,
 * and bindItems hands each cell its list item. The ViewType fixed at construction chooses both the
 * layout and the holder subclass that bindItem casts to.
 */
package me.ele.shopping.ui.food.detail;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import me.ele.ColorProvider;
import me.ele.shopping.biz.model.Food;
import me.ele.R;
import me.ele.ResourceUtils2;
import me.ele.shopping.biz.model.Shop2;
import me.ele.base.ViewInjector;
import me.ele.shopping.ui.food.FoodGridItemViewHolder;
import me.ele.shopping.ui.food.FoodListItem;
import me.ele.shopping.ui.food.PromotionGridViewHolder;

public class FoodLinearGridViewHolder extends RecyclerView.ViewHolder {
    /**
     * Built once in the constructor. bindItem casts them by viewType, so createHolder must return
     * a PromotionGridViewHolder for TYPE_SHOP_PROMOTION_FOODS and a RecommendGridItemViewHolder
     * for TYPE_RECOMMEND, or binding throws ClassCastException.
     */
    private FoodGridItemViewHolder alphaHolder;
    private FoodGridItemViewHolder betaHolder;
    @BindView(R.id.video_view)
    protected View emptyView;
    @BindView(R.id.share)
    protected View recFoodAlphaView;
    @BindView(R.id.splash_image)
    protected View recFoodBetaView;
    private ViewType viewType;

    public enum ViewType {
        TYPE_RECOMMEND,
        TYPE_SHOP_PROMOTION_FOODS
    }

    /**
     * Any type other than the promotion one uses the recommend layout. Inflating with attachToRoot
     * false leaves attaching the item view to the RecyclerView.
     */
    public static FoodLinearGridViewHolder create(ViewGroup parent, Shop2 shop2, ColorProvider colorProvider, ViewType type) {
        int layoutId;
        switch (type) {
            case TYPE_RECOMMEND:
                layoutId = me.ele.shopping.R.layout.sp_food_list_linear_grid_item_recommend;
                break;
            case TYPE_SHOP_PROMOTION_FOODS:
                layoutId = me.ele.shopping.R.layout.sp_food_list_linear_grid_item_banner;
                break;
            default:
                layoutId = me.ele.shopping.R.layout.sp_food_list_linear_grid_item_recommend;
                break;
        }
        return new FoodLinearGridViewHolder(parent, LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false), shop2, colorProvider, type);
    }

    public FoodLinearGridViewHolder(ViewGroup parent, View itemView, Shop2 shop, ColorProvider colorProvider, ViewType viewType) {
        super(itemView);
        this.viewType = viewType;
        itemView.setBackgroundColor(ResourceUtils2.getColor(me.ele.shopping.R.color.gray_bg));
        // Injection must come before the holders are created, because they are built on
        // recFoodAlphaView and recFoodBetaView.
        ViewInjector.inject(this, itemView);
        this.alphaHolder = FoodGridItemViewHolder.createHolder(parent, this.recFoodAlphaView, shop, colorProvider, viewType);
        this.betaHolder = FoodGridItemViewHolder.createHolder(parent, this.recFoodBetaView, shop, colorProvider, viewType);
    }

    /**
     * For a row with only one food, pass null as foodBeta: the right cell becomes GONE (8) and the
     * empty placeholder becomes VISIBLE (0); a non-null foodBeta does the reverse.
     */
    public void bind(@NonNull Food foodAlpha, @Nullable Food foodBeta) {
        bindItem(this.alphaHolder, foodAlpha);
        if (foodBeta != null) {
            bindItem(this.betaHolder, foodBeta);
            this.recFoodBetaView.setVisibility(0);
            this.emptyView.setVisibility(8);
            return;
        }
        this.recFoodBetaView.setVisibility(8);
        this.emptyView.setVisibility(0);
    }

    /**
     * Both list items are passed on as they are, with no null check here.
     */
    public void bindItems(FoodListItem foodAlphaListItem, FoodListItem foodBetaListItem) {
        this.alphaHolder.setListener(foodAlphaListItem);
        this.betaHolder.setListener(foodBetaListItem);
    }

    /**
     * Any other viewType binds nothing.
     */
    private void bindItem(FoodGridItemViewHolder foodGridItemViewHolder, Food food) {
        switch (this.viewType) {
            case TYPE_SHOP_PROMOTION_FOODS:
                ((PromotionGridViewHolder) foodGridItemViewHolder).bind(food);
                return;
            case TYPE_RECOMMEND:
                ((RecommendGridItemViewHolder) foodGridItemViewHolder).bind(food);
                return;
            default:
                return;
        }
    }
}
