/*
 * Shows one add-on ("tying") food offer as a row in the shop menu and keeps its add-to-cart
 * control in step with the cart. setItem stores the menu item and its shop, then bindFood fills
 * the picture, name, labels, price range and title, and hands the food to a ShopFoodOperationView.
 * A click on the row opens FoodActivity, and a click on the "more" label posts a ModeEvent for the
 * tying category. The onEvent methods rebind or animate that control from the stored food and
 * shop, so they rely on setItem having run first.
 */
package me.ele.shopping.ui.shop.classic.view;

import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.util.ArrayMap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.internal.DebouncingOnClickListener;

import java.util.Map;

import me.ele.AddFoodAnimation;
import me.ele.ActivityUtils;
import me.ele.CartChangedEvent;
import me.ele.ClickTracker;
import me.ele.CollectionUtils;
import me.ele.ColorHelper;
import me.ele.DisplayUtils;
import me.ele.ResourceUtils;
import me.ele.TrackUtils;
import me.ele.ViewUtils2;
import me.ele.base.EventBus2;
import me.ele.base.ViewInjector;
import me.ele.base.image.ImageLoader;
import me.ele.component.widget.NumTextView;
import me.ele.component.widget.SpanTextView;
import me.ele.shopping.R;
import me.ele.shopping.biz.model.FoodCategory;
import me.ele.shopping.biz.model.FoodItem;
import me.ele.shopping.biz.model.FoodWithSpecs;
import me.ele.shopping.biz.model.Shop2;
import me.ele.shopping.event.EventPlaceholder;
import me.ele.shopping.event.ModeEvent;
import me.ele.shopping.event.StringListHolder;
import me.ele.shopping.ui.food.AddViewTracker;
import me.ele.shopping.ui.food.FoodActivity;
import me.ele.shopping.ui.food.FoodLabelHelper;
import me.ele.shopping.ui.food.FoodViewCache;
import me.ele.shopping.ui.shop.ShopFoodOperationView;
import me.ele.shopping.ui.shop.view.menu.FoodItemMenuItem;
import me.ele.shopping.ui.shop.view.menu.MenuView;
import me.ele.shopping.utils.PriceSpanFormatter;

/**
 * Implements MenuView.ViewCallback so a menu list can push a FoodItemMenuItem in through setItem
 * and read it back through getItemData.
 */
public class ShopMenuTyingFoodItemView extends RelativeLayout implements MenuView.ViewCallback<FoodItemMenuItem> {
    @BindView(R.id.title)
    protected SpanTextView vTitle;
    @BindView(R.id.pic)
    protected ImageView vPic;
    @BindView(R.id.food_name)
    protected TextView vFoodName;
    @BindView(R.id.tying_info)
    protected TextView vTyingInfo;
    @BindView(R.id.price)
    protected NumTextView vPrice;
    @BindView(R.id.more)
    protected TextView vMore;
    @BindView(R.id.sp_food_operation)
    protected ShopFoodOperationView foodOperationView;

    /**
     * Food shown in the row; assigned by bindFood and read by both click handlers and by every
     * onEvent refresh.
     */
    private FoodWithSpecs foodItem;
    /**
     * Shop of the current item; it must be assigned before bindFood runs, because bindFood reads
     * its delivery-area and in-business flags.
     */
    private Shop2 restaurant;
    private FoodItemMenuItem itemData;
    private AddFoodAnimation addFoodAnimation;

    public ShopMenuTyingFoodItemView(@NonNull Context context) {
        this(context, null);
    }

    public ShopMenuTyingFoodItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShopMenuTyingFoodItemView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The layout is inflated into this view before injection, since ViewInjector binds the
        // @BindView fields from the inflated children.
        inflate(getContext(), R.layout.sp_view_item_shop_menu_tying_food, this);
        ViewUtils2.setBackground(this, ResourceUtils.getDrawable(R.drawable.sp_background_tying_food_item));
        ViewInjector.inject(this);

