/*
 * Feeds a RecyclerView with a flat list of three kinds of rows: a banner image, food cards and
 * blank spacers. setItems replaces the list, getItemViewType maps each item's class to a view
 * type, onCreateViewHolder builds the matching holder and onBindViewHolder fills it. Food cards
 * show the image, a badge icon, name, sale window, stock, price, sales figures and promotion
 * labels. They also wire the cart controls to tracking events and open the food detail page on
 * click. Each food holder registers itself with the default event bus when created and rebinds its
 * cart controls when cart events arrive.
 */
package me.ele.shopping.ui.shop;

import android.content.Context;
import android.support.annotation.IntDef;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import butterknife.BindView;

import com.facebook.drawee.backends.pipeline.Fresco;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

import me.ele.CartChangedEvent;
import me.ele.CartUtils;
import me.ele.AddFoodAnimation;
import me.ele.ClickTracker;
import me.ele.CollectionUtils;
import me.ele.ColorUtils;
import me.ele.DisplayUtils;
import me.ele.FoodOperationListener;
import me.ele.ResourceUtils;
import me.ele.SafeClickListener;
import me.ele.StringUtils2;
import me.ele.TrackUtils;
import me.ele.UrlRouter;
import me.ele.ViewUtils2;
import me.ele.base.EventBus2;
import me.ele.base.image.AppDraweeView;
import me.ele.base.image.ImageUrlBuilder;
import me.ele.component.widget.BaseViewHolder;
import me.ele.component.widget.RoundButton;
import me.ele.service.cart.model.CartEvent;
import me.ele.service.cart.model.CartFoodEvent;
import me.ele.shopping.R;
import me.ele.shopping.biz.model.AttributeBadge;
import me.ele.shopping.biz.model.FoodWithSpecs;
import me.ele.shopping.biz.model.SaleTimeRange;
import me.ele.shopping.biz.model.Shop2;
import me.ele.shopping.biz.model.ShopActivity2;
import me.ele.shopping.event.EventPlaceholder;
import me.ele.shopping.ui.food.FoodFeaturedView;
import me.ele.shopping.ui.food.FoodLabelHelper;
import me.ele.shopping.ui.food.FoodPromotionAndLimitView;
import me.ele.shopping.utils.PriceSpanFormatter;
import me.ele.shopping.utils.TrackParams;

public class ShopPromotionFoodsAdapter extends RecyclerView.Adapter<BaseViewHolder> {
    /**
     * Shop shared by every food holder; it supplies the shop id, delivery-area and business state,
     * and category promotions.
     */
    private final Shop2 restaurant;
    private final AddFoodAnimation addFoodAnimation;

    /**
     * The adapter's own list; setItems copies the entries into it, so later changes to the
     * caller's list are not seen until setItems is called again.
     */
    private List<Item> items = new ArrayList<>();

    ShopPromotionFoodsAdapter(Shop2 restaurant, AddFoodAnimation addFoodAnimation) {
        this.restaurant = restaurant;
        this.addFoodAnimation = addFoodAnimation;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, @ViewType int viewType) {
        if (viewType == VIEW_TYPE_BANNER) {
            return BannerViewHolder.create(parent.getContext());
        }
        if (viewType == VIEW_TYPE_ITEM) {
            return ItemViewHolder.create(parent, restaurant, addFoodAnimation);
        }
        if (viewType == VIEW_TYPE_SPACER) {
            return SpacerViewHolder.create(parent.getContext());
        }
        return null;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder viewHolder, int position) {
        int viewType = getItemViewType(position);
        // Banner and spacer rows do not read the item at their own position; they take the first
        // item of that class in the list. For example, with spacers of height 10 and 40, every
        // spacer row gets 10.
        if (viewType == VIEW_TYPE_BANNER) {
            ((BannerViewHolder) viewHolder).bindImage((String) findItemOfType(BannerItem.class).getValue());
        } else if (viewType == VIEW_TYPE_ITEM) {
            ((ItemViewHolder) viewHolder).bind(((FoodItem) getItem(position)).getFood());
        } else if (viewType == VIEW_TYPE_SPACER) {
            ((SpacerViewHolder) viewHolder).setHeight((Integer) findItemOfType(HeightItem.class).getValue());
        }
    }

