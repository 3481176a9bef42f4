/*
 * Shows one card for each food of a ShopMenuBoughtItem inside vContainer, and drives each card
 * through a ViewHolder kept as that card's tag. The first initialize call builds the cards. Later
 * initialize calls and both cart events only walk the container and call refresh on each tagged
 * holder, which re-reads the food objects it was bound to. Tapping a card opens the food detail
 * route and records a tracking event. Each holder's operation view reports adds and removals
 * through its own listener. After layout params exist, each card's width is set to 45% of the
 * screen width.
 */
package me.ele.shopping.ui.shop.classic.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;

import java.util.HashMap;
import java.util.Map;

import me.ele.base.ViewInjector;
import me.ele.base.utils.ActivityUtils2;
import me.ele.base.utils.DensityUtils;
import me.ele.base.utils.TrackUtils;
import me.ele.cart.operation.custom.FoodOperationListener;
import me.ele.router.Router;
import me.ele.router.UrlRouter;
import me.ele.service.cart.event.CartChangedEvent;
import me.ele.service.cart.model.CartActionResult;
import me.ele.service.cart.model.CartFood;
import me.ele.shopping.R;
import me.ele.shopping.biz.model.FoodItem2;
import me.ele.shopping.biz.model.Shop2;
import me.ele.shopping.event.FoodCartEvent;
import me.ele.shopping.ui.shop.ShopFoodOperationView;
import me.ele.shopping.ui.shop.view.menu.ShopMenuBoughtItem;
import me.ele.shopping.ui.shop.view.menu.ShopMenuView;
import me.ele.shopping.utils.PriceFormatter;

public class ShopMenuBoughtItemView extends FrameLayout implements ShopMenuView.MenuItemView<ShopMenuBoughtItem> {

    /**
     * Filled by ViewInjector.inject in the constructor; the bought-food cards are added to this
     * container.
     */
    @BindView(R.id.rv_container)
    public ViewGroup vContainer;

    /**
     * Set only when the cards are built, so getItemData returns null before the first initialize
     * and keeps the first item afterwards.
     */
    private ShopMenuBoughtItem mItemData;

    public ShopMenuBoughtItemView(Context context) {
        this(context, null);
    }

