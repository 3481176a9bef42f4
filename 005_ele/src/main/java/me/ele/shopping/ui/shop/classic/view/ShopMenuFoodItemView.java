/*
 * Shows one food row in a shop menu. setItem takes the shop and food from a FoodMenuItem, and
 * setFood fills the row in a fixed order: icon and name, description, sale info, promotion,
 * featured mark, price, add/remove controls and stock. The order matters because later steps read
 * visibilities set by earlier ones. The add-to-cart animation is wrapped so that, when it ends, a
 * KeyValueHolder event is posted if this food's cart quantity is exactly one. Cart and placeholder
 * events rebind the controls. A tap caches the activity's decor view under a timestamp and opens
 * FoodActivity with that timestamp.
 */
package me.ele.shopping.ui.shop.classic.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.util.ArrayMap;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.internal.DebouncingOnClickListener;

import java.util.Map;

import me.ele.ActivityUtils;
import me.ele.CartFoodCounter;
import me.ele.ClickTracker;
import me.ele.CartChangedEvent;
import me.ele.CollectionUtils;
import me.ele.ColorHelper;
import me.ele.ResourceUtils;
import me.ele.StringUtils2;
import me.ele.TrackUtils;
import me.ele.MainHandler;
import me.ele.base.EventBus2;
import me.ele.base.ViewInjector;
import me.ele.base.image.ImageLoader;
import me.ele.component.widget.NumTextView;
import me.ele.service.cart.model.CartFoodEvent;
import me.ele.shopping.R;
import me.ele.shopping.biz.model.FoodItem;
import me.ele.shopping.biz.model.FoodWithSpecs;
import me.ele.shopping.biz.model.Shop2;
import me.ele.shopping.event.EventPlaceholder;
import me.ele.shopping.event.KeyValueHolder;
import me.ele.shopping.event.StringListHolder;
import me.ele.shopping.ui.food.AddViewTracker;
import me.ele.shopping.ui.food.FoodActivity;
import me.ele.shopping.ui.food.FoodLabelHelper;
import me.ele.shopping.ui.food.FoodPromotionAndLimitView;
import me.ele.shopping.ui.food.FoodViewCache;
import me.ele.shopping.ui.shop.ShopFoodOperationView;
import me.ele.shopping.ui.shop.search.FoodListItemView;
import me.ele.shopping.ui.shop.view.menu.FoodMenuItem;
import me.ele.shopping.ui.shop.view.menu.MenuView;
import me.ele.shopping.utils.PriceSpanFormatter;
import me.ele.shopping.widget.CenteredImageSpan;

public class ShopMenuFoodItemView extends FrameLayout implements MenuView.ViewCallback<FoodMenuItem> {
    @BindView(R.id.minus)
    protected FoodListItemView itemRootView;

    @BindView(R.id.cart_list_view)
    protected TextView nameView;

    @BindView(R.id.des)
    protected TextView desView;

    @BindView(R.id.cart_loading_container)
    protected TextView saleInfoView;

    @BindView(R.id.promotion_and_limit)
    protected FoodPromotionAndLimitView promotionAndLimitView;

    @BindView(R.id.img)
    protected ViewGroup promotionStockLayout;

    @BindView(R.id.load)
    protected View featuredView;

    @BindView(R.id.cart_error_container)
    protected NumTextView priceView;

    @BindView(R.id.stock)
    protected TextView stockView;

    @BindView(R.id.pull_to_next_view)
    protected ImageView pepperyImage;

    @BindView(R.id.bottom_view)
    protected ImageView coldBoxDeliverView;

    @BindView(R.id.tv_sub_title)
    protected ShopFoodOperationView foodOperationView;

    /**
     * Food currently shown. setFood replaces it, and the event handlers and click handler read it.
     */
    protected FoodWithSpecs food;
    /**
     * Set only in setItem. setFood and the event handlers call its methods, so it must be set
     * before any of them run.
     */
    private Shop2 shop;

    /**
     * Menu item last passed to setItem; also carried in the KeyValueHolder event.
     */
    private FoodMenuItem itemData;

    public ShopMenuFoodItemView(Context context) {
        this(context, null);
    }

