/*
 * Shows the dishes of one set-meal group of a shop as RecyclerView rows with picture, name, sales
 * info, price and an add/remove control. The owner calls setShopData to supply the shop and group,
 * and each row then binds its FoodWithSpecs together with the shop and group name. Each holder
 * subscribes to EventBus2 when created, so cart events refresh its control and background, and it
 * unsubscribes when the RecyclerView leaves the window. Tapping a row caches the activity's decor
 * view under a timestamp key and opens FoodActivity with that key. Adds, removals and taps are
 * reported through TrackUtils.
 */
package me.ele.shopping.ui.shop;

import android.content.Context;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.facebook.drawee.backends.pipeline.Fresco;

import java.util.List;
import java.util.Map;

import me.ele.ActivityUtils;
import me.ele.AddFoodAnimation;
import me.ele.CartCountUtils;
import me.ele.cartv2.cart.view.event.CartChangedEvent;
import me.ele.ClickTracker;
import me.ele.CollectionUtils;
import me.ele.ColorHelper;
import me.ele.FoodOperationListener;
import me.ele.ResourceUtils;
import me.ele.SafeClickListener;
import me.ele.TrackUtils;
import me.ele.base.EventBus2;
import me.ele.base.image.AppDraweeView;
import me.ele.base.image.ImageUrlBuilder;
import me.ele.component.widget.BaseViewHolder;
import me.ele.component.widget.NumTextView;
import me.ele.service.cart.model.CartEvent;
import me.ele.service.cart.model.CartFoodEvent;
import me.ele.shopping.R;
import me.ele.shopping.biz.model.FoodItem;
import me.ele.shopping.biz.model.FoodWithSpecs;
import me.ele.shopping.biz.model.SetMealGroup;
import me.ele.shopping.biz.model.Shop2;
import me.ele.shopping.event.EventPlaceholder;
import me.ele.shopping.event.StringListHolder;
import me.ele.shopping.ui.food.AddViewTracker;
import me.ele.shopping.ui.food.FoodActivity;
import me.ele.shopping.ui.food.FoodLabelHelper;
import me.ele.shopping.ui.food.FoodViewCache;
import me.ele.shopping.utils.PriceSpanFormatter;

public class ShopSignMealAdapter extends RecyclerView.Adapter<ShopSignMealAdapter.ViewHolder> {

    /**
     * Created once from the hosting activity and handed to every holder this adapter creates.
     */
    private AddFoodAnimation addFoodAnimator;

    private List<FoodWithSpecs> items;
    private Shop2 shop;
    private String shopName;

    public ShopSignMealAdapter(Context c) {
        super();
        this.addFoodAnimator = new ColorHelper(ActivityUtils.getActivity(c));
    }

    /**
     * setMealGroup must be non-null, and its name becomes the title sent with every tracking event
     * of the rows; the whole list is redrawn.
     */
    public void setShopData(Shop2 shop, SetMealGroup setMealGroup) {
        this.items = setMealGroup.getItems();
        this.shopName = setMealGroup.getName();
        this.shop = shop;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return ViewHolder.create(parent, addFoodAnimator);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        FoodWithSpecs item = items.get(position);
        holder.bind(shop, item, shopName);
    }

    @Override
    public int getItemCount() {
        return CollectionUtils.size(items);
    }

    /**
     * Only create builds holders, and it also subscribes each one to EventBus2.
     */
    static class ViewHolder extends BaseViewHolder {
        @BindView(R.id.food_pic)
        AppDraweeView vFoodPic;

        @BindView(R.id.food_info)
        TextView vFoodInfo;

        @BindView(R.id.food_name)
        TextView vFoodName;

        @BindView(R.id.food_price_discount)
        NumTextView vFoodPrice;

        @BindView(R.id.sp_food_operation)
        ShopFoodOperationView foodOperationView;

        private FoodWithSpecs food;
        private Shop2 shop;
        private String title;

