/*
 * Builds one cart group section: a header view above a vertical container holding one
 * CartFoodItemViewHolder row per entry. The rows come from tying foods, a single extra, or server
 * cart food items. Every show or bind call first empties the container, so only the latest call's
 * rows remain. The group model, shop id and item listener are read when rows are built, so set
 * them before the bind call they should affect.
 */
package me.ele.cart.view;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;

import java.util.List;

import me.ele.base.ViewInjector;
import me.ele.cart.biz.model.AddOnModel;
import me.ele.cart.biz.model.CartBizModel;
import me.ele.cart.biz.model.Promotion;
import me.ele.service.booking.model.BookingTyingFood;
import me.ele.service.cart.model.TipModel.Tip;
import me.ele.service.shopping.model.ServerCartExtras;
import me.ele.service.shopping.model.ServerCartFoodItem;

public class CartFoodGroupViewHolder {

    private LayoutInflater inflater;
    private View rootView;

    @BindView(R.id.food_group_header)
    public CartFoodGroupHeaderView foodGroupHeader;

    @BindView(R.id.item_container)
    public LinearLayout itemContainer;

    /**
     * Never changed here, so each row wraps its own height while matching the container's width.
     */
    private int itemHeight = ViewGroup.LayoutParams.WRAP_CONTENT;

    private CartBizModel.ShopTheme groupModel;
    private CartFoodItemViewHolder.FoodActionListener itemListener;
    private LocalCartView.CartListener cartListener;
    private String shopId;
    private Activity activity;

    public CartFoodGroupViewHolder(Activity activity, ViewGroup parent, String shopId) {
        this.shopId = shopId;
        this.activity = activity;
        inflater = LayoutInflater.from(activity);
        // Inflated without attaching, so the caller must add getView() to a parent itself.
        rootView = inflater.inflate(R.layout.cart_food_group_throughout, parent, false);
        ViewInjector.inject(this);
        ViewInjector.inject(this, rootView);
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public View getView() {
        return rootView;
    }

    /**
     * Rows built here get no item listener and no view tag, unlike rows built in bindGroup. The
     * list must not be null.
     */
    public void showItems(List<BookingTyingFood> bookingTyingFoods) {
        foodGroupHeader.setVisibility(View.VISIBLE);
        foodGroupHeader.enableTyingHeader();
        itemContainer.removeAllViews();

        for (BookingTyingFood bookingTyingFood : bookingTyingFoods) {
            CartFoodItemViewHolder itemViewHolder = new CartFoodItemViewHolder(activity, null, shopId, groupModel);
            itemViewHolder.setCartItem(bookingTyingFood);
            final LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemHeight);
            itemContainer.addView(itemViewHolder.getItemView(), param);
        }
    }

    public void showExtra(ServerCartExtras.Extra extra) {
        foodGroupHeader.setVisibility(View.GONE);
        itemContainer.removeAllViews();
        CartFoodItemViewHolder itemViewHolder = new CartFoodItemViewHolder(activity, null, shopId, groupModel);
        itemViewHolder.bindExtra(extra);
        final LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemHeight);
        itemContainer.addView(itemViewHolder.getItemView(), param);
    }

    /**
     * A null promotion hides the header. Otherwise the header gets a new action listener and is
     * updated with the current shop id. An empty foodItems list leaves the container empty.
     */
    public void bindGroup(Promotion promotion, List<ServerCartFoodItem> foodItems) {

        if (null != promotion) {
            foodGroupHeader.setVisibility(View.VISIBLE);

            foodGroupHeader.setActionViewListener(new CartFoodGroupHeaderView.ActionViewListener() {
                @Override
                public void onAddOnAction(double amount, Tip tip) {
                    // cartListener is read when the action fires, not at bind time, so a listener
                    // set after bindGroup still receives the tap. With none set, the tap does
                    // nothing.
                    if (cartListener != null) {
                        cartListener.onAddOnAction(AddOnModel.AddOnMode.CATEGORY, amount, tip.id);
                        LocalCartView cartView = LocalCartView.findLocalCartView(activity);
                        if (cartView != null) {
                            cartView.setStylePopupHeaderListener(foodGroupHeader);
                        }
                    }
                }

                @Override
                public boolean isActionHidden() {
                    // Reports the action as hidden exactly when onAddOnAction would ignore it, or
                    // when the cart listener itself asks for it to be hidden.
                    return cartListener == null || cartListener.isActionHidden();
                }
            });
            foodGroupHeader.update(this.shopId, promotion);
        } else {
            foodGroupHeader.setVisibility(View.GONE);
        }
        itemContainer.removeAllViews();

        CartFoodItemViewHolder itemViewHolder;
        for (ServerCartFoodItem foodItem : foodItems) {
            itemViewHolder = new CartFoodItemViewHolder(activity, null, shopId, groupModel);
            // The listener is attached only if it was set before this call. Rows built earlier
            // keep whatever they had.
            if (itemListener != null) {
                itemViewHolder.setListener(itemListener);
            }
            // Tagging the row with its holder lets code that holds only the view get back to the
            // holder.
            itemViewHolder.getItemView().setTag(itemViewHolder);
            itemViewHolder.setCartItem(foodItem);

            final LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemHeight);
            itemContainer.addView(itemViewHolder.getItemView(), param);
        }
    }

    public void setGroupModel(CartBizModel.ShopTheme groupModel) {
        this.groupModel = groupModel;
    }

    public void setCartListener(LocalCartView.CartListener cartListener) {
        this.cartListener = cartListener;
    }

    public void setItemListener(CartFoodItemViewHolder.FoodActionListener itemListener) {
        this.itemListener = itemListener;
    }
}
