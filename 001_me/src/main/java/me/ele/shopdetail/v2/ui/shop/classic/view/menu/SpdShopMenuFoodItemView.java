/*
 * Renders one food row of a shop menu from a MenuItemData and keeps it in step with cart, shop and
 * selection changes. initialize stores the item data and shop, then calls update to fill the name,
 * description, price, logo, promotion and special-price areas. It also installs a click handler
 * that opens the food page and sends tracking, and records an exposure. update reads mItemData and
 * shop, so it must run after they are set. The onEvent overloads refresh the add-to-cart control
 * and special-price bar, and onLayout pushes the price row down to line up with the logo.
 */
package me.ele.shopdetail.v2.ui.shop.classic.view.menu;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.v4.util.ArrayMap;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.internal.DebouncingOnClickListener;

import com.alibaba.fastjson.JSON;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

import me.ele.base.AppEventBus;
import me.ele.base.ViewInjector;
import me.ele.base.image.ImageLoader2;
import me.ele.base.image.ImageTarget;
import me.ele.base.image.ImageUrlBuilder;
import me.ele.base.utils.ColorUtils;
import me.ele.base.utils.ContextUtils;
import me.ele.base.utils.DensityUtils;
import me.ele.base.utils.MainHandlerHolder;
import me.ele.base.utils.ResourceUtils;
import me.ele.base.utils.SpmTracker;
import me.ele.base.utils.StringUtils2;
import me.ele.base.utils.TrackUtils2;
import me.ele.cart.CartManager;
import me.ele.cart.CartUpdateEvent;
import me.ele.cart.biz.model.CartSummary;
import me.ele.cart.biz.model.PriceTextFormatter;
import me.ele.cart.biz.model.StyledText;
import me.ele.cart.model.ShopCart;
import me.ele.cart.operation.custom.FoodOperationListener;
import me.ele.cart.util.CartUtils;
import me.ele.component.widget.NumTextView;
import me.ele.homepage.utils.ColorParser;
import me.ele.service.account.AccountService;
import me.ele.service.cart.event.CartChangeEvent;
import me.ele.service.shopping.model.PriceDesc;
import me.ele.shopdetail.R;
import me.ele.shopdetail.v2.ui.shop.classic.converter.SpecFoodConverter;
import me.ele.shopdetail.v2.ui.shop.classic.widget.FoodOperationHelper;
import me.ele.shopdetail.v2.ui.shop.classic.widget.SpdShopFoodOperationViewWithSetMeal;
import me.ele.shopdetail.v2.ui.shop.classic.widget.SpdShopFoodOperationViewWithSetMeal.ExtraInfo;
import me.ele.shopping.biz.model.FoodCategories;
import me.ele.shopping.biz.model.Shop;
import me.ele.shopping.biz.model.FoodItem2;
import me.ele.shopping.event.FoodSelectEvent;
import me.ele.shopping.event.ShopEvent;
import me.ele.shopping.event.TyingFoodEvent;
import me.ele.shopping.ui.food.FoodActivity;
import me.ele.shopping.ui.food.FoodAnimationHelper;
import me.ele.shopping.ui.food.FoodFeaturedView;
import me.ele.shopping.ui.food.FoodPageTracker;
import me.ele.shopping.ui.food.FoodPageTracker.FoodPageParams;
import me.ele.shopping.ui.food.FoodPageTracker.FoodPageParams.FoodPageParamsBuilder;
import me.ele.shopping.ui.food.FoodSaleInfoHelper;
import me.ele.shopping.ui.food.setmeal.SetMealUtils;
import me.ele.shopping.ui.shop.FoodItemPromotionLayoutWrapper;
import me.ele.shopping.ui.shop.FoodItemPromotionTopTagView;
import me.ele.shopping.ui.shop.classic.view.FoodPromotionHelper;
import me.ele.shopping.ui.shop.classic.view.StockViewHelper;
import me.ele.shopping.ui.shop.classic.widget.FoodLogoLayout;
import me.ele.shopping.ui.shop.view.menu.FoodMenuBuilder;
import me.ele.shopping.ui.shop.view.menu.MenuCategory;
import me.ele.shopping.ui.shop.view.menu.MenuItemContract;
import me.ele.shopping.ui.shop.view.menu.MenuItemData;
import me.ele.shopping.ui.shop.view.menu.ShopMenuBuilder;
import me.ele.shopping.ui.shop.view.menu.TitledMenuCategory;
import me.ele.shopping.utils.FoodUtils;
import me.ele.shopping.utils.ShopVersionUtils;
import me.ele.shopping.widget.ColorBorderTextView;
import me.ele.shopping.widget.IconSpan;

