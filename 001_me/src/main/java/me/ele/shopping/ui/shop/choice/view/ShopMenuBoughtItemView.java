/*
 * Shows a shop's previously bought foods as a row of compact food cards, each with its own name,
 * price and add/minus quantity controls. bindItem builds one card per food only once and tags each
 * card view with its ViewHolder. Later binds, cart events and sales events just walk those tags to
 * refresh the cards. A card click opens the food detail route and records an event, while quantity
 * changes inside a card are reported through the holder's listener.
 */
package me.ele.shopping.ui.shop.choice.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import java.util.HashMap;
import java.util.Map;

import me.ele.ActionRouter;
import me.ele.ClickTracker;
import me.ele.ColorProvider;
import me.ele.CartChangeEvent;
import me.ele.ContextUtils;
import me.ele.DisplayUtils;
import me.ele.EventTracker;
import me.ele.shopping.biz.model.Food;
import me.ele.PriceFormatter;
import me.ele.ProgressIndicator;
import me.ele.R;
import me.ele.SalesUpdatedEvent;
import me.ele.shopping.biz.model.Shop2;
import me.ele.shopping.biz.model.FoodItem2;
import me.ele.ViewUtils2;
import me.ele.base.ViewInjector;
import me.ele.shopping.ui.food.FoodListItem;
import me.ele.shopping.ui.food.FoodQuantityHelper;
import me.ele.shopping.ui.shop.view.menu.BoughtMenuItem;
import me.ele.shopping.ui.shop.view.menu.MenuAdapter;

public class ShopMenuBoughtItemView extends FrameLayout implements MenuAdapter.ItemView<BoughtMenuItem> {

    @BindView(R.id.v_translucence_background)
    ViewGroup vContainer;

    /**
     * Holds the item from the bind that built the cards; rebinding with another item while cards
     * exist leaves it unchanged.
     */
    private BoughtMenuItem boundItem;

    public ShopMenuBoughtItemView(Context context) {
        this(context, null);
    }

