/*
 * Renders one add-on food row in a shop menu list. initialize stores the menu item and its shop,
 * wires two click listeners and calls update, which fills the name, price, image, tag and a fixed
 * title from the food and refreshes the embedded operation view. The food and shop fields are
 * shared by every later callback, so initialize has to run before clicks or events arrive. Tapping
 * the row stores transition info in FoodSkuManager under a timestamp key, opens FoodActivity with
 * that same timestamp and sends a tracking event. Tapping vMore posts a FoodTyingEvent, and cart
 * or filter events re-sync the operation view.
 */
package me.ele.shopping.ui.shop.classic.view;

import android.content.Context;
import android.graphics.Typeface;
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

import me.ele.base.EventBus2;
import me.ele.base.ViewInjector;
import me.ele.base.utils.ActivityUtils2;
import me.ele.base.utils.CollectionUtils2;
import me.ele.base.utils.DensityUtils;
import me.ele.base.utils.ResourceUtils;
import me.ele.base.utils.TrackUtils;
import me.ele.base.utils.ViewUtils2;
import me.ele.base.image.ImageLoader;
import me.ele.base.image.ImageRequest;
import me.ele.component.widget.NumTextView;
import me.ele.component.widget.SpanTextView;
import me.ele.service.cart.event.CartChangedEvent;
import me.ele.shopping.biz.model.FoodCategory;
import me.ele.shopping.biz.model.FoodItem2;
import me.ele.shopping.biz.model.Shop;
import me.ele.shopping.event.FoodCartEvent;
import me.ele.shopping.event.FoodFilterEvent;
import me.ele.shopping.event.FoodTyingEvent;
import me.ele.shopping.ui.food.FoodActivity;
import me.ele.shopping.ui.food.FoodSkuManager;
import me.ele.shopping.ui.food.FoodTagBinder;
import me.ele.shopping.ui.food.FoodViewHelper;
import me.ele.shopping.ui.shop.ShopFoodOperationView;
import me.ele.shopping.ui.shop.view.menu.ShopMenuItem2;
import me.ele.shopping.ui.shop.view.menu.ShopMenuView;
import me.ele.shopping.utils.PriceFormatter;

public class ShopMenuTyingFoodItemView extends RelativeLayout implements ShopMenuView.MenuItemView<ShopMenuItem2> {

    @BindView(R.id.trace_suffix_food_tag)
    public TextView vFoodName;
    @BindView(R.id.trace_suffix_favCount)
    public TextView vMore;
    @BindView(R.id.trace_suffix_image)
    public ImageView vPic;
    @BindView(R.id.trace_suffix_ratingCount)
    public NumTextView vPrice;
    @BindView(R.id.trace_suffix_more_shop)
    public SpanTextView vTitle;
    @BindView(R.id.trace_suffix_avgSaleCount)
    public TextView vTyingInfo;
    @BindView(R.id.trace_suffix_food_info)
    public ShopFoodOperationView foodOperationView;

    /**
     * Set by each update call. The click listeners and event handlers read this field when they
     * run, so they act on whichever food was bound last.
     */
    private FoodItem2 food;
    /**
     * Null when the menu item has no shop. Every use below then treats the food as outside the
     * delivery area and not in business, and leaves activity_ids out of tracking.
     */
    @Nullable
    private Shop shop;
    /**
     * Only returned by getItemData, so the menu can recover the item this row was built from.
     */
    private ShopMenuItem2 itemData;

    public ShopMenuTyingFoodItemView(@NonNull Context context) {
        this(context, null);
    }

    public ShopMenuTyingFoodItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The layout must be inflated into this view before ViewInjector.bind runs, so that the bound
     * ids resolve among the inflated children.
     */
    public ShopMenuTyingFoodItemView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(getContext(), R.layout.sp_layout_shop_menu_tying_item, this);
        me.ele.base.utils.ViewUtils.setBackground(this, ResourceUtils.getDrawable(R.drawable.sp_rectangle_white_ripple_bg));
        ViewInjector.bind(this);
        foodOperationView.setExtraInfo(ShopFoodOperationView.ExtraInfoBuilder.create().type(2)
                .imageUrl(food.getImageUrl()).build());
    }

    /**
     * Replaces the item, shop and both listeners each time it is called, so a recycled row picks
     * up the new item's data.
     */
    @Override
    public void initialize(final ShopMenuItem2 item) {
        itemData = item;
        shop = item.getShop();
        vMore.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Posts the shop id of the current food together with the TYING activity type.
                EventBus2.getDefault().post(new FoodTyingEvent(food.getShopId(), FoodCategory.ActivityType.TYING));
            }
        });
        update(item.getFood());
        setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // The transition info captures the decor view of the hosting activity.
                FoodSkuManager.FoodTransitionInfo info = new FoodSkuManager.FoodTransitionInfo.FoodTransitionInfoBuilder()
                        .setDecorView(ActivityUtils2.getActivity(getContext()).getWindow().getDecorView()).build();
                // The timestamp is the key that links the stored transition info to FoodActivity,
                // which receives the same value in its start call.
                long timeStamp = System.currentTimeMillis();
                FoodSkuManager.getInstance().putTransitionInfo(timeStamp, info);
                FoodActivity.start(getContext(), food, item.getRestaurantId(), item.getFoodIdentities(),
                        timeStamp, ResourceUtils.getDimensionPixelSize(R.dimen.sp_shop_menu_item_food_margin_top));
                FoodViewHelper.reset(foodOperationView);
                Map<String, Object> params = new ArrayMap<>(2);
                params.put("restaurant_id", item.getRestaurantId());
                // dish_id is the id of the first spec food, or an empty string when the food has
                // none. For example, a food with spec foods [A, B] reports A's id.
                params.put("dish_id", CollectionUtils2.isNotEmpty(food.getSpecFoods()) ? ((FoodItem2) food.getSpecFoods().get(0)).getId() : "");
                if (shop != null) {
                    params.put("activity_ids", shop.getActivityIds());
                }
                TrackUtils.track(ShopMenuTyingFoodItemView.this, 103221, params);
            }
        });
    }

    /**
     * Rebinds every visible field from the given food. The operation view uses the shop from the
     * last initialize call, so calling update first treats the shop as null.
     */
    public void update(FoodItem2 food) {
        this.food = food;
        updatePrice();
        ImageLoader.load(ImageRequest.from(food.getImageUrl()).resize(60)).placeholder(R.drawable.sp_place_holder).into(vPic);
        FoodTagBinder.bind(food, vTyingInfo, View.GONE);
        vFoodName.setText(food.getName());
        // The title is the same for every food: two fixed text pieces, sized 12 bold and 10, with
        // a 4dp-wide line-break spacer piece between them.
        vTitle.reset()
                .addPiece(SpanTextView.newPiece("超值换购").size(12).style(Typeface.BOLD).setColor(ResourceUtils.getColor(R.color.text_gray_5)))
                .addPiece(SpanTextView.newPiece().setBreakLine(true).setWidth(DensityUtils.dip2px(4.0F)))
                .addPiece(SpanTextView.newPiece("要不要搭一份热销商品？").size(10).setColor(ResourceUtils.getColor(R.color.text_gray_7)))
                .display();
        foodOperationView.update(food, shop != null ? shop.isInDeliveryArea() : false, shop != null ? shop.isInBusiness() : false);
    }

    private void updatePrice() {
        vPrice.setText(PriceFormatter.formatPrice(food, 14, 18));
    }

    /**
     * This handler and the CartChangedEvent handler both redraw the operation view from the
     * current food and shop flags, so its state follows cart changes from any source.
     */
    public void onEvent(FoodCartEvent event) {
        foodOperationView.update(food, shop != null ? shop.isInDeliveryArea() : false, shop != null ? shop.isInBusiness() : false);
    }

    public void onEvent(CartChangedEvent event) {
        foodOperationView.update(food, shop != null ? shop.isInDeliveryArea() : false, shop != null ? shop.isInBusiness() : false);
    }

    /**
     * The row is marked selected only when this food's id list equals the event's list.
     */
    public void onEvent(FoodFilterEvent event) {
        FoodViewHelper.setSelected(foodOperationView, food.getFoodIds().equals(event.getFoodIds()));
    }

    @Override
    public ShopMenuItem2 getItemData() {
        return itemData;
    }

    @Override
    public void onEvent(String message) {
        // This item does not react to string events.
    }
}