/**
 * Implements the menu item contract: the list passes a MenuItemData to initialize and reads it
 * back through getItemData.
 */
public class SpdShopMenuFoodItemView extends RelativeLayout implements MenuItemContract.ItemView<MenuItemData> {

    @BindView(R.id.bt_food_operation)
    public SpdShopFoodOperationViewWithSetMeal foodOperationView;
    @BindView(R.id.iv_blade)
    public ImageView pepperyImage;
    @BindView(R.id.tv_featured)
    public FoodFeaturedView featuredView;
    @BindView(R.id.tv_stock)
    public TextView stockView;
    @BindView(R.id.tv_name)
    public TextView nameView;
    @BindView(R.id.tv_description)
    public ColorBorderTextView desView;
    @BindView(R.id.tv_self_delivery)
    public TextView deliverAloneTextView;
    @BindView(R.id.l_food_price)
    public NumTextView priceView;
    @BindView(R.id.tv_coupon)
    public TextView couponTextView;
    @BindView(R.id.tv_coupon_price)
    public TextView couponPriceTextView;
    @BindView(R.id.bottom_layout)
    public View bottomLayout;
    /**
     * Special-price bar with three states: GONE when the food has no hand price, INVISIBLE (space
     * kept) while the shop cart holds items, and VISIBLE with the price while the cart is empty.
     */
    @BindView(R.id.hand_price_layout)
    public LinearLayout handPriceLayout;
    @BindView(R.id.text_hand_price)
    public TextView handPriceText;
    @BindView(R.id.tv_sale_info)
    public TextView saleInfoView;
    @BindView(R.id.food_logo_layout)
    public FoodLogoLayout foodLogoLayout;
    @BindView(R.id.cold_box_deliver)
    public ImageView coldBoxDeliverView;
    @BindView(R.id.food_item_promotion_layout)
    public FoodItemPromotionLayoutWrapper foodItemPromotionLayout;
    /**
     * Created on the first update and then moved between promotionContainer and
     * promotionStockLayout by addTopTagView, depending on which area a food uses.
     */
    public FoodItemPromotionTopTagView mTopTagView;
    /**
     * Bound to promotionContainer and used only on the brand-member branch of update; it is reset
     * on every update.
     */
    public FoodPromotionHelper mShopMenuFoodItemViewPromotionHelper;


    /**
     * Set by update and read by nearly every other method, so those methods must not run before
     * the first update.
     */
    public FoodItem2 food;
    public MenuItemData mItemData;

    /**
     * May be null; updateFoodOperationView then treats the shop as outside the delivery area and
     * closed, and dispatchShowTyingFoodEvent posts nothing.
     */
    @Nullable
    public Shop shop;
    @BindView(R.id.food_promotion)
    public ViewGroup promotionContainer;
    @BindView(R.id.food_stock_info)
    public ViewGroup promotionStockLayout;
    @Inject
    public AccountService userService;


    /**
     * Read once per instance; it picks the layout and promotion style and enables the
     * deliver-alone label in updatePromotionStockLayout.
     */
    public boolean useShopV90 = ShopVersionUtils.isV90();

    public SpdShopMenuFoodItemView(Context context) {
        this(context, null);
    }