    public ShopMenuFoodItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShopMenuFoodItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.sp_food_list_item, this);

        ViewInjector.bind(this);

        // The field is assigned here even though it is declared further down. The override passes
        // its own listener to the base animation, so the caller's listener still runs and the cart
        // event check follows every finished add animation.
        cartAnimator = new ColorHelper(ActivityUtils.getActivity(ShopMenuFoodItemView.this)) {
            @Override
            public void playAnimation(CartFoodEvent event, View cartView, final Animator.AnimatorListener listener, int categoryId) {
                super.playAnimation(event, cartView, new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        // Callers may pass no listener; only a non-null one is forwarded the end
                        // callback.
                        if (listener != null) {
                            listener.onAnimationEnd(animation);
                        }

                        // Runs after the caller's listener, so the quantity check sees the cart as
                        // it is once the animation has finished.
                        postShopCartEvent();
                    }
                }, categoryId);
            }
        };
        foodOperationView.setAddFoodAnimation(cartAnimator);
    }

    private ColorHelper cartAnimator;

    public void setFood(FoodWithSpecs food, boolean enabled, boolean changeStockOrder) {
        // Picks the highlighted or plain row background before the rest of the row is bound.
        updateBackground(enabled);
        setFood(food, changeStockOrder);
    }

    public void setFood(final FoodWithSpecs food, boolean changeStockOrder) {
        this.food = food;
        bindRootView();
        updatePepperyVisibility();
        updateColdBox();
        updateName();
        // Sale info is filled by a shared helper rather than here.
        FoodLabelHelper.bindSaleInfo(food, saleInfoView, 8);
        updatePromotion();
        updateFeatured();
        updatePrice();
        // Tying foods use operation type 1; all other foods use 0.
        foodOperationView.setType(food.isTyingFood() ? 1 : 0);
        // The add/remove controls also take whether the shop delivers here and is open, so they
        // reflect shop state as well as the food.
        foodOperationView.bindShopFood(this.food, shop.isInDeliveryArea(), shop.isInBusiness());
        updateStock();
        // Must run after updateStock and updatePromotion, because it reads the visibility each of
        // them sets.
        updateStockLayout(changeStockOrder);
    }

    private void updateBackground(boolean enabled) {
        itemRootView
                .setBackgroundResource(enabled ? R.drawable.sp_selector_hightlight_food_list_item : R.drawable.sp_selector_food_list_item);
    }

    private void bindRootView() {
        itemRootView.bindFood(food);
    }

    private void updatePepperyVisibility() {
        // Reads spiciness from the root view, so bindRootView must already have been given the
        // current food.
        pepperyImage.setVisibility(itemRootView.isSpicy() ? View.VISIBLE : View.GONE);
    }

    private void updateColdBox() {
        if (StringUtils2.isNotEmpty(food.getColdBoxDeliverImage())) {
            // The cold-box image is requested at 44 by 13 and shown only when the food has a
            // non-empty image address; otherwise the view is removed from layout.
            ImageLoader.getInstance().load(food.getColdBoxDeliverImage()).size(44, 13).into(coldBoxDeliverView);
            coldBoxDeliverView.setVisibility(View.VISIBLE);
        } else {
            coldBoxDeliverView.setVisibility(View.GONE);
        }
    }

    private void updatePromotion() {
        promotionAndLimitView.bind(food.getPromotion(), food.getLimitationText(), false, food.getPromotionDiscount());
    }

    private void updateFeatured() {
        // The featured mark shows only when the promotion row is hidden, so updatePromotion must
        // run before this.
        if (promotionAndLimitView.getVisibility() == View.GONE) {
            featuredView.setVisibility(food.isFeatured() ? View.VISIBLE : View.GONE);
        } else {
            featuredView.setVisibility(View.GONE);
        }
    }

    public void updateName() {
        // -1 means the root view has no icon for this food, and the plain name is shown.
        if (itemRootView.getFoodIconResId() != -1) {
            Drawable drawable = ResourceUtils.getDrawable(itemRootView.getFoodIconResId());
            // Two leading spaces: the image span replaces the first one and the second leaves a
            // gap. Example: "Rice" becomes "  Rice" with the icon over index 0.
            SpannableString spannableString = new SpannableString("  " + food.getName());
            // An ImageSpan draws using the drawable's bounds, so they are set to its intrinsic
            // size first.
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            CenteredImageSpan span = new CenteredImageSpan(drawable);
            spannableString.setSpan(span, 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            nameView.setText(spannableString);
        } else {
            nameView.setText(food.getName());
        }

        String description = food.getDescription();
        if (StringUtils2.isNotEmpty(description)) {
            desView.setVisibility(VISIBLE);
            desView.setText(description);
        } else {
            desView.setVisibility(GONE);
        }
    }

    public void updatePrice() {
        // The price is built as a span text by PriceSpanFormatter, using the orange colour
        // resource.
        priceView.setText(PriceSpanFormatter.format(food, 10, 16, R.color.orange));
    }

    public void updateStock() {
        String stockTips = FoodLabelHelper.getStockText(food);
        // Tying foods never show stock text, and any food whose stock text is null or empty hides
        // the view.
        if (food.isTyingFood() || TextUtils.isEmpty(stockTips)) {
            stockView.setVisibility(View.GONE);
        } else {
            stockView.setVisibility(View.VISIBLE);
            stockView.setText(stockTips);
        }
    }

    public void updateStockLayout(boolean changeStockOrder) {
        itemRootView
                .setShowDivider(false);
        // The shared container is hidden only when both the stock text and the promotion row are
        // hidden; if either is visible, it shows.
        if (stockView.getVisibility() == View.GONE && promotionAndLimitView.getVisibility() == View.GONE) {
            promotionStockLayout.setVisibility(GONE);
        } else {
            promotionStockLayout.setVisibility(VISIBLE);
        }
    }

    private void postShopCartEvent() {
        // Posts only when the quantity is exactly one, so only the step from zero to one triggers
        // the event; further adds do not.
        if (CartFoodCounter.getQuantity(this.food, shop.getId()) == 1) {
            EventBus2.getInstance().post(new KeyValueHolder(food.getShopId(), itemData));
        }
    }

    @SuppressWarnings("unused")
    public void onEvent(CartChangedEvent event) {
        // Rebinds the controls to the new cart counts and marks sale info as selected while the
        // cart holds at least one of this food.
        foodOperationView.bindShopFood(this.food, shop.isInDeliveryArea(), shop.isInBusiness());
        saleInfoView.setSelected(CartFoodCounter.getQuantity(this.food, shop.getId()) > 0);
    }

    @SuppressWarnings("unused")
    public void onEvent(EventPlaceholder event) {
        foodOperationView.bindShopFood(this.food, shop.isInDeliveryArea(), shop.isInBusiness());

        saleInfoView.setSelected(CartFoodCounter.getQuantity(this.food, shop.getId()) > 0);
    }

    @SuppressWarnings("unused")
    public void onEvent(StringListHolder event) {
        // handleAddView is told whether the event's items equal this food's ids, so each row can
        // tell whether the event concerns it.
        AddViewTracker.handleAddView(foodOperationView, food.getFoodIds().equals(event.getItems()));

        // The quantity check is repeated 400 ms later on the main handler, posting the cart event
        // if the count is then exactly one.
        MainHandler.HANDLER.postDelayed(new Runnable() {
            @Override
            public void run() {
                postShopCartEvent();
            }
        }, 400L);
    }

    @Override
    public void setItem(final FoodMenuItem item) {
        itemData = item;
        // The shop is stored before setFood, which reads its delivery-area and business state.
        shop = item.getRestaurant();
        // changeStockOrder is always false from this path.
        setFood(item.getFood(), item.isEnabled(), false);
        itemRootView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // The current window's decor view is cached under the current time in
                // milliseconds; the same time value is passed to FoodActivity below as the key.
                FoodViewCache.CachedView cachedView = new FoodViewCache.CachedView.Builder()
                        .setView(ActivityUtils.getActivity(getContext()).getWindow().getDecorView()).build();
                long time = System.currentTimeMillis();
                FoodViewCache.getInstance().putView(time, cachedView);

                FoodActivity.start(getContext(), shop.getId(), food.getFoodIdentitiesContent(), food, item.getRestaurantId(), time,
                        itemRootView.getImageSize(), food.isInPromotionCategory());
                AddViewTracker.recordAddView(foodOperationView);

                Map<String, String> properties = new ArrayMap<String, String>(2);
                properties.put("restaurant_id", shop.getId());
                // dish_id is the first spec food's id, or an empty string when the food has no
                // spec foods.
                properties.put("dish_id", CollectionUtils.isNotEmpty(food.getSpecFoods()) ? ((FoodItem) food.getSpecFoods().get(0)).getId() : "");
                TrackUtils.track(ShopMenuFoodItemView.this, 172, properties);

                try {
                    ClickTracker.trackClick(v, this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public FoodMenuItem getItemData() {
        return itemData;
    }

    /**
     * String events from the menu callback are ignored by this row.
     */
    @Override
    public void onEvent(String data) {

    }
}
