/*
 * Renders one food's details in a vertical LinearLayout: the name with an optional tag image,
 * price, stock, coupon text, promotions, a hand-price line and a cart operation view. The
 * constructor inflates one of two layouts, chosen by a feature toggle, and injects the bound
 * views. update(shop, food, isBatch) must be called before any data shows; it stores the shop and
 * food that every later refresh reads. While attached, the view listens on EventBus2, refreshing
 * the operation view on cart or shop changes for its shop and fading the hand-price line once the
 * cart holds items.
 */
package me.ele.shopping.ui.food;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.List;

import me.ele.base.EventBus2;
import me.ele.base.ViewInjector;
import me.ele.base.image.ImageLoadCallback2;
import me.ele.base.image.ImageLoader;
import me.ele.base.utils.CollectionUtils2;
import me.ele.base.utils.ColorUtils;
import me.ele.base.utils.DensityUtils;
import me.ele.base.utils.StringUtils2;
import me.ele.cart.CartChangeEvent;
import me.ele.cart.CartManager;
import me.ele.cart.model.ShoppingCart;
import me.ele.cart.model.CartSummary;
import me.ele.cart.operation.custom.FoodOperationListener;
import me.ele.cart.operation.custom.SkuClickListener;
import me.ele.cart.view.utils.AddFoodAnimator;
import me.ele.component.widget.NumTextView;
import me.ele.service.cart.event.CartChangedEvent;
import me.ele.shopping.R;
import me.ele.shopping.biz.model.Food;
import me.ele.shopping.biz.model.FoodCategory;
import me.ele.shopping.biz.model.Shop;
import me.ele.shopping.biz.model.FoodItem2;
import me.ele.shopping.event.FoodFilterEvent;
import me.ele.shopping.event.ShopEvent;
import me.ele.shopping.ui.shop.FoodItemPromotionLayoutWrapper;
import me.ele.shopping.ui.shop.ShopFoodOperationView;
import me.ele.shopping.ui.shop.classic.view.FoodItemPromotionHelper;
import me.ele.shopping.ui.shop.classic.view.StockViewHelper;
import me.ele.shopping.utils.FeatureToggle;
import me.ele.shopping.utils.PriceFormatter;
import me.ele.order.ui.detail.span.DrawableSpan;

public class FoodInfoLayout extends LinearLayout {
    /**
     * These public fields are assigned and cleared directly by FoodInfoLayout_ViewBinding, so both
     * inflated layouts must contain every id bound here.
     */
    @BindView(R.id.coupon_text)
    public TextView vCouponText;
    @BindView(R.id.coupon_price_text)
    public TextView vCouponPriceText;
    @BindView(R.id.food_name)
    public TextView vFoodName;
    @BindView(R.id.peppery)
    public ImageView vPeppery;
    @BindView(R.id.sale_info)
    public TextView vSaleInfo;
    @BindView(R.id.price)
    public NumTextView vPrice;
    @BindView(R.id.promotion_container)
    public LinearLayout promotionContainer;
    @BindView(R.id.stock)
    public TextView vStock;
    @BindView(R.id.food_item_promotion_layout)
    public FoodItemPromotionLayoutWrapper vFoodItemPromotionLayout;
    @BindView(R.id.deliver_alone_text_view)
    public TextView deliverAloneTextView;
    @BindView(R.id.v_featured)
    public FoodFeaturedView vFeatured;
    @BindView(R.id.food_operation_view)
    public ShopFoodOperationView foodOperationView;
    @BindView(R.id.layout_hand_price)
    public LinearLayout handPriceLayout;
    @BindView(R.id.tv_hand_price)
    public TextView handPriceText;

    /**
     * mShop and mFood stay null until the first update, and the event handlers return early while
     * they are null.
     */
    private Shop mShop;
    private Food mFood;
    /**
     * Read once at construction; it picks the layout and the promotion style, and it is the only
     * gate for the deliver-alone text.
     */
    private boolean useShopV90;

    /**
     * Created once over promotionContainer, then reset and rebound on every update so a reused
     * view does not keep the previous food's promotion.
     */
    public FoodItemPromotionHelper mShopMenuFoodItemViewPromotionHelper;

    static {
        ReportUtil.addClassCallTime(-128085877);
    }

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


    /**
     * Inflates into this view, then injects before any bound field is touched; the helper and the
     * operation view below depend on the injected fields.
     */
    private void initView() {
        useShopV90 = FeatureToggle.isEnabled();
        inflate(getContext(), useShopV90 ? R.layout.layout_food_info_v9 : R.layout.layout_food_info, this);
        ViewInjector.inject(this);
        setOrientation(LinearLayout.VERTICAL);

        mShopMenuFoodItemViewPromotionHelper = new FoodItemPromotionHelper(promotionContainer)
                .setEnabled(true).setV90Style(useShopV90);
        // INVISIBLE rather than GONE keeps the operation views' space in the layout until update
        // fills them.
        foodOperationView.setOperationViewsVisibility(View.INVISIBLE);
    }


