/*
 * Shows one food item in a vertical layout: its name with an optional badge icon, a spicy marker,
 * sale info, price, stock label, a promotion or featured badge, and quantity controls. bind stores
 * the shop and food and fills every view. It then hands the count views to a FoodCountController,
 * which this layout only feeds data and listeners. While attached, the view is registered on the
 * shared event bus. Cart and shop update events for the bound shop re-run the controller update,
 * so bind must come first for those events to have an effect.
 */
package me.ele.shopping.ui.foodddd;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import me.ele.cartv2.cart.view.event.CartChangedEvent;
import me.ele.ResourceUtils;
import me.ele.StringUtils;
import me.ele.ViewUtils;
import me.ele.ActivityUtils;
import me.ele.shopping.utils.cart.CartTracker;
import me.ele.base.EventBusHolder;
import me.ele.base.ViewInjector;
import me.ele.component.widget.NumTextView;
import me.ele.component.widget.RoundButton;
import me.ele.shopping.R;
import me.ele.shopping.biz.model.FoodAttribute;
import me.ele.shopping.biz.model.Shop2;
import me.ele.shopping.biz.model.Food;
import me.ele.shopping.event.FoodIdEvent;
import me.ele.shopping.event.ShopUpdateEvent;
import me.ele.shopping.ui.food.FoodFeaturedView;
import me.ele.shopping.ui.food.FoodPromotionAndLimitView;
import me.ele.shopping.ui.food.FoodCountController;
import me.ele.shopping.ui.food.FoodStockUtils;
import me.ele.shopping.ui.food.FoodActionListener;
import me.ele.shopping.utils.PriceFormatter;
import me.ele.order.ui.detail.span.DrawableSpan;

public class FoodInfoLayout extends LinearLayout {

    @BindView(R.id.text2)
    TextView vFoodName;
    @BindView(R.id.goodsDesc)
    ImageView vPeppery;
    @BindView(R.id.path)
    TextView vSaleInfo;
    @BindView(R.id.meta)
    NumTextView vPrice;
    @BindView(R.id.stock)
    RoundButton vStock;
    @BindView(R.id.tv_buy)
    FoodPromotionAndLimitView vPromotionAndLimit;
    @BindView(R.id.featured)
    FoodFeaturedView vFeatured;
    @BindView(R.id.size)
    ImageView vMinus;
    @BindView(R.id.secondLevelContainer)
    TextView vQuantity;
    @BindView(R.id.sort_view)
    TextView vMinPurchase;
    @BindView(R.id.horizontal)
    TextView vAdd;
    @BindView(R.id.visible)
    View vDivider;

    /**
     * Set by bind and null before it; the cart and shop event handlers check both before
     * refreshing.
     */
    private Shop2 shop;

    private Food food;

    private FoodCountController controller;
    /**
     * Rebuilt on every bind from the activity hosting this view; refreshCart does nothing while it
     * is still null.
     */
    private CartTracker cartTracker;

    public FoodInfoLayout(@NonNull Context context) {
        this(context, null);
    }

    public FoodInfoLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FoodInfoLayout(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.sp_food_info_layout, this);
        ViewInjector.inject(this);
        setOrientation(VERTICAL);

        ViewUtils.expandTouchArea(vAdd, 20);
        ViewUtils.expandTouchArea(vMinus, 20);
        // The controller takes over the add, quantity, minus and min-purchase views, so count
        // logic lives there rather than in this layout.
        controller = new FoodCountController(vAdd, vQuantity, vMinus, vMinPurchase);
        controller.setMode(4);
    }

    public void bind(final Shop2 shop, final Food food) {

        this.shop = shop;
        this.food = food;

        cartTracker = new CartTracker(ActivityUtils.getActivity(this));

        Drawable drawable = null;
        // Each attribute is checked in order, and a later badge match replaces an earlier
        // drawable, so only one badge icon is shown. The third text only turns the spicy icon
        // visible; this loop never hides it.
        for (FoodAttribute attr : food.getAttributes()) {
            if (TextUtils.equals("新", attr.getText())) {
                drawable = ResourceUtils.getDrawable(R.drawable.sp_food_icon_new_rect);
            } else if (TextUtils.equals("招牌", attr.getText())) {
                drawable = ResourceUtils.getDrawable(R.drawable.sp_food_icon_sign_rect);
            } else if (TextUtils.equals("辣", attr.getText())) {
                vPeppery.setVisibility(View.VISIBLE);
            }
        }

        if (drawable != null) {
            // Two leading spaces are added and the span covers only index 0, so the first space is
            // drawn as the icon and the second acts as a gap. For name "X" the text becomes "  X"
            // with the icon at char 0.
            SpannableString spannableString = new SpannableString("  " + food.getName());
            // Bounds are set to the drawable's intrinsic size so the span has a size to draw at.
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            spannableString.setSpan(new DrawableSpan(drawable), 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            vFoodName.setText(spannableString);
        } else {
            vFoodName.setText(food.getName());
        }

        FoodStockUtils.showSaleInfo(food, vSaleInfo, 4);
        vPrice.setText(PriceFormatter.format(food));

        String stockText = FoodStockUtils.getStockText(food);
        if (StringUtils.isNotEmpty(stockText)) {
            vStock.setText(stockText);
            vStock.setVisibility(View.VISIBLE);
        } else {
            vStock.setVisibility(View.GONE);
        }
        vPromotionAndLimit.update(food.getPromotion(), food.getLimitationText(), false, food.getPromotionDiscount());
        // The featured badge is only switched when the promotion view ended up hidden; while the
        // promotion shows, the featured view keeps whatever visibility it already had.
        if (vPromotionAndLimit.getVisibility() != View.VISIBLE) {
            vFeatured.setVisibility(food.isFeatured() ? View.VISIBLE : View.GONE);
        }

        updateStock();

    }

    public void setDividerAlpha(float alpha) {
        // Only an alpha of exactly 1 shows the divider; any other value, such as 0.99, makes it
        // fully transparent.
        vDivider.setAlpha(alpha != 1 ? 0 : 1);
    }

    public View getAddView() {
        return vAdd;
    }

    private void updateStock() {
        // Passes the delivery-area and open-for-business flags with the food, so the controller
        // can enable or disable adding by shop state as well as stock.
        controller.update(food, shop.isInDeliveryArea(), shop.isInBusiness());
    }

    public void setOnSkuClickListener(FoodCountController.OnSkuClickListener listener) {
        controller.setOnSkuClickListener(listener);
    }

    public void setOnFoodItemOperationListener(FoodActionListener listener) {
        controller.setFoodActionListener(listener);
    }

    public void refreshCart() {
        if (cartTracker != null) {
            // Pushes the controller's current count to the cart tracker created in bind.
            cartTracker.updateCount(controller.getCount());
        }
    }

    public void onEvent(CartChangedEvent event) {
        // Events for other shops are ignored, so many of these views can listen on the bus at
        // once.
        if (food != null && shop != null && StringUtils.equals(event.getShopId(), shop.getId())) {
            updateStock();
        }
    }

    public void onEvent(ShopUpdateEvent event) {
        if (food != null && shop != null && StringUtils.equals(event.getShopId(), shop.getId())) {
            updateStock();
        }
    }

    public void onEvent(FoodIdEvent event) {
        // Passes the current count along with whether the event's food ids equal this food's ids,
        // compared with equals.
        AddViewHelper.update(cartTracker, controller.getCount(), food.getFoodIds().equals(event.getFoodIds()));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registration is tied to the attach and detach callbacks so a detached view stops
        // receiving events.
        EventBusHolder.getDefault().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBusHolder.getDefault().unregister(this);
    }
}
