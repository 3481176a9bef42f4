/*
 * Adds shop-specific behaviour to the cart's FoodOperationView. A sku click opens the spec
 * selection screen for a food, a super-VIP check runs before a FoodItem is added, the style is
 * chosen from whether the food is a tying food, and add and remove events are tracked. The
 * constructor installs the sku listener and the interceptor once per view. bindShopFood or
 * bindCartFood then set the style and hand the food to the parent's bindFood. The type field,
 * changed only through setType, goes both to the spec screen and into every tracking event.
 */
package me.ele.shopping.ui.shop;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.HashMap;
import java.util.HashSet;

import me.ele.ActivityUtils;
import me.ele.OperationInterceptor;
import me.ele.SkuClickListener;
import me.ele.TrackUtils;
import me.ele.cart.view.FoodOperationView;
import me.ele.service.cart.model.CartEvent;
import me.ele.service.cart.model.CartFoodEvent;
import me.ele.service.shopping.model.CartFoodBuilder;
import me.ele.shopping.biz.model.FoodItem;
import me.ele.shopping.biz.model.FoodWithSpecs;
import me.ele.shopping.ui.food.AddViewTracker;
import me.ele.shopping.ui.food.FoodViewCache;
import me.ele.shopping.ui.food.SelectFoodSkuActivity;
import me.ele.shopping.ui.shop.classic.ShopActivity;
import me.ele.shopping.utils.CartSnapshot;
import me.ele.shopping.utils.ObjectRegistry;

public class ShopFoodOperationView extends FoodOperationView {

    /**
     * Values are kept only in source: normal 0, tying 1, other 2.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface OperationMode {

        int TYPE_NORMAL = 0;

        int TYPE_TYING = 1;

        int TYPE_OTHER = 2;
    }

    /**
     * Starts as normal. The bind methods call the parent's setStyle, which cannot reach this
     * private field, so only setType changes it.
     */
    private int type = OperationMode.TYPE_NORMAL;

    public ShopFoodOperationView(Context context) {
        this(context, null);
    }

    public ShopFoodOperationView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShopFoodOperationView(final Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOnSkuClickListener(new SkuClickListener() {
            @Override
            public void onSkuClick(final Context context, CartEvent e) {
                // Inside a ShopActivity, the window's decor view is cached under the current time
                // in milliseconds, and that key is passed to the spec screen. In any other
                // activity the screen is started without a key.
                if (ActivityUtils.getActivity(context) instanceof ShopActivity) {
                    final long key = System.currentTimeMillis();
                    FoodViewCache.CachedView imageView = new FoodViewCache.CachedView(
                            ActivityUtils.getActivity(context).getWindow().getDecorView());
                    FoodViewCache.getInstance().putView(key, imageView);
                    // Casts the event to FoodWithSpecs without a check, so every event reaching
                    // the sku listener must be one.
                    SelectFoodSkuActivity.start(context, (FoodWithSpecs) e, key, type);
                } else {
                    SelectFoodSkuActivity.start(context, (FoodWithSpecs) e, type);
                }
                // Records this view in both branches, after the screen has been started.
                AddViewTracker.recordAddView(ShopFoodOperationView.this);
            }
        });
        setOperationInterceptor(new OperationInterceptor() {
            @Override
            public boolean interceptAdd(CartFoodEvent cartFoodEvent) {
                // Returns true only for a FoodItem for which SuperVipDialogActivity.showIfNeeded
                // returns true, given the item's attributes as a set; every other event returns
                // false.
                if (cartFoodEvent instanceof FoodItem) {
                    FoodItem f = (FoodItem) cartFoodEvent;
                    HashSet selectValues = new HashSet(cartFoodEvent.getAttrs());
                    if (SuperVipDialogActivity.showIfNeeded(ActivityUtils.getActivity(ShopFoodOperationView.this), f, selectValues)) {
                        return true;
                    }
                }
                return false;
            }

            // Removals are never intercepted, and buildFood hands the builder back unchanged.
            @Override
            public boolean interceptRemove(CartFoodEvent cartFoodEvent) {
                return false;
            }

            @Override
            public CartFoodBuilder buildFood(CartFoodBuilder cartFoodBuilder) {
                return cartFoodBuilder;
            }
        });
    }

    public void bindShopFood(FoodWithSpecs food, boolean isShopOnline, boolean animation) {
        // Tying foods get the tying style and all others the normal one. The fourth argument is
        // true while the food is in sale, and animation goes in the fifth slot.
        int style = food.isTyingFood() ? OperationMode.TYPE_TYING : OperationMode.TYPE_NORMAL;
        setStyle(style);
        super.bindFood((CartEvent) food, food.getShopId(), isShopOnline, !food.isNotInSale(), animation);
    }

    public void bindCartFood(FoodItem food, boolean isShopOnline, boolean isContains) {
        int style = food.isTyingFood() ? OperationMode.TYPE_TYING : OperationMode.TYPE_NORMAL;
        setStyle(style);
        // Here availability is the inverse of isOffSell, and isContains fills the fifth slot.
        super.bindFood(food, food.getShopId(), isShopOnline, !food.isOffSell(), isContains);
    }

    @Override
    protected void reportAdd(int newQuantity) {
        super.reportAdd(newQuantity);
        // status holds the new quantity and type holds this view's mode. restaurant_id starts as
        // the parent's restaurantId and is overwritten with the shop id when the food is a
        // FoodWithSpecs.
        HashMap<String, Object> param = new HashMap<>();
        param.put("status", newQuantity);
        param.put("restaurant_id", restaurantId);
        if (food instanceof FoodWithSpecs) {
            FoodWithSpecs foodWithSpecs = (FoodWithSpecs) food;
            String shopId = foodWithSpecs.getShopId();
            param.put("dish_id", foodWithSpecs.getDishId());
            param.put("restaurant_id", shopId);
            // When no CartSnapshot is registered under the shop id, rank_id and activity_ids are
            // left out.
            CartSnapshot cartSnapshot = (CartSnapshot) ObjectRegistry.get(shopId);
            if (cartSnapshot != null) {
                param.put("rank_id", cartSnapshot.getSourceId());
                param.put("activity_ids", cartSnapshot.getShop().getActivityIds());
            }
        }
        param.put("type", type);
        // Add events use code 1989 and remove events use 1990.
        TrackUtils.track(ActivityUtils.getActivity(this), 1989, param);
    }

    @Override
    protected void reportRemove(int newQuantity) {
        super.reportRemove(newQuantity);
        // Unlike reportAdd, restaurant_id is set only for a FoodWithSpecs, so other foods send no
        // restaurant_id.
        HashMap<String, Object> param = new HashMap<>();
        param.put("status", newQuantity);
        if (food instanceof FoodWithSpecs) {
            FoodWithSpecs foodWithSpecs = (FoodWithSpecs) food;
            String shopId = foodWithSpecs.getShopId();
            param.put("restaurant_id", shopId);
            param.put("dish_id", foodWithSpecs.getDishId());
            CartSnapshot cartSnapshot = (CartSnapshot) ObjectRegistry.get(shopId);
            if (cartSnapshot != null) {
                param.put("rank_id", cartSnapshot.getSourceId());
                param.put("activity_ids", cartSnapshot.getShop().getActivityIds());
            }
        }
        param.put("type", type);
        TrackUtils.track(ActivityUtils.getActivity(this), 1990, param);
    }

    public void setType(int type) {
        this.type = type;
    }
}