    /**
     * Sets each section in a fixed order: price, name, tags, then a reset of every
     * promotion-related view before one of two branches re-shows the relevant ones. The operation
     * view is refreshed only when isBatch is false, and the hand-price line comes last.
     */
    public void update(Shop shop, Food food, boolean isBatch) {
        this.mShop = shop;
        this.mFood = food;
        updatePrice();

        mFood.getAttributes().iterator();
        // The tag image loads asynchronously, so the plain name set below is shown first. The
        // posted runnable later replaces it, and because it reads the mFood field, it uses
        // whichever food is bound when it runs.
        if (mFood.tag != null && mFood.tag.detailTag != null && StringUtils2.isNotEmpty(mFood.tag.detailTag.imageHash)) {
            ImageLoader.load(mFood.tag.detailTag.imageHash).setCallback(new ImageLoadCallback2() {
                @Override
                public void onSuccess(@NonNull final BitmapDrawable drawable) {
                    vFoodName.post(new Runnable() {
                        @Override
                        public void run() {
                            // The first of the two spaces is covered by the drawable span over
                            // range 0 to 1; the second keeps a gap before the name. Bounds are set
                            // to the intrinsic size so the span has a measurable width.
                            final SpannableString ss = new SpannableString("  " + mFood.getName());
                            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                            ss.setSpan(new DrawableSpan(drawable), 0, 1, SpannableString.SPAN_INCLUSIVE_EXCLUSIVE);
                            vFoodName.setText(ss);
                        }
                    });
                }
            }).start();

        }
        vFoodName.setText(mFood.getName());
        vPeppery.setVisibility(mFood.hasPeppery() ? VISIBLE : GONE);
        FoodTagBinder.bind(mFood, vSaleInfo, View.GONE);



        // Hides every promotion view first, because the branch below shows only the views that
        // apply to this food.
        vStock.setVisibility(GONE);
        vCouponText.setVisibility(GONE);
        vFoodItemPromotionLayout.setVisibility(GONE);
        promotionContainer.setVisibility(GONE);
        mShopMenuFoodItemViewPromotionHelper.reset();

        FoodItem2 spec = mFood.findFirstSpecFood();

        // A first spec with a brand-member tag uses only the helper's promotion container.
        // Otherwise stock, coupon and the item promotion layout are used.
        if (spec != null && spec.getBrandMemberTag() != null) {
            promotionContainer.setVisibility(VISIBLE);
            mShopMenuFoodItemViewPromotionHelper.bind(mFood, spec);

        } else {
            vStock.setVisibility(VISIBLE);
            vCouponText.setVisibility(GONE);
            vFoodItemPromotionLayout.setVisibility(VISIBLE);

            updateCouponTextView();
            updateStock();
            if (useShopV90)
                updateDeliverAlone();
            // Only one badge is shown: the promotion layout is updated only when no coupon text is
            // visible, and the featured mark only when that layout ends up hidden.
            if (vCouponText.getVisibility() == GONE) {
                vFoodItemPromotionLayout.update(mFood);
                if (!vFoodItemPromotionLayout.visible()) {
                    vFeatured.setVisibility(mFood.isFeatured() ? VISIBLE : GONE);
                }
            }
        }

        // In batch mode the operation view is shifted one screen width to the right and not
        // updated.
        if (isBatch) {
            foodOperationView.setTranslationX(DensityUtils.getScreenWidth());
        } else {
            updateOperationView();
        }


        // GONE when the food has no hand price. INVISIBLE keeps its space while the shop's cart
        // has items, and VISIBLE only when the cart total is 0.
        handPriceLayout.setVisibility(GONE);
        CartSummary cart = CartManager.getInstance().getCart(food.getShopId());
        if (!TextUtils.isEmpty(food.getHandPrice())) {
            handPriceLayout.setVisibility(INVISIBLE);
            if (cart.getTotalQuantity() < 1) {
                handPriceLayout.setVisibility(VISIBLE);
                updateHandPriceLayout();
            }

        }
    }


    private void updatePrice() {
        vPrice.setText(PriceFormatter.format((FoodItem2) mFood));
    }

    private void updateDeliverAlone() {
        deliverAloneTextView.setVisibility(mFood.isDeliverAlone() ? GONE : VISIBLE);
    }



    private void updateStock() {
        StockViewHelper.bindStock(vStock, mFood);
    }

    /**
     * Shows coupon text only for coupon-category foods whose coupon content is non-empty, and
     * shows the price text only inside that case; both views start hidden so stale values do not
     * remain.
     */
    private void updateCouponTextView() {
        vCouponPriceText.setVisibility(GONE);
        vCouponText.setVisibility(GONE);
        if (mFood.isCategory(FoodCategory.ActivityType.COUPON)) {
            Food.TMenuCoupon tMenuCoupon = mFood.getTMenuCoupon();
            if (tMenuCoupon != null) {
                String couponContent = tMenuCoupon.getCouponContent();
                if (StringUtils2.isNotEmpty(couponContent)) {
                    vCouponText.setText(couponContent);
                    vCouponText.setVisibility(VISIBLE);

                    if (StringUtils2.isNotEmpty(tMenuCoupon.getPriceText())) {
                        vCouponPriceText.setText(tMenuCoupon.getPriceText());
                        // The price text takes its color from the food theme's text color.
                        vCouponPriceText.setTextColor(ColorUtils.getColor(mFood.getTheme().getTextColor()));
                        vCouponPriceText.setVisibility(VISIBLE);
                    }
                }
            }
        }
    }