    @Override
    public int getItemCount() {
        return CollectionUtils.size(items);
    }

    @Override
    @ViewType
    public int getItemViewType(int position) {
        // getItem returns null for out-of-range positions, and null is not an instance of any item
        // class, so such positions reach the throw below.
        Item item = getItem(position);
        if (item instanceof BannerItem) {
            return VIEW_TYPE_BANNER;
        }
        if (item instanceof FoodItem) {
            return VIEW_TYPE_ITEM;
        }
        if (item instanceof HeightItem) {
            return VIEW_TYPE_SPACER;
        }
        throw new RuntimeException("unknown type");
    }

    /**
     * No finer change is reported, so notifyDataSetChanged makes every visible row rebind.
     */
    public void setItems(List<Item> items) {
        this.items.clear();
        this.items.addAll(items);
        this.notifyDataSetChanged();
    }

    private Item getItem(int position) {
        // Out-of-range positions give null instead of an IndexOutOfBoundsException.
        return (position < 0 || position >= CollectionUtils.size(items))
                ? null
                : items.get(position);
    }

    /**
     * Linear scan that returns the first item of the given class, or null if there is none; the
     * cast to T is unchecked, so the caller must expect the same class it passes.
     */
    private <T extends Item> T findItemOfType(Class<? extends Item> clazz) {
        for (Item item : items) {
            if (clazz.isInstance(item)) {
                return (T) item;
            }
        }
        return null;
    }

    /**
     * Row model; getValue returns the payload of the row kind (URL string, food or height), and
     * onBindViewHolder casts it back to that type.
     */
    interface Item<T> {

        T getValue();

    }

    static class BannerItem implements Item {

        private final String imageUrl;

        BannerItem(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        @Nullable
        public String getImageUrl() {
            // Blank URLs become null, so callers see a single value meaning that there is no
            // image.
            return StringUtils2.isBlank(imageUrl) ? null : imageUrl;
        }

        @Nullable
        @Override
        public Object getValue() {
            return getImageUrl();
        }
    }

    static class FoodItem implements Item {

        private final FoodWithSpecs food;

        FoodItem(FoodWithSpecs food) {
            this.food = food;
        }

        public FoodWithSpecs getFood() {
            return food;
        }

        @Override
        public Object getValue() {
            return getFood();
        }

    }

    static class HeightItem implements Item {

        /**
         * Pixel height, because it is passed straight into layout params by
         * SpacerViewHolder.setHeight.
         */
        private final int height;

        HeightItem(int height) {
            this.height = height;
        }

        @NonNull
        public Integer getHeight() {
            return height;
        }

        @NonNull
        @Override
        public Object getValue() {
            return getHeight();
        }
    }

    /**
     * Checks viewType arguments against the three constants at compile time only; SOURCE retention
     * keeps no runtime check.
     */
    @IntDef({VIEW_TYPE_ITEM, VIEW_TYPE_BANNER, VIEW_TYPE_SPACER})
    @Retention(RetentionPolicy.SOURCE)
    public @interface ViewType {
    }

    public static final int VIEW_TYPE_BANNER = 1;
    public static final int VIEW_TYPE_ITEM = 2;
    public static final int VIEW_TYPE_SPACER = 3;

    private static class BannerViewHolder extends BaseViewHolder {

        private static BannerViewHolder create(Context context) {
            return new BannerViewHolder(new AppDraweeView(context));
        }

        private BannerViewHolder(AppDraweeView itemView) {
            super(itemView);
        }

        private void bindImage(String imageUrl) {
            // The banner spans the screen width, and its height is 0.256 of that width. For
            // example, a width of 1080 gives (int) 276.48 = 276 px, and the image is requested at
            // exactly 1080×276.
            final int width = DisplayUtils.getScreenWidth();
            final int height = (int) (width * 0.256);
            itemView.setLayoutParams(new FrameLayout.LayoutParams(width, height));
            ((AppDraweeView) itemView)
                    .setController(Fresco.newDraweeControllerBuilder()
                            .setUri(ImageUrlBuilder.from(imageUrl).size(width, height).build())
                            .build());
        }
    }