    public SpdShopMenuFoodItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SpdShopMenuFoodItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Every id bound by the fields above must exist in both layouts, because either one can be
        // inflated here.
        inflate(context, useShopV90 ? R.layout.spd_food_list_item_v90 : R.layout.spd_food_list_item, this);
        // Clipping is turned off so children can draw outside their bounds, for example
        // bottomLayout after onLayout shifts it.
        setClipChildren(false);
        setClipToPadding(false);
        // Injection must finish before the next lines, which already use the bound
        // foodOperationView and promotionContainer.
        ViewInjector.inject(this);
        ViewInjector.inject((Object) this);
        // Uses 10dp horizontal padding, a dimension resource for the top, and no bottom padding.
        setPadding(DensityUtils.dpToPx(10), ResourceUtils.getDimen(R.dimen.sp_shop_menu_food_item_view_padding_tb), DensityUtils.dpToPx(10), 0);
        // When the add-button animation ends, a tying-food event may be posted;
        // dispatchShowTyingFoodEvent decides whether it is.
        foodOperationView.setAddViewAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                dispatchShowTyingFoodEvent();
            }
        });
        mShopMenuFoodItemViewPromotionHelper = new FoodPromotionHelper(promotionContainer).setShowTopTag(true).setV90Style(useShopV90);
    }

    public void update(FoodItem2 food, boolean highlight) {
        // The highlight flag is stored on the food model itself; updateBackground and
        // updateFoodOperationView read it back from there.
        food.setHighlight(highlight);
        this.food = food;
        updatePrice();
        updateBackground();
        updateFoodLogo();
        updateColdBoxDeliver();
        updateFoodNameAndDescription();
        FoodSaleInfoHelper.bindSaleInfo(food, saleInfoView, View.GONE);
        // Both promotion areas are hidden first, and the branch below shows exactly one of them
        // again.
        promotionContainer.setVisibility(GONE);
        promotionStockLayout.setVisibility(GONE);

        if (mTopTagView == null) {
            mTopTagView = new FoodItemPromotionTopTagView(getContext());
        }
        // While a top tag shows, the promotion layout hides its own discount; without a tag the
        // discount shows.
        boolean hasTopTag = food.mTopTag != null;
        if (hasTopTag) {
            mTopTagView.setData(food.mTopTag);
            mTopTagView.setVisibility(VISIBLE);
            foodItemPromotionLayout.setShowDiscount(false);
        }
        else {
            mTopTagView.setVisibility(GONE);
            foodItemPromotionLayout.setShowDiscount(true);
        }

        mShopMenuFoodItemViewPromotionHelper.reset();
        // A brand-member tag on the converted spec food sends the row to promotionContainer;
        // otherwise the stock/coupon area is used.
        FoodItem2 specFood = new SpecFoodConverter(food).convert();
        if (specFood != null && specFood.getBrandMemberTag() != null) {
            promotionContainer.setVisibility(VISIBLE);
            addTopTagView(promotionContainer);
            mShopMenuFoodItemViewPromotionHelper.bind(food, specFood);
        }
        else {
            // Children are hidden before the tag is inserted, so updatePromotionStockLayout starts
            // from all-GONE and turns on only what applies.
            promotionStockLayout.setVisibility(VISIBLE);
            hideChildrenForPromotionStockLayout();
            addTopTagView(promotionStockLayout);
            updatePromotionStockLayout();
        }

        //特价栏
        handPriceLayout.setVisibility(GONE);
        ShopCart shopCart = CartManager.getInstance().getCart(food.getShopId());
        // For example, with hand price "9.9" and a cart total of 0 the bar shows "¥9.9"; with a
        // total of 2 it stays INVISIBLE; with an empty hand price it stays GONE.
        if (!TextUtils.isEmpty(food.getHandPrice())) {
            //购物车为空时才显示特价
            handPriceLayout.setVisibility(INVISIBLE);
            if (shopCart.getTotalQuantity() < 1) {
                handPriceLayout.setVisibility(VISIBLE);
                updateHandPriceLayout();
            }
        }

        // Takes the category, a tying flag (1 or 0), the brand-decorated marker, the hot/promotion
        // category name, the image URL, the in-category index and the 1-based item index.
        // mItemData must already be non-null here, because getItemIndex is called on it directly.
        foodOperationView.setExtraInfo(ExtraInfo.newBuilder()
                .getSource(this.food.getCategoryByFood(this.food))
                .getType(this.food.isTyingFood() ? 1 : 0)
                .getType(this.shop != null ? (this.shop.isBrandDecoratedShop() ? "示例品牌菜单" : "") : "")
                .getSource(this.food.isInHotOrPromotionCategory() ? this.food.getCategoryName() : "")
                .getModule(this.food.getImageUrl())
                .getModuleName(indexInCategory(mItemData))
                .getModule((mItemData.getItemIndex() + 1))
                .build());
        updateFoodOperationView();
    }

    /**
     * A view can have only one parent, so the tag is detached from its current one before being
     * added here. It is inserted at index 0, the first child.
     */
    public void addTopTagView(ViewGroup parent) {
        if (mTopTagView.getParent() instanceof ViewGroup) {
            ((ViewGroup) mTopTagView.getParent()).removeView(mTopTagView);
        }
        mTopTagView.setVisibility(VISIBLE);
        mTopTagView.setData(food.mTopTag);
        parent.addView(mTopTagView, 0);
        // Only margin-capable layout params get the 4dp end margin; other param types are set back
        // unchanged.
        ViewGroup.LayoutParams params = mTopTagView.getLayoutParams();
        if (params instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) params;
            mlp.setMarginEnd(DensityUtils.dpToPx(4));
        }
        mTopTagView.setLayoutParams(params);
    }

    /**
     * Also hides the top tag if it is already a child; addTopTagView makes it visible again
     * afterwards.
     */
    public void hideChildrenForPromotionStockLayout() {
        int count = promotionStockLayout.getChildCount();
        for (int i = 0; i < count; i++) {
            promotionStockLayout.getChildAt(i).setVisibility(GONE);
        }
    }

    private void updateBackground() {
        setBackgroundResource(food.isHighlight() ? R.drawable.sp_selector_hightlight_food_list_item : R.drawable.sp_selector_food_list_item);
    }

    private void updateFoodLogo() {
        foodLogoLayout.update(this.food);
    }

    private void updateColdBoxDeliver() {
        // The cold-box badge is loaded at 44x13 only when an image URL is present; otherwise it is
        // removed from layout.
        if (StringUtils2.isNotEmpty(this.food.getColdBoxDeliverImage())) {
            ImageLoader2.load(ImageUrlBuilder.of(food.getColdBoxDeliverImage()).size(44, 13)).into(coldBoxDeliverView);
            coldBoxDeliverView.setVisibility(VISIBLE);
        }
        else {
            coldBoxDeliverView.setVisibility(GONE);
        }
    }

    public void updateFoodNameAndDescription() {
        Drawable iconDrawable = foodLogoLayout.getIconDrawable();
        if (iconDrawable != null) {
            // The two leading spaces give the icon a slot: the span covers index 0 and the second
            // space is the gap. "Rice" becomes "  Rice" with the icon over the first character.
            SpannableString ss1 = new SpannableString("  " + food.getName());
            // A drawable needs bounds before the span can draw it, so its intrinsic size is used.
            iconDrawable.setBounds(0, 0, iconDrawable.getIntrinsicWidth(), iconDrawable.getIntrinsicHeight());
            ss1.setSpan(new IconSpan(iconDrawable), 0, 1, 0x11);
            nameView.setText(ss1);
        }
        else {
            nameView.setText(food.getName());
        }
        nameView.setEllipsize(TextUtils.TruncateAt.END);
        pepperyImage.setVisibility(food.hasPeppery() ? VISIBLE : GONE);
        // The three branches below style desView differently, so it is reset to the plain state
        // first and no style from an earlier food carries over.
        restoreDescView();
        // Priority order: a recommend description wins over a package description, which wins over
        // the plain description.
        if (SetMealUtils.hasRecommendDesc(food)) {
            FoodItem2.RecommendDesc desc = food.getRecommendDesc();
            int textColor = ColorParser.parseColor(desc.textColor);
            int borderColor = ColorParser.parseColor(desc.border);
            int bgColor = ColorParser.parseColor(desc.bgColor);

            // Recommend mode uses up to three lines in a pill with its own colors, 3dp corners,
            // border width 1, 4dp horizontal padding, and a width that wraps the text.
            desView.setSingleLine(false);
            desView.setMaxLines(3);
            desView.setText(desc.text);
            desView.setTextColor(textColor);
            int px = DensityUtils.dpToPx(3);
            desView.setCornerRadius(px, px, px, px);
            desView.setBorderColor(borderColor);
            desView.setBorderWidth(1);
            desView.setBackgroundColor(bgColor);
            int hInset = DensityUtils.dpToPx(4);
            desView.setPadding(hInset, 0, hInset, 0);
            desView.setAutoHide(false);

            ViewGroup.LayoutParams params = desView.getLayoutParams();
            params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            desView.setLayoutParams(params);

        }
        else if (SetMealUtils.hasPackageDesc(food)) {

            desView.setSingleLine(false);
            desView.setMaxLines(3);
            desView.setTextColor(ColorUtils.parseColor("#CD000000"));

            // The package text is shown as plain text right away; it is replaced by an
            // icon-prefixed version only if the tag image loads.
            final SpannableStringBuilder ssb = new SpannableStringBuilder();
            final String text = SetMealUtils.getPackageText(food);
            if (StringUtils2.isNotEmpty(text)) {
                ssb.append(text);
            }
            desView.setText(ssb);

            // The image is requested at the width and height given by the food's package
            // description.
            ImageLoader2.load(ImageUrlBuilder.of(food.packageDescription.getTagPic()).size(food.packageDescription.getWidth(), food.packageDescription.getHeight())).listener(new ImageTarget() {
                @Override
                public void onSuccess(@Nullable BitmapDrawable bmd) {
                    // With no bitmap the plain package text stays as it is.
                    if (bmd == null) {
                        return;
                    }
                    // Builds the same two-space icon slot as the name, then appends the package
                    // text.
                    SpannableStringBuilder s = new SpannableStringBuilder("  ");
                    Drawable drawable = bmd;
                    drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                    s.setSpan(new IconSpan(drawable), 0, 1, 0x11);
                    String packageText = SetMealUtils.getPackageText(food);
                    if (StringUtils2.isNotEmpty(packageText)) {
                        s.append(packageText);
                    }
                    desView.setText(s);
                }

                @Override
                public void onFailure(Throwable e) {
                    super.onFailure(e);
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                }
            }).start();
        }
        else {
            // Plain mode shows only the first non-empty line. "\nSpicy beef\nLarge" shows "Spicy
            // beef". "\n\n" splits into an empty array, so the whole original string is kept.
            String description = food.getDescription();
            desView.setSingleLine(true);
            desView.setTextColor(getResources().getColor(R.color.color_9));
            if (StringUtils2.isNotEmpty(description)) {
                String[] split = description.split("\n");
                String firstDescription = description;
                for (String part : split) {
                    if (StringUtils2.isNotEmpty(part)) {
                        firstDescription = part;
                        break;
                    }
                }
                desView.setVisibility(VISIBLE);
                desView.setText(firstDescription);
            }
            else {
                desView.setVisibility(GONE);
            }
        }
    }

    /**
     * Returns desView to the plain look: no background, no border, no padding, square corners,
     * full width, and visible.
     */
    private void restoreDescView() {
        desView.setBackgroundColor(0);
        desView.setBorderWidth(0);
        desView.setVisibility(VISIBLE);
        desView.setAutoHide(false);
        desView.setPadding(0, 0, 0, 0);
        desView.setCornerRadius(0, 0, 0, 0);

        ViewGroup.LayoutParams params = desView.getLayoutParams();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;

        desView.setLayoutParams(params);
    }

    /**
     * When the food has no top price description, the empty builder stands in, so only the regular
     * price span is shown.
     */
    public void updatePrice() {
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        SpannableStringBuilder topPrice = food.mTopPriceDesc != null ? PriceTextFormatter.format(toStyledText(food.mTopPriceDesc)) : ssb;
        CharSequence disCount = FoodUtils.getPriceSpan(food, 10, 16);
        priceView.setText(TextUtils.concat(topPrice, disCount));
    }

    /**
     * Returns null for null input; otherwise copies color, text and size into a new StyledText.
     */
    public StyledText toStyledText(PriceDesc priceDesc) {
        if (priceDesc == null) {
            return null;
        }
        StyledText styledText = new StyledText();
        styledText.setColor(priceDesc.textColor);
        styledText.setText(priceDesc.text);
        styledText.setSize(priceDesc.textSize);

        return styledText;
    }

    /**
     * Shows at most one of coupon, promotion or featured, in that order. The promotion layout is
     * updated only when no coupon shows, and featured is checked only when the promotion layout is
     * not visible.
     */
    private void updatePromotionStockLayout() {
        updateCouponTextView();

        if (couponTextView.getVisibility() == GONE) {
            updatePromotionAndLimitation();
            if (!foodItemPromotionLayout.visible()) {
                updateFeatured();
            }
        }
        if (useShopV90) {
            updateDeliverAlone();
        }
        updateStock();
        // visible stays true only when every child is GONE; in that case the whole layout is
        // hidden.
        boolean visible = true;
        int count = promotionStockLayout.getChildCount();
        for (int i = 0; i < count; i++) {
            if (promotionStockLayout.getChildAt(i).getVisibility() != GONE) {
                visible = false;
                break;
            }
        }
        promotionStockLayout.setVisibility(visible ? GONE : VISIBLE);

    }

    /**
     * Both coupon views start hidden. They show only for coupon-category foods with non-empty
     * coupon content, and the price text appears only when present, colored with the food theme.
     */
    private void updateCouponTextView() {
        couponPriceTextView.setVisibility(GONE);
        couponTextView.setVisibility(GONE);
        if (food.isCategory(FoodCategories.Kind.COUPON)) {
            FoodItem2.TMenuCoupon coupon = food.getTMenuCoupon();
            if (coupon != null) {
                String couponContent = coupon.getCouponContent();
                if (StringUtils2.isNotEmpty(couponContent)) {
                    couponTextView.setText(couponContent);
                    couponTextView.setVisibility(VISIBLE);
                    if (StringUtils2.isNotEmpty(coupon.getPriceText())) {
                        couponPriceTextView.setText(coupon.getPriceText());
                        couponPriceTextView.setTextColor(ColorUtils.parseColor(food.getTheme().getColor()));
                        couponPriceTextView.setVisibility(VISIBLE);
                    }
                }
            }
        }
    }

    private void updatePromotionAndLimitation() {
        foodItemPromotionLayout.update(food);
    }

    private void updateFeatured() {
        featuredView.setVisibility(food.isFeatured() ? VISIBLE : GONE);
    }

    private void updateDeliverAlone() {
        deliverAloneTextView.setVisibility(food.isDeliverAlone() ? GONE : VISIBLE);
    }

    public void updateStock() {
        StockViewHelper.bindStock(stockView, food);
    }

    public void updateHandPriceLayout() {
        // Prefixes the yuan sign, so "12.5" is shown as "¥12.5".
        String tt = "¥" + food.getHandPrice();
        handPriceText.setText(tt);
    }

    /**
     * Posts only when the shop is known and this food's cart quantity is exactly 1, so later adds
     * that bring it to 2 or more post nothing.
     */
    final void dispatchShowTyingFoodEvent() {
        if (shop != null && CartUtils.getQuantity(food, shop.getId()) == 1) {
            AppEventBus.getInstance().post(new TyingFoodEvent(food.getShopId(), mItemData));
        }
    }

    @SuppressWarnings("unused")
    public void onEvent(CartChangeEvent event) {
        updateFoodOperationView();
    }

    @SuppressWarnings("unused")
    public void onEvent(ShopEvent event) {
        updateFoodOperationView();
    }

    /**
     * Marks the operation view as selected only when the event's food ids equal this food's ids.
     * The tying check runs 400ms later on the main handler whether or not the row is selected.
     */
    @SuppressWarnings("unused")
    public void onEvent(FoodSelectEvent event) {
        FoodOperationHelper.setSelected(foodOperationView, food.getFoodIds().equals(event.getFoodIds()));
        MainHandlerHolder.handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                dispatchShowTyingFoodEvent();
            }
        }, 400);
    }

    /**
     * The add control gets the highlight or normal background while this food is in the cart, and
     * a transparent one when its quantity is 0.
     */
    private void updateFoodOperationView() {
        foodOperationView.update(food, shop != null ? shop.isInDeliveryArea() : false, shop != null ? shop.isInBusiness() : false);
        int res;
        if (CartUtils.getQuantity(food, food.getShopId()) > 0) {
            res = food.isHighlight() ? R.drawable.sp_background_food_operation_highlight : R.drawable.sp_background_food_operation;
        }
        else {
            res = R.drawable.sp_background_transparent;
        }
        foodOperationView.setBackgroundResource(res);
    }

    @Override
    public void initialize(final MenuItemData itemData) {
        // mItemData and shop are assigned before update, because update reads both.
        mItemData = itemData;
        shop = itemData.getShop();
        update(itemData.getFood(), itemData.isHighlight());
        setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Page params are recorded under a millisecond-time opId, and the same opId is
                // passed to FoodActivity.start.
                FoodPageParams params = new FoodPageParamsBuilder().setDecorView(ContextUtils.getActivity(getContext()).getWindow().getDecorView()).build();
                long opId = System.currentTimeMillis();
                FoodPageTracker.getInstance().record(opId, params);

                FoodActivity.start(getContext(), food, itemData.getRestaurantId(), itemData.getCategoryIndex(), opId,
                        ResourceUtils.getDimen(R.dimen.sp_food_item_image_size));
                FoodAnimationHelper.animateAdd(foodOperationView);

                /**
                 * item点击埋点
                 */
                Map<String, String> args = new ArrayMap<>();
                args.put("item_id", food.getItemId());
                args.put("foodid", food.getDishId());
                args.put("tab_name", food.getCategoryName());
                args.put("block_title", food.getCategoryName());
                args.put("restaurant_id", food.getShopId());
                //food在分类中的index
                int itemIndex = indexInCategory(itemData);

                // Only positive indexes are sent; index 0 and the -1 "not found" value add no
                // index keys.
                if (itemIndex > 0) {
                    args.put("index", String.valueOf(itemIndex));
                    args.put("categoryInnerIndex", String.valueOf(itemIndex));
                }


                if (food != null && food.getBelongFoodCategory() != null) {
                    args.put("tab_type", String.valueOf(food.getBelongFoodCategory().getTypeId()));
                }
                args.put("foodrank_id", food.getFoodRankId());

                if (food.getType() == FoodItem2.Type.TYPE_SET_MEAL_2) {
                    args.put("pattern", "package");
                }
                args.put("specil_celltype", "1");
                // Reflects the bar's state at click time, so an INVISIBLE bar (cart not empty)
                // reports "0".
                args.put("is_speciloffer", (handPriceLayout.getVisibility() == VISIBLE) ? "1" : "0");

                SpmTracker.click(SpdShopMenuFoodItemView.this, "Button-Click_food", args, new SpmTracker.SpmProvider() {
                    @Override
                    public String getSpmc() {
                        return "foodList";
                    }

                    @Override
                    public String getSpmd() {
                        // Reports the item index 1-based, so index 0 becomes "1".
                        return String.valueOf(itemData.getItemIndex() + 1);
                    }
                });

                /**
                 * 商品点击埋点
                 */
                SpmTracker.click(SpdShopMenuFoodItemView.this, "click_item", args, new SpmTracker.SpmProvider() {
                    @Override
                    public String getSpmc() {
                        return "ShopDetail_fooditem";
                    }

                    @Override
                    public String getSpmd() {
                        return String.valueOf(itemData.getItemIndex() + 1);
                    }
                });

                /**
                 * item点击埋点 172
                 */
                Map<String, Object> map = new ArrayMap<>(4);
                map.put("restaurant_id", itemData.getRestaurantId());
                map.put("item_id", food.getItemId());
                map.put("foodid", food.getDishId());
                map.put("video_id", food.getFoodVideoId());
                map.put("user_id", userService.getUserId());
                TrackUtils2.trackEvent(SpdShopMenuFoodItemView.this, 172, map);
                Map<String, Object> map1 = new ArrayMap<>();
                map1.put("restaurant_id", itemData.getRestaurantId());
                map1.put("item_id", food.getItemId());
                map1.put("foodid", food.getDishId());
                map1.put("video_id", food.getFoodVideoId());
                map1.put("user_id", userService.getUserId());
                map1.put("foodrank_id", food.getFoodRankId());
                map1.put("tab_name", food.getCategoryName());
                if (food != null && food.getBelongFoodCategory() != null) {
                    map1.put("tab_type", String.valueOf(food.getBelongFoodCategory().getTypeId()));
                }
                TrackUtils2.trackEvent(SpdShopMenuFoodItemView.this, 104648, map1);
            }
        });

        // Records this dish as exposed on the shop, using tab type 0 when the food has no
        // category.
        if (shop != null) {
            int tabType = food != null && food.getBelongFoodCategory() != null ? food.getBelongFoodCategory().getTypeId() : 0;
            shop.putExposedMenuItem(food.getDishId(), food.getFoodVideoId(), tabType);
        }


        HashMap<String, String> ex = new HashMap<>();
        ex.put("restaurant_id", itemData.getRestaurantId());
        ex.put("item_id", food.getItemId());
        // Sku ids are serialized to a JSON string with fastjson.
        ex.put("sku_id", JSON.toJSONString(food.getSkuIds()));

        ex.put("entitytype", "sku");
        ex.put("block_title", getCateTitle(itemData));
        ex.put("foodid", food.getDishId());
        ex.put("foodrank_id", food.getFoodRankId());
        ex.put("user_id", userService.getUserId());
        ex.put("tab_name", getCateTitle(itemData));
        if (food.getType() == FoodItem2.Type.TYPE_SET_MEAL_2) {
            ex.put("pattern", "package");
        }


        int itemIndex = indexInCategory(itemData);

        if (itemIndex > 0) {
            ex.put("index", String.valueOf(itemIndex));
            ex.put("categoryInnerIndex", String.valueOf(itemIndex));
        }

        if (food != null && food.getBelongFoodCategory() != null) {
            ex.put("tab_type", String.valueOf(food.getBelongFoodCategory().getTypeId()));
        }

        // The "kind" flag looks at food.getSpecFood() directly, not at the converter result used
        // in update.
        if (this.food != null && this.food.getSpecFood() != null && this.food.getSpecFood().mBrandMemberTag != null) {
            ex.put("kind", "1");
        }

        if (food.getCategoryTraceData() != null) {
            ex.put("decorate_content", JSON.toJSONString(food.getCategoryTraceData()));
        }

        if (food.getUtLogMap() != null) {
            ex.put("utLogMap", JSON.toJSONString(food.getUtLogMap()));
        }

        //埋点
        ex.put("tab_index", String.valueOf(itemIndex));
        ex.put("tab_itemindex", String.valueOf(itemIndex));
        if (food != null && food.getType() == FoodItem2.Type.TYPE_SET_MEAL_2) {
            ex.put("pattern", "package");
        }
        ex.put("specil_celltype", "1");
        ex.put("is_speciloffer", (handPriceLayout.getVisibility() == VISIBLE) ? "1" : "0");
        // Sends the exposure event with the same 1-based item position used by the click events.
        SpmTracker.expose(this, "Exposure_item", ex, new SpmTracker.SpmProvider() {
            @Override
            public String getSpmc() {
                return "ShopDetail_fooditem";
            }

            @Override
            public String getSpmd() {
                return itemData.getItemIndex() + 1 + "";
            }
        });
    }

    /**
     * Returns the title only when the active builder (main or sub) is a FoodMenuBuilder with a
     * titled category; otherwise it returns null.
     */
    private String getCateTitle(MenuItemData data) {
        if (data != null) {
            ShopMenuBuilder builder = data.isMainBuilder() ? data.getMainBuilder() : data.getSubBuilder();
            if (builder instanceof FoodMenuBuilder) {
                MenuCategory category = ((FoodMenuBuilder) builder).getCategory();
                if (category instanceof TitledMenuCategory) {
                    return ((TitledMenuCategory) category).getTitle();
                }
            }
        }
        return null;
    }

    /**
     * Returns the 0-based position of data among the builder's items, found through indexOf. It
     * returns -1 for null data, a builder that is not a FoodMenuBuilder, null items, or an item
     * that is absent.
     */
    final int indexInCategory(MenuItemData data) {
        if (data != null) {
            ShopMenuBuilder builder = data.isMainBuilder() ? data.getMainBuilder() : data.getSubBuilder();
            if (builder instanceof FoodMenuBuilder && builder.getItems() != null) {
                return builder.getItems().indexOf(data);
            }
        }
        return -1;
    }

    @Override
    public MenuItemData getItemData() {
        return mItemData;
    }

    /**
     * String-tag events are ignored by this view.
     */
    @Override
    public void onEvent(String tag) {

    }

    /**
     * Passes the listener straight to the add/remove control.
     */
    public void setOnFoodOperationListener(FoodOperationListener listener) {
        foodOperationView.setOnFoodOperationListener(listener);
    }

    /**
     * Adds up the tops of each ancestor of priceView, up to and including bottomLayout, to get the
     * price bottom relative to bottomLayout's parent. For example, price bottom 30, parent top 5
     * and bottomLayout top 60 give 95; with a logo bottom of 110, bottomLayout moves down 15. The
     * offset is applied after super.onLayout, so it is worked out again on each layout pass.
     */
    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        int logoBottom = foodLogoLayout.getBottom();
        View parent = (View) priceView.getParent();
        int priceBottom = priceView.getBottom();
        while (true) {
            priceBottom += parent.getTop();
            if (parent == bottomLayout) {
                break;
            }
            parent = (View) parent.getParent();
        }
        if (foodLogoLayout.getVisibility() == VISIBLE && priceBottom < logoBottom) {
            bottomLayout.offsetTopAndBottom(logoBottom - priceBottom);
        }
    }

    //CartUpdateEvent
    public void onEvent(CartUpdateEvent event) {
        // Returns early before the first update or without a cart summary. With a hand price, a
        // non-empty cart fades the bar out over 500ms and then makes it INVISIBLE, and an empty
        // cart shows it again. Alpha is reset to 1 there because the fade leaves it at 0.
        if (food == null) return;
        CartSummary cart = event.getCart();
        if (cart == null) return;
        if (!TextUtils.isEmpty(food.getHandPrice())) {
            if (cart.getTotalQuantity() > 0) {
                handPriceLayout.animate().alpha(0f).setDuration(500L).setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        handPriceLayout.setVisibility(INVISIBLE);
                    }
                });
            }
            else {
                handPriceLayout.setAlpha(1f);
                updateHandPriceLayout();
                handPriceLayout.setVisibility(VISIBLE);
            }
        }
        else {
            handPriceLayout.setVisibility(GONE);
        }
    }

}
