/*
 * Renders one food row of a shop menu list and reports its clicks and exposure for analytics.
 * initialize, the MenuItemListener entry point, stores the menu item and its shop and then calls
 * update. update fills the price, logo, name, description, sale info, the promotion or stock
 * badges and the add-to-cart control from the Food. Cart and food events, and the end of the
 * add-button animation, come back into the row to refresh the cart control or to post a
 * ShowTyingFoodEvent when the food's cart count is one. onLayout pushes the bottom price row down
 * when it would otherwise end above the logo.
 */
package me.ele.shopping.ui.shop.classic.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.v4.util.ArrayMap;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.internal.DebouncingOnClickListener;

import com.alibaba.fastjson.JSON;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

import me.ele.base.EventBus2;
import me.ele.base.ViewInjector;
import me.ele.base.image.ImageLoader;
import me.ele.base.image.ImageLoader2;
import me.ele.base.utils.ColorUtils;
import me.ele.base.utils.ContextUtils;
import me.ele.base.utils.DensityUtils;
import me.ele.base.utils.ResourceUtils;
import me.ele.base.utils.StringUtils2;
import me.ele.base.utils.TrackUtils2;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.cart.operation.custom.CartOperationListener;
import me.ele.cart.util.CartFoodUtil;
import me.ele.component.widget.NumTextView;
import me.ele.UserService;
import me.ele.service.cart.event.CartUpdateEvent;
import me.ele.shopping.R;
import me.ele.cart.model.CartProduct;
import me.ele.shopping.biz.model.Food;
import me.ele.shopping.biz.model.MenuCategory;
import me.ele.shopping.biz.model.Shop2;
import me.ele.shopping.event.FoodEvent;
import me.ele.shopping.event.MenuRefreshEvent;
import me.ele.shopping.event.ShowTyingFoodEvent;
import me.ele.shopping.ui.food.FoodPopupManager;
import me.ele.shopping.ui.food.FoodViewHelper;
import me.ele.shopping.ui.food.FoodFeaturedView;
import me.ele.shopping.ui.shop.FoodItemPromotionLayoutWrapper;
import me.ele.shopping.ui.shop.ShopFoodOperationView;
import me.ele.shopping.ui.shop.classic.widget.FoodLogoLayout;
import me.ele.shopping.ui.shop.view.menu.CategoryMenuBuilder;
import me.ele.shopping.ui.shop.view.menu.MenuEntry;
import me.ele.shopping.ui.shop.view.menu.MenuViewBinder;
import me.ele.shopping.ui.shop.view.menu.ShopMenuBuilder;
import me.ele.shopping.ui.shop.view.menu.ShopMenuItem;
import me.ele.shopping.ui.shop.view.menu.TitledMenuItem;
import me.ele.shopping.utils.FeatureToggle;
import me.ele.shopping.utils.PriceFormatter;
import me.ele.order.widget.CenterImageSpan;

public class ShopMenuFoodItemView extends RelativeLayout implements MenuViewBinder.MenuItemListener<ShopMenuItem> {

    /**
     * Value sent as the analytics "pattern" parameter when the food is a TYPE_SET_MEAL_2 set meal.
     */
    private static final String PATTERN_PACKAGE = "package";

    @BindView(R.id.img_logo)
    public FoodLogoLayout foodLogoLayout;

    @BindView(R.id.tv_deliver_alone)
    public TextView deliverAloneTextView;

    @BindView(R.id.tv_cold_box_deliver)
    public ImageView coldBoxDeliverView;

    @BindView(R.id.tv_title)
    public TextView nameView;

    @BindView(R.id.tv_sale_info)
    public TextView saleInfoView;

    @BindView(R.id.tv_description)
    public TextView desView;

    @BindView(R.id.view_featured)
    public FoodFeaturedView featuredView;

    @BindView(R.id.tv_stock)
    public TextView stockView;

    @BindView(R.id.tv_price)
    public NumTextView priceView;

    @BindView(R.id.bottom_layout)
    public View bottomLayout;