        // The animation is built from the hosting activity and passed to the operation view for
        // its add-to-cart effects.
        addFoodAnimation = new ColorHelper(ActivityUtils.getActivity(context));
        foodOperationView.setAddFoodAnimation(addFoodAnimation);
        foodOperationView.setType(2);
    }

    @Override
    public void setItem(final FoodItemMenuItem item) {
        this.itemData = item;
        // Assigned before bindFood below, which would otherwise read a null or stale shop.
        this.restaurant = item.getRestaurant();
        vMore.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // foodItem is read when the click happens, so a later bindFood call changes which
                // shop id is posted.
                ModeEvent event = new ModeEvent(foodItem.getShopId(), FoodCategory.FoodCategoryType.TYING);
                EventBus2.getInstance().post(event);
                // A tracking exception is caught and printed, so it does not escape the click
                // handler.
                try {
                    ClickTracker.track(v, this);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
        bindFood(item.getFood());

        setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Cache the current window's decor view so the food page can animate from it
                FoodViewCache.CachedView cachedView = new FoodViewCache.CachedView.Builder()
                        .setView(ActivityUtils.getActivity(getContext()).getWindow().getDecorView())
                        .build();
                // The current time is the cache key, and the same id goes to FoodActivity so the
                // opened page can look up the cached view.
                long id = System.currentTimeMillis();
                FoodViewCache.getInstance().putView(id, cachedView);
                FoodActivity.start(getContext(), restaurant.getId(), foodItem.getFoodIdentitiesContent(),
                        foodItem, item.getRestaurantId(), id, ResourceUtils.getDimensionPixelSize(R.dimen.sp_shop_menu_tying_food_image_size), foodItem.isInPromotionCategory());
                AddViewTracker.recordAddView(foodOperationView);
                Map<String, Object> map = new ArrayMap<>(2);
                map.put("restaurant_id", restaurant.getId());
                // dish_id is the id of the first spec food, or an empty string when the list is
                // empty.
                map.put("dish_id", CollectionUtils.isNotEmpty(foodItem.getSpecFoods()) ?
                        ((FoodItem) foodItem.getSpecFoods().get(0)).getId() : "");
                map.put("activity_ids", restaurant.getActivityIds());
                TrackUtils.trackEvent(ShopMenuTyingFoodItemView.this, 103221, map);
                try {
                    ClickTracker.track(v, this);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    public void bindFood(FoodWithSpecs foodItem) {
        // Reassigned first, so later clicks and event refreshes use this food.
        this.foodItem = foodItem;
        ImageLoader.create().size(60).placeholder(R.drawable.sp_food_list_item_image_default).url(foodItem.getImageUrl()).into(this.vPic);
        FoodLabelHelper.bindTyingFood(foodItem, this.vTyingInfo, 8);
        this.vFoodName.setText(foodItem.getName());
        this.vPrice.setText(PriceSpanFormatter.formatSpecFoodsRange(foodItem, 14, 18, R.color.orange));
        this.vTitle.reset()
                .append(SpanTextView.newSpan("超值换购").textSize(12).textStyle(1).textColor(ResourceUtils.getColor(R.color.color_666)))
                .append(SpanTextView.newSpan().spacing(true).spaceWidth(DisplayUtils.dp2px(4.0F)))
                .append(SpanTextView.newSpan("要不要搭一份热销商品？").textSize(10).textColor(ResourceUtils.getColor(R.color.color_999)))
                .commit();

        // Reads the restaurant field, so setItem must already have assigned it.
        foodOperationView.bindShopFood(foodItem, restaurant.isInDeliveryArea(), restaurant.isInBusiness());
    }

    public void onEvent(EventPlaceholder event) {
        // Rebinds the operation view from the stored food and shop flags, with the same arguments
        // as bindFood.
        foodOperationView.bindShopFood(foodItem, restaurant.isInDeliveryArea(), restaurant.isInBusiness());
    }

    public void onEvent(CartChangedEvent cartChangedEvent) {
        // A cart change triggers the same rebind, so the control reflects the new cart contents.
        foodOperationView.bindShopFood(foodItem, restaurant.isInDeliveryArea(), restaurant.isInBusiness());
    }

    @Override
    public FoodItemMenuItem getItemData() {
        return itemData;
    }

    /**
     * Required by ViewCallback; this row ignores string events.
     */
    @Override
    public void onEvent(String event) {
    }

    public void onEvent(StringListHolder holder) {
        // The flag is true only when this food's id list equals the holder's items; every row that
        // receives the event calls playAddAnimation with its own result.
        AddViewTracker.playAddAnimation(foodOperationView, foodItem.getFoodIds().equals(holder.getItems()));
    }
}