        public static ViewHolder create(ViewGroup parent, AddFoodAnimation addFoodAnimation) {
            Context c = parent.getContext();
            // Inflated with the parent but not attached, so the RecyclerView's layout params apply
            // and the adapter adds the view itself.
            View view = LayoutInflater.from(c).inflate(R.layout.sp_shop_sign_meal_item, parent, false);
            final ViewHolder holder = new ViewHolder(view, addFoodAnimation);
            // Every holder that is created receives events, whether or not it is showing a row.
            EventBus2.getInstance().register(holder);
            // Stop receiving events once the list is detached.
            parent.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {

                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                    EventBus2.getInstance().unregister(holder);
                }
            });
            return holder;
        }


        private ViewHolder(View itemView, AddFoodAnimation addFoodAnimation) {
            super(itemView);
            // foodOperationView is used right after super(itemView), so the view fields must be
            // bound by the time the base constructor returns.
            foodOperationView.setAddFoodAnimation(addFoodAnimation);
            foodOperationView.setOnFoodOperationListener(new FoodOperationListener() {
                @Override
                public void onFoodAdded(CartFoodEvent ev) {
                    // Adding a food and adding to the cart report the same event id, while removal
                    // reports its own.
                    trackEvent(102793);
                }

                @Override
                public void onFoodRemoved(CartFoodEvent ev) {
                    trackEvent(102794);
                }

                @Override
                public void onCartAdded(CartEvent ev) {
                    trackEvent(102793);
                }
            });
        }


        /**
         * Stores shop, food and title for later event callbacks and tracking, then refreshes each
         * part of the row. The click listener is replaced on every bind so it always uses the
         * current item.
         */
        public void bind(Shop2 shop, FoodWithSpecs item, String name) {
            title = name;
            this.shop = shop;
            this.food = item;
            bindImage(item);
            bindNameAndInfo(item);
            bindPrice(item);
            updateOperationView(item);
            itemView.setOnClickListener(new SafeClickListener() {
                @Override
                public void onSafeClick(View v) {
                    // The current decor view is cached under the click time in milliseconds, and
                    // the same key is passed to FoodActivity.start.
                    FoodViewCache.CachedView cachedView = new FoodViewCache.CachedView.Builder()
                            .setView(ActivityUtils.getActivity(itemView.getContext()).getWindow().getDecorView())
                            .build();
                    long key = System.currentTimeMillis();
                    FoodViewCache.getInstance().putView(key, cachedView);
                    FoodActivity.start(itemView.getContext(), shop.getId(), item.getFoodIdentitiesContent(), item, null, key,
                            ResourceUtils.getDimenPixelSize(R.dimen.sp_shop_sign_meal_item_width), false);
                    AddViewTracker.recordAddView(foodOperationView);
                    trackEvent(102792);
                    // Click tracking runs last, and any exception from it is printed and dropped,
                    // so it cannot interrupt the navigation already started.
                    try {
                        ClickTracker.trackClick(v, this);
                    } catch (Exception ignored) {
                        ignored.printStackTrace();
                    }
                }
            });
        }

        /**
         * Rebinds the control with the shop's delivery-area and business flags, then picks the
         * background from the cart count. A count of 2 selects sp_background_food_operation, and a
         * count of 0 selects the transparent one.
         */
        private void updateOperationView(FoodWithSpecs item) {
            foodOperationView.bindShopFood(item, shop.isInDeliveryArea(), shop.isInBusiness());
            int backgroundResId = CartCountUtils.getCartCount(item, item.getShopId()) > 0 ? R.drawable.sp_background_food_operation : R.drawable.sp_background_transparent;
            // Skips setBackgroundResource when the chosen id matches the last one applied.
            if (this.backgroundResId != backgroundResId) {
                foodOperationView.setBackgroundResource(backgroundResId);
                this.backgroundResId = backgroundResId;
            }
        }

        private void bindPrice(FoodWithSpecs item) {
            vFoodPrice.setText(PriceSpanFormatter.formatSpecFoodPrice(item, 14, 18, R.color.orange));
        }

        private void bindNameAndInfo(FoodItem item) {
            vFoodName.setText(item.getName());
            FoodLabelHelper.bindSales(item, vFoodInfo, 4);
        }

        private void bindImage(FoodItem item) {
            // The image is requested at the row width dimension, the same width later passed to
            // FoodActivity.
            vFoodPic.setController(
                    Fresco.newDraweeControllerBuilder()
                            .setUri(
                                    ImageUrlBuilder.from(item.getImageUrl())
                                            .size(ResourceUtils.getDimenPixelSize(R.dimen.sp_shop_sign_meal_item_width))
                                            .toUri()
                            )
                            .build()
            );
        }

        /**
         * -1 matches no resource id, so the first updateOperationView always sets a background.
         */
        private int backgroundResId = -1;

        /**
         * Cart changes re-evaluate the control and background for the food bound last.
         */
        public void onEvent(CartChangedEvent event) {
            updateOperationView(food);
        }

        public void onEvent(EventPlaceholder event) {
            updateOperationView(food);
        }

        public void onEvent(StringListHolder event) {
            // The animation flag is true only when this row's food ids equal the event's list.
            AddViewTracker.playAddAnimation(foodOperationView, food.getFoodIds().equals(event.getItems()));
        }

        /**
         * The ArrayMap is sized for its three entries: shop id, dish id and group title.
         */
        private void trackEvent(int eventId) {
            Map<String, Object> map = new ArrayMap<>(3);
            map.put("restaurant_id", shop.getId());
            map.put("dish_id", food.getDishId());
            map.put("title", title);
            TrackUtils.track(itemView, eventId, map);
        }
    }

}