    @BindView(R.id.operate_view)
    public ShopFoodOperationView foodOperationView;

    @BindView(R.id.view_peppery)
    public ImageView pepperyImage;

    @BindView(R.id.layout_promotion)
    public FoodItemPromotionLayoutWrapper foodItemPromotionLayout;

    @BindView(R.id.layout_promotion_stock)
    public ViewGroup promotionStockLayout;

    @BindView(R.id.tv_coupon_price)
    public TextView couponPriceTextView;

    @BindView(R.id.tv_coupon)
    public TextView couponTextView;

    @BindView(R.id.promotion_container)
    public ViewGroup promotionContainer;

    /**
     * Filled by ViewInjector.inject in the constructor; the click and exposure tracking read the
     * user id from it.
     */
    @Inject
    public UserService userService;
    /**
     * Drives promotionContainer; built once in the constructor and reset at the start of every
     * update, so a previous food's promotion does not stay on the row.
     */
    public FoodPromotionHelper mShopMenuFoodItemViewPromotionHelper;

    /**
     * Read once per instance; as a field initializer it runs before the constructor body, so the
     * layout choice in inflate already sees it.
     */
    public boolean useShopV90 = FeatureToggle.isShopV90Enabled();

    /**
     * Set by update and read by every helper below, so none of them may run before the first
     * update.
     */
    public Food food;
    private ShopMenuItem mItemData;

    /**
     * Taken from the menu item in initialize; when null the row passes false for both
     * delivery-area and in-business, skips the tying-food event and does not record exposure on a
     * shop.
     */
    @Nullable
    private Shop2 shop;

    public ShopMenuFoodItemView(Context context) {
        this(context, null);
    }