    public ShopMenuBoughtItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShopMenuBoughtItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, me.ele.shopping.R.layout.sp_view_item_choice_shop_menu_bought, this);
        ViewInjector.inject(this);
    }

    /**
     * Cart and sales events only refresh the existing cards; they never add or remove cards.
     */
    public void onEvent(CartChangeEvent event) {
        refreshChildren();
    }

    public void onEvent(SalesUpdatedEvent event) {
        refreshChildren();
    }

    /**
     * Only children whose tag is a ViewHolder are refreshed, so any other child in the container
     * is skipped.
     */
    private void refreshChildren() {
        for (int i = 0; i < vContainer.getChildCount(); i++) {
            Object tag = vContainer.getChildAt(i).getTag();
            if (tag instanceof ViewHolder) {
                ViewHolder vh = (ViewHolder) tag;
                vh.refresh();
            }
        }
    }

    @Override
    public void bindItem(final BoughtMenuItem item) {
        // A non-empty container means the cards were already built, so this branch refreshes them
        // from their stored foods and ignores the new item's food list.
        if (vContainer.getChildCount() > 0) {
            refreshChildren();
        } else {
            boundItem = item;
            for (final Food food : item.getFoods()) {
                final View view = inflate(getContext(), me.ele.shopping.R.layout.sp_view_choice_shop_bought_food_item, null);
                ViewHolder vh = new ViewHolder(view);
                vh.bind(item.getShop(), food);
                view.setTag(vh);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ActionRouter.create(getContext(), "foodapp://food_detail")
                        .with("restaurant_id", item.getShop().getId())
                        .with("food_identities", food.getFoodIdentitiesContent())
                        .with("rank_id", item.getRankId())
                        .with("show_card", true)
                        .start();

                        Map<String, Object> properties = new HashMap<>();
                        properties.put("restaurant_id", item.getShop().getId());
                        // Reports the first of the food's ids as the dish id; this lookup throws
                        // if that list is empty.
                        properties.put("dish_id", food.getFoodIds().get(0));
                        EventTracker.trackEvent(ContextUtils.getActivity(ShopMenuBoughtItemView.this), 3723, properties);
                        // Click tracking runs after navigation and event logging, and any
                        // exception it throws is printed and swallowed, so the click still
                        // completes.
                        try {
                            ClickTracker.trackClick(v, this);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                vContainer.addView(view);

                // The width is applied in a posted runnable, once the added view has layout
                // params; on a 1080 px wide screen the card becomes (int)(1080 × 0.45) = 486 px.
                vContainer.post(new Runnable() {
                    @Override
                    public void run() {
                        view.getLayoutParams().width = (int) (DisplayUtils.getScreenWidth() * 0.45f);
                        view.setLayoutParams(view.getLayoutParams());
                    }
                });
            }

            EventTracker.trackView(this, 3722, "restaurant_id", item.getShop().getId());
        }
    }

    @Override
    public BoughtMenuItem getItemData() {
        return boundItem;
    }

    @Override
    public void onEvent(String eventName) {

    }

    /**
     * Per-card state: keeps the bound shop and food, and drives the add, minus and quantity views
     * through a compact FoodQuantityHelper.
     */
    static class ViewHolder {

        @BindView(R.id.food_rating_starts)
        protected TextView mAddView;

        @BindView(R.id.third_party_login_title_for_show)
        protected TextView mNameView;

        @BindView(R.id.three)
        protected TextView mPriceView;

        @BindView(me.ele.shopping.R.id.throw_loading_progress)
        protected ImageView mMinusView;

        @BindView(me.ele.shopping.R.id.scanner_view)
        protected TextView mQuantityView;

        @BindView(me.ele.shopping.R.id.status_bar_view)
        protected TextView mMinPurchaseView;

        private Food food;
        private Shop2 restaurant;

        /**
         * Styling applied to the add view each time an item is added; it is created once per
         * holder.
         */
        private ColorProvider badge;

        private FoodQuantityHelper quantityController;

        public ViewHolder(final View view) {
            ViewInjector.injectHolder(this, view);

            badge = new ProgressIndicator(ContextUtils.getActivity(view), me.ele.shopping.R.color.black);
            quantityController = new FoodQuantityHelper(mAddView, mQuantityView, mMinusView, mMinPurchaseView);
            quantityController.setCompactMode(true);
            // Every add path reports an increase and every removal reports a decrease; onFoodAdded
            // has no spec food, so its report carries no dish id.
            quantityController.setListener(new FoodListItem() {
                @Override
                public void onItemAdded(FoodItem2 specFood, ActionSource actionSource) {
                    if (badge != null) {
                        badge.apply(mAddView);
                    }

                    reportQuantityChange(specFood, true);
                }

                @Override
                public void onItemRemoved(FoodItem2 specFood, ActionSource actionSource) {
                    reportQuantityChange(specFood, false);
                }

                @Override
                public void onFoodAdded(Food food, ActionSource actionSource) {
                    reportQuantityChange(null, true);
                }

                private void reportQuantityChange(@Nullable FoodItem2 specFood, boolean isIncrease) {
                    Map<String, Object> properties = new HashMap<>();
                    properties.put("restaurant_id", restaurant.getId());
                    if (specFood != null) {
                        properties.put("dish_id", specFood.getId());
                    }
                    // An increase and a decrease differ only in the event id, 3724 versus 3725,
                    // with the same property map.
                    EventTracker.trackEvent(ContextUtils.getActivity(view), isIncrease ? 3724 : 3725, properties);
                }
            });

            // Enlarges the tap areas of the add and minus buttons beyond their drawn bounds, with
            // different padding on each side.
            ViewUtils2.expandTouchArea(mAddView, 5, 50, 40, 40);
            ViewUtils2.expandTouchArea(mMinusView, 40, 40, 5, 40);
        }

        public void bind(Shop2 restaurant, Food food) {
            this.restaurant = restaurant;
            this.food = food;

            refresh();
        }

        public void refresh() {
            mNameView.setText(food.getName());
            mPriceView.setText(PriceFormatter.format(food));

            // The helper receives the shop's delivery-area and business flags along with the food;
            // the posted runnable below reads the minus view's visibility after this bind.
            quantityController.bind(food, restaurant.isInDeliveryArea(), restaurant.isInBusiness());
            // Adjust the price margin once the quantity views have been laid out.
            mMinusView.post(new Runnable() {
                @Override
                public void run() {
                    MarginLayoutParams lp = (MarginLayoutParams) mPriceView.getLayoutParams();
                    if (mMinusView.getVisibility() == View.VISIBLE) {
                        lp.setMargins(0, 0, 0, 0);
                    } else {
                        // With the minus button hidden, the price's right margin becomes the minus
                        // view's left minus the add view's left, so lefts of 200 and 140 give 60
                        // px. Posting the runnable lets these positions come from a finished
                        // layout.
                        lp.setMargins(0, 0, mMinusView.getLeft() - mAddView.getLeft(), 0);
                    }
                    mPriceView.setLayoutParams(lp);
                }
            });
        }
    }
}