    private static class SpacerViewHolder extends BaseViewHolder {

        private static SpacerViewHolder create(Context context) {
            // Space draws nothing, so a spacer row only takes up vertical room.
            return new SpacerViewHolder(new Space(context));
        }

        private SpacerViewHolder(View itemView) {
            super(itemView);
        }

        private void setHeight(int height) {
            // Full width and the given height; requestLayout makes a new height take effect when a
            // recycled holder is bound with a different value.
            itemView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
            itemView.requestLayout();
        }
    }

    static class ItemViewHolder extends BaseViewHolder {

        private static ItemViewHolder create(final ViewGroup group, final Shop2 restaurant, AddFoodAnimation addFoodAnimation) {
            // Inflated without attaching (false) because the RecyclerView attaches item views
            // itself.
            final ItemViewHolder holder = new ItemViewHolder(LayoutInflater.from(group.getContext()).inflate(R.layout.sp_food_list_grid_item, group, false), restaurant, addFoodAnimation);
            holder.bindFoodListener(new FoodOperationListener() {
                @Override
                public void onFoodAdded(CartFoodEvent cartFoodEvent) {
                    // The tracking callbacks read holder.food when the event fires, so they report
                    // the category of the food most recently bound to this holder.
                    TrackUtils.trackEvent(group, 101901, TrackParams.buildDishParams(restaurant.getId(), cartFoodEvent.getFoodId(), 1, holder.food.getCategoryName()));
                }

                @Override
                public void onFoodReduced(CartFoodEvent cartFoodEvent) {
                    TrackUtils.trackEvent(group, 101902, TrackParams.buildDishParams(restaurant.getId(), cartFoodEvent.getFoodId(), Integer.MIN_VALUE, holder.food.getCategoryName()));
                }

                @Override
                public void onCartEvent(CartEvent cartEvent) {
                    TrackUtils.trackEvent(group, 102152, TrackParams.buildDishParams(restaurant.getId(), null, Integer.MIN_VALUE, holder.food.getCategoryName()));
                }
            });
            // Registers the holder so that its onEvent handlers receive cart events for as long as
            // it stays registered.
            EventBus2.getDefault().register(holder);
            // The listener goes on the parent group, not the item view. Every holder therefore
            // stays registered until the whole list detaches, and each created holder adds one
            // more listener to the group.
            group.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {

                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                    EventBus2.getDefault().unregister(holder);
                }
            });
            return holder;
        }

        @BindView(R.id.sms)
        protected AppDraweeView imageView;
        @BindView(R.id.goods_list_progress)
        protected ImageView foodIconView;
        @BindView(R.id.cart_list_view)
        protected TextView nameView;
        @BindView(R.id.cart_loading_container)
        protected TextView saleInfoView;
        @BindView(R.id.cart_error_container)
        protected TextView priceView;
        @BindView(R.id.promotion_and_limit)
        protected FoodPromotionAndLimitView promotionAndLimitView;
        @BindView(R.id.food_list_layout)
        protected RoundButton categoryPromotionView;
        @BindView(R.id.header_layout)
        protected TextView saleTimeTitle;
        @BindView(R.id.stock)
        protected TextView stockView;
        @BindView(R.id.load)
        protected FoodFeaturedView featuredView;
        @BindView(R.id.tv_sub_title)
        protected ShopFoodOperationView foodOperationView;


        /**
         * Food most recently bound; null until the first bind, and read later by the click,
         * tracking and event handlers.
         */
        protected FoodWithSpecs food;
        protected Shop2 restaurant;

        private AddFoodAnimation addFoodAnimation;