    public ShopMenuFoodItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Order matters: views must be bound before the animator listener and the promotion helper
     * touch foodOperationView and promotionContainer, and injection must happen before any
     * tracking reads userService.
     */
    public ShopMenuFoodItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, useShopV90 ? R.layout.sp_item_view_shop_menu_food_v9 : R.layout.sp_item_view_shop_menu_food, this);
        setClipChildren(false);
        setClipToPadding(false);
        ViewInjector.bindViews(this);
        ViewInjector.inject((Object) this);
        setPadding(DensityUtils.dp2px(10.0f), ResourceUtils.getDimensionPixelSize(R.dimen.sp_food_item_padding), DensityUtils.dp2px(10.0f), 0);
        // When the add-to-cart animation finishes, the cart count is checked to decide whether to
        // post the tying-food event.
        foodOperationView.setAddViewAnimatorListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                dispatchShowTyingFoodEvent();
            }
        });

        mShopMenuFoodItemViewPromotionHelper = new FoodPromotionHelper(promotionContainer).setInShopMenu(true).setUseShopV90(useShopV90);
    }

    /**
     * The highlight flag is written into the Food itself, so updateBackground and
     * updateFoodOperationView read it back from there. The extra info uses shop and mItemData,
     * which only initialize sets, so a direct call keeps the previous item's values.
     */
    public void update(Food food, boolean highlight) {
        food.setHighlight(highlight);
        this.food = food;
        updatePrice();
        updateBackground();
        updateFoodLogo();
        updateColdBoxDeliver();
        updateFoodNameAndDescription();
        FoodViewHelper.bindSaleInfo(food, saleInfoView, GONE);
        // Both badge areas start hidden and only one is revealed: a first spec product with a
        // brand member tag goes to the promotion helper, anything else to the promotion/stock row.
        promotionContainer.setVisibility(View.GONE);
        promotionStockLayout.setVisibility(View.GONE);
        mShopMenuFoodItemViewPromotionHelper.reset();
        CartProduct product = food.findFirstSpecFood();
        if (product != null && product.getBrandMemberTag() != null) {
            promotionContainer.setVisibility(View.VISIBLE);
            mShopMenuFoodItemViewPromotionHelper.update(food, product);
        } else {
            promotionStockLayout.setVisibility(View.VISIBLE);
            updatePromotionStockLayout();
        }
        // The category name is filled only for hot or promotion categories and the menu name only
        // for brand-decorated shops; the index is -1 when the item is not in a category builder,
        // see indexInCategory.
        foodOperationView.setExtraInfo(ShopFoodOperationView.ExtraInfo.builder().getSource(food.getCategoryByFood(food)).setTyingFood(food.
                isTyingFood() ? 1 : 0).setMenuName(shop != null ? (shop.isBrandDecoratedShop() ? "蓝杉菜单" : "") : "").setCategoryName
                (food.isInHotOrPromotionCategory() ? food.getCategoryName() : "").setImageUrl(food.getImageUrl()).setIndex(indexInCategory
                (mItemData)).build());
        updateFoodOperationView();
    }

    private void updateBackground() {
        setBackgroundResource(food.isHighlight() ? R.drawable.sp_selector_bg_selected_item : R.drawable.sp_selector_bg_item);
    }

    private void updateFoodLogo() {
        foodLogoLayout.update(food);
    }

    /**
     * Loads the cold-box badge resized to 44 by 13 and shows it only when an image URL is present;
     * otherwise the view is hidden so an earlier food's badge is not left showing.
     */
    private void updateColdBoxDeliver() {
        if (StringUtils2.isNotEmpty(food.getColdBoxDeliverImage())) {
            ImageLoader.with(ImageLoader2.fromUrl(food.getColdBoxDeliverImage()).resize(44, 13)).into(coldBoxDeliverView);
            coldBoxDeliverView.setVisibility(VISIBLE);
        } else {
            coldBoxDeliverView.setVisibility(GONE);
        }
    }

    public void updateFoodNameAndDescription() {
        // The logo layout's icon, when present, is drawn inline before the name.
        final Drawable drawable = foodLogoLayout.getIconDrawable();
        if (drawable != null) {
            // Two leading spaces: the span replaces only the first character with the icon, and
            // the second stays as a gap before the name.
            SpannableString spannableString = new SpannableString("  " + food.getName());
            // Bounds are set to the intrinsic size so the image span measures and draws the icon
            // at its natural size.
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            spannableString.setSpan(new CenterImageSpan(drawable), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            nameView.setText(spannableString);
        } else {
            nameView.setText(food.getName());
        }
        nameView.setEllipsize(TextUtils.TruncateAt.END);

        String description = food.getDescription();
        // The description is limited to one line and hidden entirely when StringUtils2.isNotEmpty
        // rejects it.
        desView.setMaxLines(1);

        if (StringUtils2.isNotEmpty(description)) {
            desView.setVisibility(View.VISIBLE);
            desView.setText(description);
        } else {
            desView.setVisibility(View.GONE);
        }
        pepperyImage.setVisibility(food.hasPeppery() ? VISIBLE : GONE);

    }

    public void updatePrice() {
        CharSequence txtPrice = PriceFormatter.format(food, 10, 16);
        priceView.setText(txtPrice);
    }

    /**
     * Shows at most one of coupon, promotion and featured, in that priority: the promotion layout
     * is consulted only when no coupon text shows, and featured only when the promotion layout is
     * not visible. Deliver-alone (V90 layout only) and stock are refreshed on their own.
     */
    private void updatePromotionStockLayout() {
        // Every child starts hidden so state from a previous food cannot carry over into this one.
        for (int i = 0, len = promotionStockLayout.getChildCount(); i < len; i++) {
            promotionStockLayout.getChildAt(i).setVisibility(GONE);
        }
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

        // Stays true only while every child is GONE; a single VISIBLE or INVISIBLE child flips it
        // and keeps the row on screen.
        boolean childRealVisible = true;

        for (int i = 0, len = promotionStockLayout.getChildCount(); i < len; i++) {
            if (promotionStockLayout.getChildAt(i).getVisibility() != GONE) {
                childRealVisible = false;
                break;
            }
        }

        promotionStockLayout.setVisibility(childRealVisible ? View.GONE : View.VISIBLE);
    }

    /**
     * Only coupon-category foods with non-empty coupon content show text; the price text is added
     * only beside it and is tinted with the food theme's accent color.
     */
    private void updateCouponTextView() {
        couponPriceTextView.setVisibility(GONE);
        couponTextView.setVisibility(GONE);
        if (food.isCategory(MenuCategory.FoodCategoryType.COUPON)) {
            Food.MenuCoupon tMenuCoupon = food.getTMenuCoupon();
            if (tMenuCoupon != null) {
                String content = tMenuCoupon.getCouponContent();
                if (StringUtils2.isNotEmpty(content)) {
                    couponTextView.setText(content);
                    couponTextView.setVisibility(VISIBLE);
                    if (StringUtils2.isNotEmpty(tMenuCoupon.getPriceText())) {
                        couponPriceTextView.setText(tMenuCoupon.getPriceText());
                        couponPriceTextView.setTextColor(ColorUtils.parseColor(food.getTheme().getAccentColor()));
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
        StockHelper.update(stockView, food);
    }

    /**
     * Posts the tying-food event only when the cart holds exactly one of this food for the shop,
     * so it fires after the first add; a count of 0, or of 2 and above, posts nothing, and without
     * a shop it returns early.
     */
    final void dispatchShowTyingFoodEvent() {
        if (shop == null) {
            return;
        }
        int count = CartFoodUtil.getCount(food, shop.getId());
        if (count == 1) {
            EventBus2.getDefault().post(new ShowTyingFoodEvent(food.getShopId(), mItemData));
        }
    }


    /**
     * A cart change refreshes this row's quantity control and background.
     */
    public void onEvent(CartUpdateEvent event) {
        updateFoodOperationView();
    }

    public void onEvent(FoodEvent event) {
        updateFoodOperationView();
    }

    public void onEvent(MenuRefreshEvent e) {

    }

    /**
     * With no shop, both availability flags are passed as false. For the background, a count above
     * zero picks the selected or normal style by highlight, and zero picks the gray style; e.g.
     * two in the cart on a highlighted row gives the selected background.
     */
    private void updateFoodOperationView() {
        foodOperationView.update(food, shop != null ? shop.isInDeliveryArea() : false, shop != null ? shop
                .isInBusiness() : false);
        int count = CartFoodUtil.getCount(food, food.getShopId());
        foodOperationView.setBackgroundResource(count > 0 ? (food.isHighlight() ?
                R.drawable.sp_bg_food_operation_view_seleted : R.drawable.sp_bg_food_operation_view) : R.drawable
                .sp_bg_food_operation_gray_view);

    }


    /**
     * Stores the item and shop before update because update reads both, then wires the click
     * tracking and records exposure.
     */
    @Override
    public void initialize(final ShopMenuItem menuItem) {
        mItemData = menuItem;
        this.shop = menuItem.getShop();
        update(menuItem.getFood(), menuItem.isHighlight());
        // Debounced so rapid taps do not run the popup bookkeeping and tracking twice.
        setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View v) {

                FoodPopupManager.FoodPageShownEvent foodPageShownEvent = new FoodPopupManager.FoodPageShownEvent
                        .FoodPopupParamsBuilder()
                        .setDecorView(ContextUtils.getActivity(getContext()).getWindow().getDecorView())
                        .build();
                // The click time is the key under which the popup parameters, holding the
                // activity's decor view, are stored in FoodPopupManager.
                long requestId = System.currentTimeMillis();
                FoodPopupManager.getInstance().put(requestId, foodPageShownEvent);

                Map<String, String> utParams = new ArrayMap<>();
                utParams.put("item_id", food.getItemId());
                utParams.put("foodid", food.getDishId());
                utParams.put("tab_name", food.getCategoryName());
                utParams.put("restaurant_id", food.getShopId());
                // The index is sent only when above zero, so -1 (not in a category) and 0 (the
                // first item) are both omitted; e.g. the third item gives index 2.
                int index = indexInCategory(menuItem);
                if (index > 0) {
                    utParams.put("index", String.valueOf(index));
                }

                if (food != null && food.getBelongFoodCategory() != null) {
                    utParams.put("tab_type", String.valueOf(food.getBelongFoodCategory().getTypeId()));
                }
                utParams.put("foodrank_id", food.getFoodRankId());
                if (food != null && food.getType() == Food.FoodType.TYPE_SET_MEAL_2) {
                    utParams.put("pattern", PATTERN_PACKAGE);
                }
                utParams.put("specil_celltype", "1");

                // The same parameters are sent twice, under different event names and spm c
                // values; spm d is the one-based position, so position 0 becomes "1".
                UTTrackerUtil.trackClick(ShopMenuFoodItemView.this, "Button-Click_food", utParams, new UTTrackerUtil
                        .SpmProvider() {

                    @Override
                    public String getSpmc() {
                        return "foodList";
                    }

                    @Override
                    public String getSpmd() {
                        return String.valueOf(menuItem.getPosition() + 1);
                    }
                });

                UTTrackerUtil.trackClick(ShopMenuFoodItemView.this, "click_item", utParams, new UTTrackerUtil.SpmProvider
                        () {

                    @Override
                    public String getSpmc() {
                        return "ShopDetail_fooditem";
                    }

                    @Override
                    public String getSpmd() {
                        return String.valueOf(menuItem.getPosition() + 1);
                    }
                });


                // Two custom events with fixed ids follow; the second also carries the rank and
                // category fields.
                Map<String, Object> params = new ArrayMap<>(4);
                params.put("restaurant_id", menuItem.getShopId());
                params.put("item_id", food.getItemId());
                params.put("foodid", food.getDishId());
                params.put("video_id", food.getFoodVideoId());
                params.put("user_id", userService.getUserId());
                TrackUtils2.trackEvent(ShopMenuFoodItemView.this, 172, params);

                Map<String, Object> newParams = new ArrayMap<>();
                newParams.put("restaurant_id", menuItem.getShopId());
                newParams.put("item_id", food.getItemId());
                newParams.put("foodid", food.getDishId());
                newParams.put("video_id", food.getFoodVideoId());
                newParams.put("user_id", userService.getUserId());
                newParams.put("foodrank_id", food.getFoodRankId());
                newParams.put("tab_name", food.getCategoryName());
                if (food != null && food.getBelongFoodCategory() != null) {
                    newParams.put("tab_type", String.valueOf(food.getBelongFoodCategory().getTypeId()));
                }
                TrackUtils2.trackEvent(ShopMenuFoodItemView.this, 104648, newParams);

            }
        });
        // Records the exposure on the shop with the category type id, or 0 when the food has no
        // category.
        if (shop != null) {
            shop.putExposedMenuItem(food.getDishId(), food.getFoodVideoId(), food != null && food
                    .getBelongFoodCategory() != null ? food.getBelongFoodCategory().getTypeId() : 0);
        }


        HashMap<String, String> utParams = new HashMap<>();
        utParams.put("restaurant_id", menuItem.getShopId());
        utParams.put("item_id", food.getItemId());
        // The sku ids are serialized to one JSON string with fastjson.
        utParams.put("sku_id", JSON.toJSONString(food.getSkuIds()));
        utParams.put("entitytype", "sku");
        // block_title and tab_name both take the category title, which may be null; HashMap
        // accepts null values.
        utParams.put("block_title", getCateTitle(menuItem));
        utParams.put("foodid", food.getDishId());
        utParams.put("foodrank_id", food.getFoodRankId());
        utParams.put("user_id", userService.getUserId());
        utParams.put("tab_name", getCateTitle(menuItem));
        int index = indexInCategory(menuItem);
        if (index > 0) {
            utParams.put("index", String.valueOf(index));
        }

        if (food != null && food.getBelongFoodCategory() != null) {
            utParams.put("tab_type", String.valueOf(food.getBelongFoodCategory().getTypeId()));
        }
        // kind is 1 when the spec food carries a brand member tag.
        if (food != null && food.getSpecFood() != null && food.getSpecFood().mBrandMemberTag != null) {
            utParams.put("kind", "1");
        }
        //装修内容
        if (food.getCategoryTraceData() != null) {
            utParams.put("decorate_content", food.getCategoryTraceData().toString());
        }
        if (food != null && food.getType() == Food.FoodType.TYPE_SET_MEAL_2) {
            utParams.put("pattern", PATTERN_PACKAGE);
        }
        utParams.put("specil_celltype", "1");

        // The exposure parameters are attached to this view under spm c "ShopDetail_fooditem",
        // with the one-based position again as spm d.
        UTTrackerUtil.setExpoTag(ShopMenuFoodItemView.this, "Exposure_item", utParams, new UTTrackerUtil.SpmProvider
                () {

            @Override
            public String getSpmc() {
                return "ShopDetail_fooditem";
            }

            @Override
            public String getSpmd() {
                return "" + (menuItem.getPosition() + 1);
            }
        });

    }

    /**
     * Title of the category entry of the builder that owns the item, using the secondary builder
     * when the item is secondary; null when there is no item, the builder is not a
     * CategoryMenuBuilder or its entry is not a TitledMenuItem.
     */
    private String getCateTitle(ShopMenuItem menuItem) {
        ShopMenuBuilder menuBuilder = null;
        if (menuItem != null) {
            if (menuItem.isSecondary()) {
                menuBuilder = menuItem.getSecondaryBuilder();
            } else {
                menuBuilder = menuItem.getPrimaryBuilder();
            }
            if (menuBuilder instanceof CategoryMenuBuilder) {
                MenuEntry menuEntry = ((CategoryMenuBuilder) menuBuilder).getCategoryEntry();
                if (menuEntry instanceof TitledMenuItem) {
                    return ((TitledMenuItem) menuEntry).getTitle();
                }
            }

        }

        return null;
    }

    /**
     * Zero-based position of the item among its builder's items, with the builder picked as in
     * getCateTitle; -1 when the item is null, the builder is not a category builder or has no
     * items, or indexOf does not find the item.
     */
    private int indexInCategory(ShopMenuItem menuItem) {
        if (menuItem != null) {
            ShopMenuBuilder menuBuilder = null;
            if (menuItem.isSecondary()) {
                menuBuilder = menuItem.getSecondaryBuilder();
            } else {
                menuBuilder = menuItem.getPrimaryBuilder();
            }
            if (menuBuilder instanceof CategoryMenuBuilder && menuBuilder.getItems() != null) {
                return menuBuilder.getItems().indexOf(menuItem);
            }

        }
        return -1;
    }

    /**
     * Null until initialize runs.
     */
    @Override
    public ShopMenuItem getItemData() {
        return mItemData;
    }

    @Override
    public void onEvent(String eventType) {

    }

    public void setOnFoodOperationListener(CartOperationListener onFoodOperationListener) {
        foodOperationView.setOnFoodOperationListener(onFoodOperationListener);
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        // Runs after the normal layout pass so child positions are final before the shift.
        super.onLayout(changed, l, t, r, b);

        // Push the bottom layout down so the price row does not end above the logo's bottom.
        int bb = foodLogoLayout.getBottom();

        // Walks from the price view's parent up to bottomLayout, adding each top, so br is the
        // price bottom in the coordinates of bottomLayout's parent; priceView must sit inside
        // bottomLayout for the walk to stop there.
        View view = (View) priceView.getParent();
        int br = priceView.getBottom();
        br += view.getTop();
        while (view != bottomLayout) {
            view = (View) view.getParent();
            br += view.getTop();
        }
        // Example: a logo bottom of 120 px and a price bottom of 100 px shift bottomLayout down by
        // 20 px; nothing moves when the logo is not visible or the price row already reaches it.
        if (foodLogoLayout.getVisibility() == VISIBLE && br < bb) {
            bottomLayout.offsetTopAndBottom(bb - br);
        }
    }
}
