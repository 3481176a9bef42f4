/*
 * Shows a menu row of previously bought foods, one child view per FoodWithSpecs, placed in
 * vContainer. The first setItem builds the children, each with a ViewHolder stored as its tag,
 * sets each child's width after layout and logs an exposure. Later setItem calls and both event
 * handlers only refresh the existing holders. Tapping a child opens the food detail page and logs
 * the click, and each holder's operation view logs add and minus actions.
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

import me.ele.ActivityUtils;
import me.ele.AddFoodAnimation;
import me.ele.CartChangedEvent;
import me.ele.ClickTracker;
import me.ele.ColorHelper;
import me.ele.DisplayUtils;
import me.ele.FoodOperationListener;
import me.ele.TrackUtils;
import me.ele.UrlRouter;
import me.ele.base.ViewInjector;
import me.ele.service.cart.model.CartEvent;
import me.ele.service.cart.model.CartFoodEvent;
import me.ele.shopping.R;
import me.ele.shopping.biz.model.FoodWithSpecs;
import me.ele.shopping.biz.model.Shop2;
import me.ele.shopping.event.EventPlaceholder;
import me.ele.shopping.ui.shop.ShopFoodOperationView;
import me.ele.shopping.ui.shop.view.menu.MenuFoodItem;
import me.ele.shopping.ui.shop.view.menu.MenuView;
import me.ele.shopping.utils.PriceSpanFormatter;

public class ShopMenuBoughtItemView extends FrameLayout implements MenuView.ViewCallback<MenuFoodItem> {
    @BindView(R.id.unable_checkout_reason_view)
    ViewGroup vContainer;

    /**
     * Set only while the children are being built, so later setItem calls do not replace it.
     */
    private MenuFoodItem menuItem;

    public ShopMenuBoughtItemView(Context context) {
        this(context, null);
    }

    public ShopMenuBoughtItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShopMenuBoughtItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.sp_view_item_shop_menu_bought, this);
        ViewInjector.inject(this);
    }

    /**
     * Both handlers re-read every row, so names, prices and counts follow the cart.
     */
    public void onEvent(CartChangedEvent event) {
        refreshItems();
    }

    public void onEvent(EventPlaceholder eventPlaceholder) {
        refreshItems();
    }

    /**
     * Children whose tag is not a ViewHolder are skipped.
     */
    private void refreshItems() {
        for (int i = 0; i < vContainer.getChildCount(); i++) {
            Object holder = vContainer.getChildAt(i).getTag();
            if (holder instanceof ViewHolder) {
                ((ViewHolder) holder).refresh();
            }
        }
    }

    @Override
    public void setItem(final MenuFoodItem menuItem) {
        // Existing children mark the row as already built; the item passed in then only triggers a
        // refresh and is not bound.
        if (vContainer.getChildCount() > 0) {
            refreshItems();
        } else {
            ShopMenuBoughtItemView.this.menuItem = menuItem;
            for (final FoodWithSpecs food : menuItem.getSpecs()) {
                // Inflated with no parent, so its layout params come from addView below.
                final View view = inflate(getContext(), R.layout.sp_view_shop_bought_food_item, null);
                ViewHolder holder = new ViewHolder(view);
                holder.bind(menuItem.getRestaurant(), food);
                view.setTag(holder);

                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UrlRouter.build(ShopMenuBoughtItemView.this.getContext(), "eleme://food_detail")
                                .with("restaurant_id", menuItem.getRestaurant().getId())
                                .with("food_identities", food.getFoodIdentitiesContent())
                                .with("rank_id", menuItem.getRestaurantId())
                                .open();

                        Map<String, Object> param = new HashMap<>();
                        param.put("restaurant_id", menuItem.getRestaurant().getId());
                        // Uses the first food id; an empty id list throws
                        // IndexOutOfBoundsException.
                        param.put("dish_id", food.getFoodIds().get(0));
                        TrackUtils.trackEvent(ActivityUtils.fromView(ShopMenuBoughtItemView.this), 3723, param);
                        try {
                            ClickTracker.trackClick(v, this);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

                vContainer.addView(view);

                // Posted so it runs after addView has given the child layout params; the width is
                // 45% of the screen, e.g. 1080 px gives 486 px.
                vContainer.post(new Runnable() {
                    @Override
                    public void run() {
                        view.getLayoutParams().width = (int) (DisplayUtils.getScreenWidth() * 0.45f);
                        view.setLayoutParams(view.getLayoutParams());
                    }
                });
            }
            // Runs once per build, not on refreshes.
            TrackUtils.trackViewEvent(this, 3722, "restaurant_id", menuItem.getRestaurant().getId());
        }
    }

    @Override
    public void onEvent(String key) {

    }

    @Override
    public MenuFoodItem getItemData() {
        return menuItem;
    }

    /**
     * Holds one food row and keeps its display in step with the shop and food passed to bind.
     */
    static class ViewHolder {
        @BindView(R.id.cart_list_view)
        protected TextView mNameView;
        @BindView(R.id.cart_error_container)
        protected TextView mPriceView;
        @BindView(R.id.tv_sub_title)
        protected ShopFoodOperationView foodOperationView;

        private Shop2 shop;
        private FoodWithSpecs food;

        private AddFoodAnimation addFoodAnimation;

        public ViewHolder(final View view) {
            ViewInjector.injectWithRoot(this, view);
            addFoodAnimation = new ColorHelper(ActivityUtils.fromView(view));
            foodOperationView.setAddFoodAnimation(addFoodAnimation);
            // Add and minus events are logged with the dish id, a cart add without one.
            foodOperationView.setOnFoodOperationListener(new FoodOperationListener() {
                @Override
                public void onFoodAdd(CartFoodEvent event) {
                    reportFoodOperation(event, true);
                }

                @Override
                public void onFoodMinus(CartFoodEvent event) {
                    reportFoodOperation(event, false);
                }

                @Override
                public void onCartAdd(CartEvent event) {
                    reportFoodOperation(null, true);
                }

                // Reads shop, so bind must have run before any operation callback fires.
                private void reportFoodOperation(@Nullable CartFoodEvent event, boolean add) {
                    Map<String, Object> params = new HashMap<>();
                    params.put("restaurant_id", shop.getId());
                    if (event != null) {
                        params.put("dish_id", event.getFoodId());
                    }
                    TrackUtils.trackEvent(ActivityUtils.fromView(view), add ? 3724 : 3725, params);
                }
            });
        }

        /**
         * Must be called before refresh, which reads food and shop.
         */
        public void bind(Shop2 shop, FoodWithSpecs food) {
            this.shop = shop;
            this.food = food;
            refresh();
        }

        public void refresh() {
            mNameView.setText(food.getName());
            mPriceView.setText(PriceSpanFormatter.formatFoodPrice(food));
            foodOperationView.bindShopFood(food, shop.isInDeliveryArea(), shop.isInBusiness());
            // Posted so the minus view's visibility reflects bindShopFood once the operation view
            // has laid out.
            foodOperationView.getMinusView().post(new Runnable() {
                @Override
                public void run() {
                    ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) mPriceView.getLayoutParams();

                    // When the minus button shows, the price loses its margins.
                    if (foodOperationView.getMinusView().getVisibility() == View.VISIBLE) {
                        params.setMargins(0, 0, 0, 0);
                    } else {
                        params.setMargins(0, 0, foodOperationView.getMinusView().getLeft() - foodOperationView.getMinusView().getLeft(), 0);
                    }

                    mPriceView.setLayoutParams(params);
                }
            });
        }
    }
}
