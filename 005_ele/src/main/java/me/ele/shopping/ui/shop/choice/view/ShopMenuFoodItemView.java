/*
 * Renders one food row inside a shop menu. setItem stores the FoodMenuItem and its restaurant, and
 * bindFood fills in the name, description, sales, promotion, featured marker, price, sale-time or
 * cart controls, and stock from that food. The cart event handlers rebind the cart controls and
 * the sales highlight against the same stored food and restaurant, so setItem must run before any
 * event arrives. Clicking the row opens the food detail route and logs a tracking event.
 * flashBackground briefly animates the row background.
 */
package me.ele.shopping.ui.shop.choice.view;

import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.util.ArrayMap;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.internal.DebouncingOnClickListener;

import java.util.Map;

import me.ele.ActivityRouter;
import me.ele.ActivityUtils;
import me.ele.AddFoodAnimation;
import me.ele.CartCountUtils;
import me.ele.CartChangedEvent;
import me.ele.ClickTracker;
import me.ele.CollectionUtils;
import me.ele.ColorHelper;
import me.ele.FoodOperationListener;
import me.ele.ResourceUtils;
import me.ele.StringUtils2;
import me.ele.ThemeProvider;
import me.ele.TrackUtils;
import me.ele.base.ViewInjector;
import me.ele.shopping.R;
import me.ele.shopping.biz.model.FoodWithSpecs;
import me.ele.shopping.biz.model.SaleTimeRange;
import me.ele.shopping.biz.model.Shop2;
import me.ele.shopping.event.EventPlaceholder;
import me.ele.shopping.ui.food.FoodLabelHelper;
import me.ele.shopping.ui.food.FoodPromotionAndLimitView;
import me.ele.shopping.ui.shop.FoodListItemBottomLayout;
import me.ele.shopping.ui.shop.ShopFoodOperationView;
import me.ele.shopping.ui.shop.search.FoodListItemView;
import me.ele.shopping.ui.shop.view.menu.FoodMenuItem;
import me.ele.shopping.ui.shop.view.menu.MenuView;
import me.ele.shopping.utils.PriceSpanFormatter;
import me.ele.shopping.widget.CenteredImageSpan;

