/*
 * Fills a vertical food-detail block from a Shop2 and a FoodWithSpecs. bind() stores both, then
 * sets the name (with a badge image when an attribute matches), sale info, price, stock, and the
 * promotion and limit row. It then hands the food to the embedded ShopFoodOperationView through
 * refreshOperation(). The view is registered with EventBus2 only while attached to a window, and
 * cart-change and open events for the same shop id re-run refreshOperation() so the operation view
 * follows the cart. Those two event handlers do nothing until bind() has set both shop and food.
 */
package me.ele.shopping.ui.food;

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

import me.ele.AddFoodAnimation;
import me.ele.CartChangedEvent;
import me.ele.FoodOperationListener;
import me.ele.ResourceUtils;
import me.ele.SkuClickListener;
import me.ele.StringUtils2;
import me.ele.base.EventBus2;
import me.ele.base.ViewInjector;
import me.ele.component.widget.NumTextView;
import me.ele.component.widget.RoundButton;
import me.ele.shopping.R;
import me.ele.shopping.biz.model.AttributeBadge;
import me.ele.shopping.biz.model.FoodWithSpecs;
import me.ele.shopping.biz.model.Shop2;
import me.ele.shopping.event.OpenEvent;
import me.ele.shopping.event.StringListHolder;
import me.ele.shopping.ui.shop.ShopFoodOperationView;
import me.ele.shopping.utils.PriceSpanFormatter;
import me.ele.shopping.widget.CenteredImageSpan;

public class FoodInfoLayout extends LinearLayout {
    /**
     * Set only by bind() and null before it; the cart and open event handlers check both before
     * using them.
     */
    private Shop2 shop;
    private FoodWithSpecs food;

    @BindView(R.id.food_name)
    TextView vFoodName;

    @BindView(R.id.peppery)
    ImageView vPeppery;

    @BindView(R.id.sale_info)
    TextView vSaleInfo;

    @BindView(R.id.price)
    NumTextView vPrice;

    @BindView(R.id.stock)
    RoundButton vStock;

    @BindView(R.id.promotion_and_limit)
    FoodPromotionAndLimitView vPromotionAndLimit;

    @BindView(R.id.featured)
    FoodFeaturedView vFeatured;

    @BindView(R.id.divider)
    View vDivider;

    @BindView(R.id.sp_food_operation)
    ShopFoodOperationView foodOperationView;

    public FoodInfoLayout(@NonNull Context context) {
        this(context, null);
    }

    public FoodInfoLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FoodInfoLayout(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // Inflates into this view, so the layout's children become children of this LinearLayout;
        // injection must come after inflation because the bound ids only exist from then on.
        inflate(getContext(), R.layout.sp_food_info_layout, this);
        ViewInjector.inject(this);

        setOrientation(VERTICAL);

        // INVISIBLE rather than GONE hides the operation views but keeps the space they take in
        // the layout.
        foodOperationView.setOperationViewsVisibility(View.INVISIBLE);
    }