        private ItemViewHolder(View itemView, Shop2 restaurant, AddFoodAnimation addFoodAnimation) {
            super(itemView);
            this.addFoodAnimation = addFoodAnimation;
            this.restaurant = restaurant;
            // Uses foodOperationView right after super(itemView), so the view fields must already
            // be filled when the super constructor returns.
            foodOperationView.setAddFoodAnimation(this.addFoodAnimation);
            priceView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    ViewUtils2.handleGlobalLayout(priceView, this);
                }
            });
        }

        private void bindFoodListener(FoodOperationListener foodListener) {
            foodOperationView.setOnFoodOperationListener(foodListener);
        }

        /**
         * Order matters: bindStock reads the visibility that bindSaleTime set on saleTimeTitle,
         * and every step reads the food stored just above.
         */
        private void bind(FoodWithSpecs food) {
            this.food = food;
            bindImage();
            bindIcon();
            bindName();
            bindSaleTime();
            bindStock();
            bindPrice();
            bindSales();
            bindClickListener();
        }

        private void bindClickListener() {
            // A new listener is set on each bind; it reads food and restaurant when clicked, not
            // when bound.
            itemView.setOnClickListener(new SafeClickListener() {
                @Override
                public void onSafeClick(View v) {
                    String shopId = restaurant.getId();
                    ArrayMap<String, String> map = new ArrayMap<>(2);
                    map.put("restaurant_id", shopId);
                    // Requires getFoodIds to have at least one entry; the second event falls back
                    // to an empty dish id when there are no spec foods.
                    map.put("dish_id", food.getFoodIds().get(0));
                    TrackUtils.trackEvent(v, 101903, map);

                    ArrayMap<String, String> map2 = new ArrayMap<>(2);
                    map2.put("restaurant_id", shopId);
                    map2.put("dish_id", CollectionUtils.isNotEmpty(food.getSpecFoods()) ? food.getSpecFoods().get(0).getId() : "");
                    TrackUtils.trackEvent(v, 2854, map2);

                    UrlRouter.from(itemView.getContext(), "eleme://food_detail")
                            .with("restaurant_id", shopId)
                            .with("food_identities", food.getFoodIdentitiesContent())
                            .open();
                    // Tracking failures are only printed, so they cannot undo the navigation that
                    // already started above.
                    try {
                        ClickTracker.trackClick(v, this);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }

        private void bindSaleTime() {
            SaleTimeRange nextSaleTimeRange = food.getNextSaleTimeRange();
            // A non-null next sale range shows its text and hides the cart controls, disabling
            // them; INVISIBLE keeps the space they take up. Otherwise the controls are bound with
            // the shop's delivery-area and business state.
            if (nextSaleTimeRange != null) {
                saleTimeTitle.setVisibility(View.VISIBLE);
                saleTimeTitle.setText(nextSaleTimeRange.toString());
                foodOperationView.setOperationViewsVisibility(View.INVISIBLE);
                foodOperationView.setOperationEnabled(false);
            } else {
                saleTimeTitle.setVisibility(View.GONE);
                foodOperationView.bindShopFood(food, restaurant.isInDeliveryArea(), restaurant.isInBusiness());
            }
        }

        private void bindStock() {
            // Stock is hidden whenever the sale time title is visible, so this depends on
            // bindSaleTime having run for the same food.
            if (saleTimeTitle.getVisibility() != View.GONE) {
                stockView.setVisibility(View.GONE);
                return;
            }

            String stockText = FoodLabelHelper.formatStockLeft(food);
            // Null or empty stock text hides the stock view.
            if (TextUtils.isEmpty(stockText)) {
                stockView.setVisibility(View.GONE);
            } else {
                stockView.setVisibility(View.VISIBLE);
                stockView.setText(stockText);
            }
        }

        private void bindImage() {
            imageView.setController(Fresco.newDraweeControllerBuilder()
                    .setUri(ImageUrlBuilder.from(food.getImageUrl()).squareSize(DisplayUtils.getScreenWidth() / 2).build())
                    .build());
        }

        private void bindName() {
            nameView.setText(food.getName());
        }

        private void bindIcon() {
            // Reset first so a recycled holder does not keep the previous food's badge. The first
            // attribute whose text equals either literal label decides the icon, and the loop
            // stops there.
            foodIconView.setVisibility(View.GONE);

            for (AttributeBadge badge : food.getAttributes()) {
                if (TextUtils.equals("招牌", badge.getText())) {
                    foodIconView.setImageResource(R.drawable.sp_food_icon_sign_rect);
                    foodIconView.setVisibility(View.VISIBLE);
                    break;
                } else if (TextUtils.equals("新", badge.getText())) {
                    foodIconView.setImageResource(R.drawable.sp_food_icon_new_rect);
                    foodIconView.setVisibility(View.VISIBLE);
                    break;
                }
            }
        }

        private void bindPrice() {
            priceView.setText(PriceSpanFormatter.formatSpecFoodsRange(food, 12, 16, R.color.orange));
        }

        /**
         * Rebinds the cart controls with the current food and marks the sales line selected while
         * the cart holds at least one of this food.
         */
        public void onEvent(CartChangedEvent event) {
            foodOperationView.bindShopFood(food, restaurant.isInDeliveryArea(), restaurant.isInBusiness());
            saleInfoView.setSelected(CartUtils.getFoodQuantity(food, restaurant.getId()) > 0);
        }

        /**
         * Same refresh as the cart-change handler, triggered by a different event type.
         */
        public void onEvent(EventPlaceholder eventPlaceholder) {
            foodOperationView.bindShopFood(food, restaurant.isInDeliveryArea(), restaurant.isInBusiness());
            saleInfoView.setSelected(CartUtils.getFoodQuantity(food, restaurant.getId()) > 0);
        }

        private void bindSales() {
            // Both views are reset to GONE first so that a recycled holder starts from a clean
            // state.
            categoryPromotionView.setVisibility(View.GONE);

            saleInfoView.setVisibility(View.GONE);
            // Monthly sales and satisfaction rate are joined by three spaces when both are
            // non-zero. For example, with sales 0 and rate 98 only the rate string is shown. If
            // both are zero the line stays hidden.
            if (food.getMonthSales() != 0 || food.getSatisfyRate() != 0) {
                saleInfoView.setVisibility(View.VISIBLE);
                StringBuilder builder = new StringBuilder();
                if (food.getMonthSales() != 0) {
                    builder.append(ResourceUtils.getString(R.string.sp_monthly_sales_food, food.getMonthSales()));
                }
                if (food.getSatisfyRate() != 0) {
                    if (StringUtils2.isNotEmpty(builder)) {
                        builder.append("   ");
                    } else {
                        builder = new StringBuilder();
                    }
                    builder.append(ResourceUtils.getString(R.string.sp_satisfy_rate_type, food.getSatisfyRate()));
                }
                saleInfoView.setText(builder.toString());
            }

            // Looks up the shop's category promotion for this food's category promotion id. If it
            // has no attributes, the button is shown but keeps whatever text it had before.
            ShopActivity2 activity = restaurant.getPromotion(ShopActivity2.ActivityType.CATEGORY, food.getCategoryPromotionId());
            if (activity != null) {
                categoryPromotionView.setVisibility(View.VISIBLE);
                categoryPromotionView.setBackgroundColor(ColorUtils.parseColor(activity.getIconColor()));
                if (CollectionUtils.isNotEmpty(activity.getAttributeList())) {
                    categoryPromotionView.setText(activity.getAttributeList().get(0).toString());
                }
            }

            if (food.getPromotion() != null) {
                promotionAndLimitView.setVisibility(View.VISIBLE);
                // isShown also checks ancestors and window attachment, not just the visibility set
                // above, so it can be false while the item is not yet attached.
                promotionAndLimitView.setCanLimitationIconShow(!categoryPromotionView.isShown());
                promotionAndLimitView.bind(food.getPromotion(), food.getLimitationText(), false, food.getPromotionDiscount());
            } else {
                promotionAndLimitView.setVisibility(View.GONE);
            }

            // The featured marker is shown only for featured foods and cleared otherwise, so
            // recycled holders do not keep it.
            featuredView.setVisibility(food.isFeatured() ? View.VISIBLE : View.GONE);
        }
    }
}