public class ShopMenuFoodItemView
        extends FrameLayout
        implements MenuView.ViewCallback<FoodMenuItem> {
    /**
     * Shared by every instance; the constructor hands it to foodOperationView, so the add and
     * minus buttons use these drawables.
     */
    public static ThemeProvider themeProvider = new ThemeProvider() {
        @Override
        public int getAddButtonBackground() {
            return R.drawable.sp_selector_add_food_button_chioce_bg;
        }

        @Override
        public int getMinusButtonBackground() {
            return R.drawable.sp_food_button_minus_choice;
        }
    };
    private AddFoodAnimation addFoodAnimation;
    /**
     * Last item passed to setItem; getItemData returns it.
     */
    private FoodMenuItem currentItem;
    /**
     * Set from the item in setItem and read by bindFood, both onEvent handlers and the click
     * handler, so each of those needs setItem to have run first.
     */
    private Shop2 restaurant;
    @BindView(R.id.minus)
    protected FoodListItemView itemRootView;
    @BindView(R.id.up_arrow)
    protected FoodListItemBottomLayout bottomLayout;
    @BindView(R.id.cart_list_view)
    protected TextView nameView;
    @BindView(R.id.text_input_error)
    protected TextView desView;
    @BindView(R.id.cart_loading_container)
    protected TextView saleInfoView;
    @BindView(R.id.content_scrim)
    protected FoodPromotionAndLimitView promotionAndLimitView;
    @BindView(R.id.load)
    protected View featuredView;
    @BindView(R.id.cart_error_container)
    protected TextView priceView;
    @BindView(R.id.text_input_extract_action)
    protected TextView stockView;
    @BindView(R.id.header_layout)
    protected TextView saleTimeTitle;
    @BindView(R.id.recyclerView)
    protected View peppery;
    @BindView(R.id.tv_sub_title)
    protected ShopFoodOperationView foodOperationView;

    /**
     * Food that is currently bound; the click listener reads this field at click time, not a food
     * captured when the listener was set.
     */
    protected FoodWithSpecs foodItem;

    public ShopMenuFoodItemView(Context context) {
        this(context, null);
    }

    public ShopMenuFoodItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShopMenuFoodItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);


        // The row layout is inflated into this frame before injection runs, so its child views
        // already exist at that point.
        inflate(context, R.layout.sp_choice_food_list_item, this);
        ViewInjector.inject(this);
        // The ColorHelper serves as the add-food animation that is passed to the operation view.
        addFoodAnimation = new ColorHelper(ActivityUtils.getActivity(this), R.color.black);
        this.foodOperationView.setAddFoodAnimation(addFoodAnimation);
        this.foodOperationView.setThemeProvider(themeProvider);

    }

    public void setOnFoodOperationListener(FoodOperationListener listener) {
        this.foodOperationView.setOnFoodOperationListener(listener);
    }

    public void bindFoodWithFlags(FoodWithSpecs foodItem, boolean isActivity, boolean showDivider) {

        // The highlight background is applied before the full bind.
        setHighlight(isActivity);
        bindFood(foodItem, showDivider);
    }

    public void bindFood(FoodWithSpecs foodItem, boolean showDivider) {
        this.foodItem = foodItem;

        // Order matters here. bindItemRoot runs before updatePeppery and bindName because both
        // read state from itemRootView. bindPromotion runs before bindFeatured because
        // bindFeatured reads the promotion view's visibility.
        bindItemRoot();
        updatePeppery();

        bindName();

        FoodLabelHelper.bindSales(foodItem, this.saleInfoView, View.GONE);

        bindPromotion();
        bindFeatured();
        bindPrice();

        SaleTimeRange nextSaleTimeRange = foodItem.getNextSaleTimeRange();
        // When there is an upcoming sale window, the cart controls are hidden and the window's
        // text is shown instead. Otherwise the controls are bound with the restaurant's delivery
        // and business flags, which requires restaurant to be non-null.
        if (nextSaleTimeRange != null) {
            foodOperationView.setVisibility(View.GONE);
            saleTimeTitle.setVisibility(VISIBLE);
            saleTimeTitle.setText(nextSaleTimeRange.toString());
        } else {
            foodOperationView.setVisibility(View.VISIBLE);
            saleTimeTitle.setVisibility(GONE);
            foodOperationView.bindShopFood(this.foodItem, restaurant.isInDeliveryArea(), restaurant.isInBusiness());
        }

        bindStock();
        updateDivider(showDivider);
    }

    private void setHighlight(boolean hl) {
        itemRootView.setBackgroundResource(hl ? R.drawable.sp_selector_hightlight_food_list_item : R.drawable.sp_selector_food_list_item);
    }

    void flashBackground() {
        // Animates backgroundColor from -1 (0xFFFFFFFF) to 0xffedf7ff and back to -1 over 1000 ms.
        ObjectAnimator backgroundColorAnimator = ObjectAnimator.ofInt(this, "backgroundColor", -1, 0xffedf7ff, -1);
        backgroundColorAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        // ArgbEvaluator makes the animator blend each colour channel separately instead of
        // interpolating the raw int values.
        backgroundColorAnimator.setEvaluator(new ArgbEvaluator());
        backgroundColorAnimator.setDuration(1000);
        backgroundColorAnimator.start();
    }

    private void bindItemRoot() {
        itemRootView.bindFood(foodItem);
    }

    private void updatePeppery() {
        // Visible only when the root view reports the food as spicy, so bindItemRoot must already
        // have run.
        peppery.setVisibility(itemRootView.isSpicy() ? VISIBLE : GONE);
    }

    private void bindPromotion() {
        promotionAndLimitView.bind(foodItem.getPromotion(), foodItem.getLimitationText(),
                false, foodItem.getPromotionDiscount());
    }

    private void bindFeatured() {
        // The featured marker shows only when the promotion view is gone and the food is featured;
        // a visible promotion always hides it.
        if (promotionAndLimitView.getVisibility() == GONE) {
            featuredView.setVisibility(foodItem.isFeatured() ? VISIBLE : GONE);
        } else {
            featuredView.setVisibility(GONE);
        }
    }

    public void bindName() {
        // An icon id of -1 means no icon; any other id puts that icon in front of the name.
        if (itemRootView.getFoodIconResId() != -1) {
            Drawable iconDrawable = ResourceUtils.getDrawable(itemRootView.getFoodIconResId());
            // Two leading spaces are added. The image span below covers index 0 only, and the
            // second space separates the icon from the name. For example, "Tea" becomes "  Tea"
            // with the icon drawn over the first character.
            SpannableString spannableString = new SpannableString("  " + foodItem.getName());
            // Bounds are set to the drawable's intrinsic size so the span has a size to measure
            // and draw with.
            iconDrawable.setBounds(0, 0, iconDrawable.getIntrinsicWidth(), iconDrawable.getIntrinsicHeight());
            spannableString.setSpan(new CenteredImageSpan(iconDrawable), 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            nameView.setText(spannableString);
        } else {
            nameView.setText(foodItem.getName());
        }

        String des = foodItem.getDescription();
        // A description that fails StringUtils2.isNotEmpty hides the view instead of leaving a
        // blank line.
        if (StringUtils2.isNotEmpty(des)) {
            desView.setVisibility(VISIBLE);
            desView.setText(des);
        } else {
            desView.setVisibility(GONE);
        }
    }

    public void bindPrice() {
        CharSequence spannablePrice = PriceSpanFormatter.formatSpecFoodsRange(foodItem, 15, 15,
                R.color.orange);
        priceView.setText(spannablePrice);
    }

    public void bindStock() {
        String stockLeft = FoodLabelHelper.formatStockLeft(foodItem);
        // TextUtils.isEmpty treats null and "" alike, so either one hides the stock label.
        if (!TextUtils.isEmpty(stockLeft)) {
            stockView.setVisibility(View.VISIBLE);
            stockView.setText(stockLeft);
        } else {
            stockView.setVisibility(View.GONE);
        }
    }

    public void updateDivider(boolean showDivider) {
        // The flag reaches the root view inverted: setItem passes false, so setShowDivider
        // receives true.
        itemRootView.setShowDivider(!showDivider);
    }

    public void onEvent(CartChangedEvent event) {
        // Rebinds the cart controls after a cart change. The sales text is marked selected only
        // when the cart holds at least one of this food for this restaurant: a count of 0 clears
        // the selection, a count of 2 sets it.
        this.foodOperationView.bindShopFood(foodItem, restaurant.isInDeliveryArea(), restaurant.isInBusiness());
        this.saleInfoView.setSelected(CartCountUtils.getCount(foodItem, restaurant.getId()) > 0);
    }

    public void onEvent(EventPlaceholder event) {
        // Same refresh as the cart-change handler, for this event type.
        this.foodOperationView.bindShopFood(foodItem, restaurant.isInDeliveryArea(), restaurant.isInBusiness());
        this.saleInfoView.setSelected(CartCountUtils.getCount(foodItem, restaurant.getId()) > 0);
    }

    @Override
    public void setItem(final FoodMenuItem item) {
        this.currentItem = item;
        this.restaurant = item.getRestaurant();
        // The row is bound with the item's highlight flag and with showDivider set to false.
        bindFoodWithFlags(item.getFood(), item.isHighlighted(), false);
        // Each call to setItem replaces any earlier listener; the debouncing base drops rapid
        // repeat clicks.
        itemRootView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Opens the food detail route for this restaurant and food, carrying the item's
                // rank id.
                ActivityRouter.create(getContext(), "eleme://food_detail")
                        .withParam("restaurant_id", restaurant.getId())
                        .withParam("food_identities", foodItem.getFoodIdentitiesContent())
                        .withParam("rank_id", item.getRankId())
                        .start();
                Map<String, Object> dataMap = new ArrayMap<>(2);
                dataMap.put("restaurant_id", restaurant.getId());
                // Tracks the id of the first spec food, or an empty string when CollectionUtils
                // reports the list as empty.
                dataMap.put("dish_id", CollectionUtils.isNotEmpty(foodItem.getSpecFoods()) ?
                        foodItem.getSpecFoods().get(0).getId() : "");
                TrackUtils.track(ShopMenuFoodItemView.this, 172, dataMap);
                // Failures in click tracking are printed and swallowed, so they cannot break the
                // click.
                try {
                    ClickTracker.track(v, this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onEvent(String tag) {

    }

    @Override
    public FoodMenuItem getItemData() {
        return currentItem;
    }
}