    public void bind(Shop2 shop, FoodWithSpecs food) {
        this.shop = shop;
        this.food = food;

        Drawable drawable = null;
        // Every attribute is checked in order and a later match overwrites drawable, so when both
        // image labels are present the last one in the list wins. The third label only makes
        // vPeppery visible; nothing in bind() hides it again.
        for (AttributeBadge badge : this.food.getAttributes()) {
            if (TextUtils.equals("新", badge.getText())) {
                drawable = ResourceUtils.getDrawable(R.drawable.sp_food_icon_new_rect);
            } else if (TextUtils.equals("招牌", badge.getText())) {
                drawable = ResourceUtils.getDrawable(R.drawable.sp_food_icon_sign_rect);
            } else if (TextUtils.equals("辣", badge.getText())) {
                vPeppery.setVisibility(VISIBLE);
            }
        }

        if (drawable != null) {
            // Two leading spaces are added and the image span covers only index 0, so the first
            // space is drawn as the badge and the second stays as a gap. For example, a
            // 5-character name becomes 7 characters, with the image at index 0 and the name
            // starting at index 2.
            SpannableString spannableString = new SpannableString("  " + this.food.getName());
            // Gives the drawable its own intrinsic width and height as the size the span lays out
            // with.
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            spannableString.setSpan(new CenteredImageSpan(drawable), 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            vFoodName.setText(spannableString);
        } else {
            vFoodName.setText(this.food.getName());
        }

        FoodLabelHelper.bindTyingFood(this.food, vSaleInfo, 4);

        vPrice.setText(PriceSpanFormatter.formatFoodPrice(this.food));
        String stockLeft = FoodLabelHelper.formatStockLeft(this.food);
        // Stock text is shown only for food that is not tying food and only when the formatted
        // string is non-empty; otherwise the badge is removed from layout entirely.
        if (!food.isTyingFood() && StringUtils2.isNotEmpty(stockLeft)) {
            vStock.setText(stockLeft);
            vStock.setVisibility(VISIBLE);
        } else {
            vStock.setVisibility(GONE);
        }

        // showDetail is false here, and this bind() overload turns the row GONE when neither the
        // promotion tag nor the limit tag ends up visible.
        vPromotionAndLimit.bind(this.food.getPromotion(), food.getLimitationText(), false, this.food.getPromotionDiscount());
        // vFeatured is updated only when the promotion row is not visible; while the row is
        // visible, vFeatured keeps whatever visibility it had before.
        if (vPromotionAndLimit.getVisibility() != VISIBLE) {
            vFeatured.setVisibility(food.isFeatured() ? VISIBLE : View.GONE);
        }

        refreshOperation();
    }

    public void setDividerAlpha(float alpha) {
        // Any alpha other than exactly 1f hides the divider completely. For example, 0.99f gives 0
        // and 1f gives 1; in-between values are never passed through.
        vDivider.setAlpha(alpha != 1f ? 0f : 1f);
    }

    public View getOperationView() {
        return foodOperationView;
    }

    public void setAddFoodAnimator(AddFoodAnimation addFoodAnimator) {
        foodOperationView.setAddFoodAnimation(addFoodAnimator);
    }

    private void refreshOperation() {
        // 2: tying food, 0: normal food
        foodOperationView.setType(food.isTyingFood() ? 2 : 0);
        // Reads shop and food without null checks, so it may run only after bind(). Delivery-area
        // and business status are read from the shop on every call, so each refresh uses their
        // current values.
        foodOperationView.bindShopFood(food, shop.isInDeliveryArea(), shop.isInBusiness());
    }

    public void setOnSkuClickListener(SkuClickListener skuClickListener) {
        foodOperationView.setOnSkuClickListener(skuClickListener);
    }

    public void setOnFoodItemOperationListener(FoodOperationListener listener) {
        foodOperationView.setOnFoodOperationListener(listener);
    }

    /**
     * Refreshes only when the event's shop id equals the bound shop's id; events arriving before
     * bind() or for other shops are ignored.
     */
    public void onEvent(CartChangedEvent event) {
        if (this.food == null || this.shop == null) {
            return;
        }
        if (StringUtils2.isEqual(event.getShopId(), this.shop.getId())) {
            refreshOperation();
        }
    }

    /**
     * Same guard and shop-id match as the cart event; an open event for this shop rebinds the
     * operation view.
     */
    public void onEvent(OpenEvent event) {
        if (this.food == null || this.shop == null) {
            return;
        }
        if (StringUtils2.isEqual(event.getShopId(), this.shop.getId())) {
            refreshOperation();
        }
    }

    public void onEvent(StringListHolder event) {
        // Passes whether this food's id list equals the event's item list as the flag to
        // AddViewTracker.playAddAnimation; food is read directly, so it must already be bound.
        AddViewTracker.playAddAnimation(foodOperationView, this.food.getFoodIds().equals(event.getItems()));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registration is tied to window attachment and undone in onDetachedFromWindow, so a
        // detached instance receives no bus events.
        EventBus2.getInstance().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus2.getInstance().unregister(this);
    }

}