    public View getOperationView() {
        return foodOperationView;
    }

    public void setAddFoodAnimator(AddFoodAnimator addFoodAnimator) {
        foodOperationView.setAddFoodAnimation(addFoodAnimator);
    }

    /**
     * Builds the operation view's extra info, then updates it with the shop's delivery-area and
     * business state. The position comes from findFoodIndex and is passed 1-based.
     */
    private void updateOperationView() {
        int position = findFoodIndex();
        ShopFoodOperationView.ExtraInfoBuilder.Builder builder =
                ShopFoodOperationView.ExtraInfoBuilder.obtain();
        builder.setType(mFood.isTyingFood() ? 2 : 0)
                .setFlag(4)
                .setImageUrl(mFood.getImageUrl());
        // A missing index (-1) leaves the position unset. For example, index 1 is sent as position
        // 2.
        if (position >= 0) {
            builder.setPosition(position + 1);
        }
        foodOperationView.setExtraInfo(builder.build());

        foodOperationView.update(mFood, mShop.isInDeliveryArea(), mShop.isInBusiness());

    }


    /**
     * Called from update and from the cart-change handler; it prefixes the yen sign to the raw
     * hand-price string.
     */
    public void updateHandPriceLayout() {
        String price = "¥" + mFood.getHandPrice();
        handPriceText.setText(price);
    }

    /**
     * Returns the 0-based index of the first food in the food's own category whose item id equals
     * this food's, skipping null entries. For example, with foods [A, B, C] and a match on B it
     * returns 1. It returns -1 when there is no food, no category, an empty list or no match.
     */
    private int findFoodIndex() {
        if (mFood == null) return -1;
        FoodCategory category = mFood.getBelongFoodCategory();
        if (category == null) return -1;

        List<Food> foods = category.getFoods();
        if (CollectionUtils2.isNotEmpty(foods)) {
            for (int i = 0; i < foods.size(); i++) {
                Food food = foods.get(i);
                if (food == null) continue;
                if (StringUtils2.equals(food.getItemId(), mFood.getItemId())) {
                    return i;
                }
            }
        }
        return -1;
    }


    public void setOnSkuClickListener(SkuClickListener listener) {
        foodOperationView.setOnSkuClickListener(listener);
    }

    public void setOnFoodItemOperationListener(FoodOperationListener listener) {
        foodOperationView.setOnFoodOperationListener(listener);
    }

    /**
     * Cart and shop events refresh the operation view only when the event's shop id equals the
     * bound shop's id.
     */
    public void onEvent(CartChangedEvent event) {
        if (mFood == null || mShop == null) return;
        if (StringUtils2.equals(event.getShopId(), mShop.getId())) {
            updateOperationView();
        }
    }

    public void onEvent(final ShopEvent event) {
        if (mFood == null || mShop == null) return;
        if (StringUtils2.equals(event.getShopId(), mShop.getId())) {
            updateOperationView();
        }
    }

    /**
     * The operation view is marked selected when the event's food id list equals this food's.
     */
    public void onEvent(FoodFilterEvent event) {
        if (mFood == null) return;
        FoodViewHelper.setSelected(foodOperationView, mFood.getFoodIds().equals(event.getFoodIds()));
    }

    /**
     * Driven by the cart contents: with a hand price, a cart holding items fades the line out and
     * an empty cart restores it; without a hand price the line is removed.
     */
    public void onEvent(CartChangeEvent event) {
        if (null == mFood)
            return;
        ShoppingCart shoppingCart = event.getCart();
        if (shoppingCart == null)
            return;
        if (!TextUtils.isEmpty(mFood.getHandPrice())) {
            if (shoppingCart.getTotalQuantity() > 0) {
                // Fades alpha to 0 over 500 ms and sets INVISIBLE at the end, so the line keeps
                // its space.
                handPriceLayout
                        .animate()
                        .alpha(0)
                        .setDuration(500)
                        .setListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                handPriceLayout.setVisibility(INVISIBLE);
                            }
                        });
            } else {
                // Alpha is reset to 1 first, because an earlier fade left it at 0 and VISIBLE
                // alone would still draw nothing.
                handPriceLayout.setAlpha(1);
                updateHandPriceLayout();
                handPriceLayout.setVisibility(VISIBLE);
            }
        } else {
            handPriceLayout.setVisibility(GONE);
        }
    }


    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Events are received only while attached; the unregister in onDetachedFromWindow pairs
        // with this registration.
        EventBus2.getDefault().register(this);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus2.getDefault().unregister(this);
    }
}