    public ShopMenuBoughtItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShopMenuBoughtItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The layout is inflated into this view first, so rv_container exists when injection looks
        // it up.
        inflate(context, R.layout.sp_view_bought_item, this);
        ViewInjector.inject(this);
    }

    /**
     * Any cart change re-renders the existing cards rather than rebuilding them.
     */
    public void onEvent(CartChangedEvent changedEvent) {
        updateInternal();
    }

    public void onEvent(FoodCartEvent event) {
        updateInternal();
    }

    /**
     * Cart action type strings need no handling here.
     */
    @Override
    public void onEvent(String cartActionType) {

    }

    /**
     * Only children tagged with a ViewHolder are refreshed; any other child is skipped.
     */
    private void updateInternal() {
        for (int i = 0; i < vContainer.getChildCount(); i++) {
            Object tag = vContainer.getChildAt(i).getTag();
            if (tag instanceof ViewHolder) {
                ((ViewHolder) tag).refresh();
            }
        }
    }

    @Override
    public void initialize(final ShopMenuBoughtItem itemData) {
        // Cards already added: only refresh their state
        if (vContainer.getChildCount() > 0) {
            // The itemData passed here is neither stored nor used, so the cards keep the foods
            // from the first call.
            updateInternal();
        } else {
            mItemData = itemData;
            for (final FoodItem2 food : itemData.getFoods()) {
                // The card is inflated with no parent, so it has no layout params until addView
                // assigns them from vContainer.
                final View view = inflate(getContext(), R.layout.sp_view_item_bought_item, null);
                ViewHolder holder = new ViewHolder(view);
                holder.bind(itemData.getShop(), food);
                // The tag is how updateInternal finds this holder again later.
                view.setTag(holder);
                view.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UrlRouter.from(getContext(), "eleme://food_detail")
                                .putParam("restaurant_id", itemData.getRestaurantId())
                                .putParam("food_identities", food.getFoodIdentitiesContent())
                                .putParam("rank_id", itemData.getRankId())
                                .open();
                        Map<String, Object> items = new HashMap<>();
                        items.put("restaurant_id", itemData.getRestaurantId());
                        // Only the first of the food's ids goes into the event, so the list must
                        // hold at least one id.
                        items.put("dish_id", food.getFoodIds().get(0));
                        TrackUtils.trackEvent(ActivityUtils2.fromView(ShopMenuBoughtItemView.this), 3723, items);
                    }
                });
                vContainer.addView(view);
                // This is posted to run after addView has given the card layout params; the width
                // is the screen width times 0.45, truncated, so 1081 px gives 486 px.
                vContainer.post(new Runnable() {
                    @Override
                    public void run() {
                        view.getLayoutParams().width = (int) (DensityUtils.getScreenWidth() * 0.45f);
                        view.setLayoutParams(view.getLayoutParams());
                    }
                });
            }
            // One view event is recorded each time the cards are built, not on refreshes.
            TrackUtils.trackViewEvent(this, 3722, "restaurant_id", itemData.getRestaurantId());
        }
    }

    @Override
    public ShopMenuBoughtItem getItemData() {
        return mItemData;
    }

    /**
     * Holds one card's views together with the food and the nullable shop that refresh renders
     * from.
     */
    public static class ViewHolder {
        @BindView(R.id.tv_name)
        public TextView mNameView;
        @BindView(R.id.tv_price)
        public TextView mPriceView;
        @BindView(R.id.v_food_operation)
        public ShopFoodOperationView foodOperationView;
        private FoodItem2 food;
        @Nullable
        private Shop2 restaurant;

        public ViewHolder(final View itemView) {
            ViewInjector.bind(this, itemView);

            foodOperationView.setExtraInfo(ShopFoodOperationView.ExtraInfoBuilder.newBuilder().setType(7).build());
            // Turns the operation view's callbacks into tracking events tagged with this card's
            // shop.
            foodOperationView.setOnFoodOperationListener(new FoodOperationListener() {
                @Override
                public void onFoodAdded(CartFood cartFood) {
                    trackOperation(cartFood, true);
                }

                @Override
                public void onFoodRemoved(CartFood cartFood) {
                    trackOperation(cartFood, false);
                }

                @Override
                public void onActionResult(CartActionResult cartActionResult) {
                    // An action result is tracked as an add, without a dish id.
                    trackOperation(null, true);
                }

                private void trackOperation(@Nullable CartFood cartFood, boolean add) {
                    // Nothing is tracked until bind has supplied a non-null restaurant.
                    if (restaurant != null) {
                        Map<String, Object> items = new HashMap<>();
                        items.put("restaurant_id", restaurant.getId());
                        if (cartFood != null) {
                            items.put("dish_id", cartFood.getFoodId());
                        }
                        // An add is sent with event 3724 and a removal with 3725.
                        TrackUtils.trackEvent(ActivityUtils2.fromView(itemView), add ? 3724 : 3725, items);
                    }
                }
            });
        }

        /**
         * This must be called before refresh, because refresh reads food without a null check.
         */
        public void bind(@Nullable Shop2 restaurant, FoodItem2 food) {
            this.restaurant = restaurant;
            this.food = food;
            refresh();
        }

        public void refresh() {
            mNameView.setText(food.getName());
            mPriceView.setText(PriceFormatter.format((FoodItem2) food));
            // With no restaurant, both flags are false, so the operation view is told the shop is
            // neither in the delivery area nor in business.
            foodOperationView.update(food,
                    restaurant != null && restaurant.isInDeliveryArea(),
                    restaurant != null && restaurant.isInBusiness());
            // Posted to the minus view so that the visibility check sees the state left by update.
            foodOperationView.getMinusView().post(new Runnable() {
                @Override
                public void run() {
                    MarginLayoutParams layoutParams = (MarginLayoutParams) mPriceView.getLayoutParams();
                    if (foodOperationView.getMinusView().getVisibility() == View.VISIBLE) {
                        // While the minus control is visible, the price gets no margin.
                        layoutParams.setMargins(0, 0, 0, 0);
                    } else {
                        layoutParams.setMargins(0, 0, foodOperationView.getMinusView().getLeft() - foodOperationView.getMinusView().getLeft(), 0);
                    }
                    // The edited params are set again so that the margin change takes effect.
                    mPriceView.setLayoutParams(layoutParams);
                }
            });
        }
    }
}
