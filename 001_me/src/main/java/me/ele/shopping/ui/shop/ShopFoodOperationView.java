/*
 * Adapts the shared cart add/minus control for the shop menu. The constructor installs hooks for
 * SKU clicks, add interception, theming and the add animation, and update(...) binds a Food or
 * CartProduct; under the V90 toggle it may replace the +/- buttons with a single labelled button.
 * Taps go through onAddViewClicked and decreaseReservation, which send set meals to
 * SetMealCartHelper and everything else to the base class. Each add or minus is reported by
 * trackAddButtonStatus or trackMinusButtonStatus, which read the tracking context stored by
 * setExtraInfo and setFoodIndex together with the base state operationFood and shopId.
 */
package me.ele.shopping.ui.shop;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Context;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import me.ele.base.BaseApplication;
import me.ele.base.EventBus2;
import me.ele.base.utils.AbTestUtil;
import me.ele.base.utils.ColorUtils;
import me.ele.base.utils.ContextUtils;
import me.ele.base.utils.ListUtils;
import me.ele.base.utils.ResourceUtils;
import me.ele.base.utils.StringUtils2;
import me.ele.base.utils.TrackUtils2;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.cart.CartManager;
import me.ele.cart.model.LocalCart;
import me.ele.cart.operation.custom.OperationInterceptor;
import me.ele.cart.operation.custom.SkuClickListener;
import me.ele.cart.operation.custom.ThemeProvider;
import me.ele.cart.util.CartFoodUtil;
import me.ele.cartv2.cart.view.event.CartChangedEvent;
import me.ele.cart.view.FoodOperationView;
import me.ele.cart.view.utils.AddFoodAnimation;
import me.ele.cart.view.utils.AddFoodAnimationHelper;
import me.ele.component.widget.OnSingleClickListener;
import me.ele.naivetoast.NaiveToast;
import me.ele.UserService;
import me.ele.service.cart.model.CartFood2;
import me.ele.service.cart.model.CartFoodGroup;
import me.ele.service.cart.model.FoodAttr;
import me.ele.service.shopping.model.CartItem;
import me.ele.service.shopping.model.ServerCartFoodItem;
import me.ele.cart.model.CartProduct;
import me.ele.shopping.biz.model.Food;
import me.ele.shopping.ui.food.FoodPopupManager;
import me.ele.shopping.ui.food.setmeal.SetMealCartHelper;
import me.ele.shopping.ui.food.setmeal.SetMealChecker;
import me.ele.shopping.ui.shop.classic.ShopActivity;
import me.ele.shopping.ui.shop.widget.SuperVipDialog;
import me.ele.shopping.utils.FeatureToggle;
import me.ele.shopping.utils.ShopCacheUtils;
import me.ele.shopping.utils.ShopDetail;

/**
 * 点餐页面加车 view, 打点
 */

public class ShopFoodOperationView extends FoodOperationView {

    /**
     * Tracking context sent with every add and minus event; these defaults hold until setExtraInfo
     * replaces all six values.
     */
    private int module = 10;
    private int type = 0;
    private String source = "";
    private String moduleName = "";
    /**
     * Copied onto a CartProduct by the add interceptor just before it is added, so the empty
     * default is what gets stored when setExtraInfo was never called.
     */
    private String foodImageUrl = "";
    private int foodIndex;

    /**
     * Optional extra listener merged with each add animation's own listener through ListenerGroup;
     * it is read on every animateAddFoodWithColor call, so setting it after construction still
     * takes effect, and null is skipped.
     */
    Animator.AnimatorListener addViewAnimatorListener;
    /**
     * Declared before addFoodAnimationHelper, and field initializers run in textual order, so the
     * helper is built with this color.
     */
    private int addViewColor = ResourceUtils.getColor(2131100167);

    /**
     * Experiment result fixed once per view instance; it only chooses which toast text
     * decreaseReservation shows.
     */
    private final boolean mEnableFoodOperationOpt = isEnableOperationOpt();

    /**
     * Also read once; when true, enableMinusAnim and update(Food, ...) switch to the labelled
     * select-button behavior.
     */
    private boolean useShopV90 = FeatureToggle.isShopV90Enabled();
    private UserService userService = BaseApplication.getInstance(UserService.class);

    public ShopFoodOperationView(Context context) {
        this(context, null);
    }

    public ShopFoodOperationView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Java runs the field initializers after super(...) returns and before this body, so
     * addFoodAnimationHelper already exists when it is passed to setAddFoodAnimation below.
     */
    public ShopFoodOperationView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setAddFoodAnimation(addFoodAnimationHelper);
        setOnSkuClickListener(new SkuClickListener() {
            @Override
            public void onSkuClick(Context context, CartFoodGroup foodGroup) {
                // Only a ShopActivity host reports the food page as shown to FoodPopupManager,
                // timestamped at the click; other hosts do nothing.
                if (ContextUtils.getActivity(context) instanceof ShopActivity) {
                    long currentTimeMillis = System.currentTimeMillis();
                    Activity activity = ContextUtils.getActivity(context);
                    View v = activity.getWindow().getDecorView();
                    FoodPopupManager.FoodPageShownEvent showEvent = new FoodPopupManager.FoodPageShownEvent(v);
                    FoodPopupManager.getInstance().onFoodPageShown(currentTimeMillis, showEvent);
                }
            }
        });
        setOperationInterceptor(new OperationInterceptor() {
            @Override
            public boolean interceptAdd(CartFood2 cartFood) {
                // Non-CartProduct items are never intercepted. For a CartProduct, a shown
                // super-VIP dialog returns true and stops the add; otherwise the product receives
                // foodImageUrl and false lets the add continue.
                if (cartFood instanceof CartProduct) {
                    CartProduct cartProduct = (CartProduct) cartFood;
                    if (SuperVipDialog.showIfNeeded(ContextUtils.getActivity(ShopFoodOperationView.this), null, cartProduct, new HashSet<FoodAttr>(cartFood.getAttrs()))) {
                        return true;
                    }
                    cartProduct.setImageUrl(foodImageUrl);
                }
                return false;
            }

            @Override
            public boolean interceptMinus(CartFood2 cartFood2) {
                return false;
            }

            @Override
            public CartItem processCartItem(@NonNull CartItem cartItem) {
                return cartItem;
            }
        });
        setThemeProvider(new ThemeProvider() {
            @Override
            public int getThemeColor() {
                // A CartProduct's theme main color is used; any other operationFood falls back to
                // the provider's default color.
                return operationFood instanceof CartProduct ? ColorUtils.parseColor(((CartProduct) operationFood).getTheme().getMainColor()) : super.getThemeColor();
            }
        });
    }

    private static boolean isEnableOperationOpt() {
        return AbTestUtil.isHit("android_food_operation_opt", "enable", "0", "1");
    }

    public void setFoodIndex(int index) {
        foodIndex = index;
    }

    @Override
    public void onAddViewClicked(boolean multiSpecs, boolean needDialog, boolean stockRunningOut, boolean fromSetMeal) {
        // Set meals bypass the base add flow: SetMealCartHelper receives the current cart
        // quantity, and the add is tracked here with status 0.
        int quantity = CartFoodUtil.getQuantity(operationFood, shopId);
        if (SetMealChecker.isSetMeal(operationFood)) {
            SetMealCartHelper.addSetMeal(getContext(), operationFood, quantity);
            trackAddButtonStatus(0);
        } else {
            super.onAddViewClicked(multiSpecs, needDialog, stockRunningOut, fromSetMeal);
        }
    }

    @Override
    public void decreaseReservation() {
        // Three set-meal paths. A fixed meal (package type 1) goes to removeFixedSetMeal; a
        // non-fixed meal with at most one cart entry across its SKUs has that entry removed; with
        // two or more entries a toast directs the user to the cart. Every path tracks minus with
        // status 0.
        if (SetMealChecker.isSetMeal(operationFood)) {
            boolean isFixMealType = ((Food) operationFood).packageDescription.getType() == 1;
            int quantity = CartFoodUtil.getQuantity(operationFood, shopId);
            if (isFixMealType) {
                SetMealCartHelper.removeFixedSetMeal((Food) operationFood, ((Food) operationFood).getSpecFood(), quantity);
                trackMinusButtonStatus(0);
            } else if (!containsMultiTypeOfSetMealInCart(operationFood)) {
                // Takes the first local cart entry for the spec food's SKU and treats it as a
                // ServerCartFoodItem; this branch is reached only when the group's SKUs hold at
                // most one entry in total.
                ServerCartFoodItem item = (ServerCartFoodItem) localCartManager.getLocalCart(shopId).getLocalCartFood(((Food) operationFood).getSpecFood().getSkuId()).get(0);
                SetMealCartHelper.removeSetMeal(shopId, item, quantity);
                trackMinusButtonStatus(0);
            } else {
                if (mEnableFoodOperationOpt) {
                    NaiveToast.makeText("不同规格的商品需在购物车减购", Toast.LENGTH_LONG).show();
                } else {
                    NaiveToast.makeText("请到购物车选择要减购的套餐", Toast.LENGTH_LONG).show();
                }
                // Posted on this path although nothing was removed.
                EventBus2.getDefault().post(new CartChangedEvent());
                trackMinusButtonStatus(0);
            }
        } else {
            super.decreaseReservation();
        }
    }

    @Override
    public boolean enableMinusAnim() {
        // Casts operationFood to Food unconditionally. Under V90 the minus animation is off
        // whenever the labelled select button applies, e.g. a food with a minimum of 3, stock 10
        // and 1 in the cart.
        Food food = (Food) operationFood;
        return useShopV90 ? !showMultiSelectBtn(food) : super.enableMinusAnim();
    }

    private boolean showMultiSelectBtn(Food food) {
        // True for an unmet minimum purchase, a selectable set meal, or V90 multi-spec or
        // multi-ingredient food; these are the same cases that give updateSeatMealViewForV90 a
        // label.
        return minPurchase() || SetMealChecker.isSelectableSetMeal(operationFood) || food.isMultiSpecsV90() || food.isMultiIngredientV90();
    }

    /**
     * Non-set-meal groups give false. For a set meal, true means its SKUs together have more than
     * one local cart entry.
     */
    public boolean containsMultiTypeOfSetMealInCart(CartFoodGroup group) {
        if (SetMealChecker.isSetMeal(group)) {
            return getTypeCountOfSetMeal(group) > 1;
        } else {
            return false;
        }
    }

    /**
     * Sums local cart entries over every spec SKU of the group: SKUs with 1 and 2 entries give 3,
     * which makes containsMultiTypeOfSetMealInCart true, while a single entry gives 1.
     */
    private int getTypeCountOfSetMeal(CartFoodGroup group) {
        int typeCount = 0;
        LocalCart localCart = localCartManager.getLocalCart(shopId);
        for (CartFood2 food : group.getSpecFoodList()) {
            typeCount += ListUtils.size(localCart.getLocalCartFood(food.getSkuId()));
        }
        return typeCount;
    }

    @Override
    public void setAddFoodAnimation(AddFoodAnimation addFoodAnimation) {
        // Only an AddFoodAnimationHelper is recolored and kept in addFoodAnimationHelper, which
        // both update overloads later recolor with the food's theme; any other animation is still
        // passed to the base class.
        if (addFoodAnimation instanceof AddFoodAnimationHelper) {
            ((AddFoodAnimationHelper) addFoodAnimation).setDefaultColor(addViewColor);
            addFoodAnimationHelper = (AddFoodAnimationHelper) addFoodAnimation;
        }
        super.setAddFoodAnimation(addFoodAnimation);
        updateMenusViewForSetMeal();
    }

    /**
     * Worked case: minimum 3, stock 10 and 1 in the cart gives true; 3 in the cart, a stock of 2,
     * a minimum of 1 or a sold-out item each give false.
     */
    public boolean minPurchase() {
        int quantity = CartFoodUtil.getQuantity(operationFood, shopId);
        return !operationFood.isSoldOut() && operationFood.getMinPurchaseQty() > 1
                && quantity < operationFood.getMinPurchaseQty() && operationFood.getMinPurchaseQty() <= operationFood.getStock();
    }

    private boolean isSeatMeal(Food food) {
        return SetMealChecker.isSelectableSetMeal(food);
    }

    public void update(Food food, boolean enableAdd, boolean enableMinus) {
        // Style 1 for tying food, 0 otherwise; the helper is recolored with the food's theme
        // before the base bind, and the quantity below is read after it.
        setStyle(food.isTyingFood() ? 1 : 0);
        addFoodAnimationHelper.setDefaultColor(ColorUtils.parseColor(food.getTheme().getMainColor()));
        super.update(food, food.getShopId(), enableAdd, true, enableMinus);
        int quantity = CartFoodUtil.getQuantity(operationFood, shopId);
        // The labelled button is hidden first and shown again only by updateSeatMealViewForV90,
        // which runs just for a V90 item that is in stock and not yet in the cart.
        updateActionViewVisibility(setMealAddView, View.GONE);
        boolean selected = enableAdd && enableMinus;
        if (!food.isSoldOut() && quantity == 0 && useShopV90) {
            updateSeatMealViewForV90(food, selected);
        }
        addSetMealButtonClickListener(enableAdd, enableMinus);
        updateMenusViewForSetMeal();
    }

    /**
     * Labels are checked in priority order, so a food that is both under its minimum and a set
     * meal shows the minimum label, e.g. "+3份起购" for a minimum of 3; when nothing matches, the
     * label stays empty and the normal buttons are left as they are.
     */
    private void updateSeatMealViewForV90(Food food, boolean selected) {
        String seatMealAddTip = "";
        if (minPurchase()) {
            seatMealAddTip = "+" + operationFood.getMinPurchaseQty() + "份起购";
        } else if (isSeatMeal(food)) {
            seatMealAddTip = "选套餐";
        } else if (food.isMultiSpecsV90()) {
            seatMealAddTip = "选规格";
        } else if (food.isMultiIngredientV90()) {
            seatMealAddTip = "选配料";
        }
        if (StringUtils2.isNotEmpty(seatMealAddTip)) {
            setMealAddView.setSelected(selected);
            setMealAddView.setText(seatMealAddTip);
            showSetMealAddView();
        }
    }

    /**
     * The labelled button replaces the add, minus, quantity and extra-add views, which are all
     * hidden together so only one control remains visible.
     */
    private void showSetMealAddView() {
        updateActionViewVisibility(setMealAddView, View.VISIBLE);
        updateActionViewVisibility(addView, View.GONE);
        updateActionViewVisibility(minusView, View.GONE);
        updateActionViewVisibility(qtyView, View.GONE);
        updateActionViewVisibility(extraAddView, View.GONE);
    }

    /**
     * The selected parameter receives update's enableMinus. A dialog is requested only when add
     * and minus are both enabled and stock is not running out; the same flag is passed on as
     * fromSetMeal.
     */
    private void addSetMealButtonClickListener(final boolean enableAdd, final boolean selected) {
        setMealAddView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                int quantity = CartFoodUtil.getQuantity(operationFood, shopId);
                boolean stockRunningOut = isStockRunningOut(quantity);
                boolean needDialog = selected && enableAdd && !stockRunningOut;
                onAddViewClicked(operationFood.isMultiSpecs(), needDialog, stockRunningOut, selected);
            }
        });
    }

    /**
     * Applies only to a non-fixed set meal with more than one cart entry: the minus view gets
     * another background and an accessibility description saying it can only be removed from the
     * cart, matching the toast path in decreaseReservation.
     */
    public void updateMenusViewForSetMeal() {
        if (SetMealChecker.isSetMeal(operationFood)) {
            boolean isFixMealType = ((Food) operationFood).packageDescription.getType() == 1;
            boolean multiSet = containsMultiTypeOfSetMealInCart(operationFood);
            if (!isFixMealType && multiSet) {
                getMinusView().setBackgroundResource(2131231263);
                getMinusView().setContentDescription("套餐商品超过2，只能从购物车移除");
            }
        }
    }

    /**
     * Unlike the Food overload, this passes the negation of isOffSell where that one passes true,
     * and it skips the labelled button and the set-meal minus refresh.
     */
    public void update(CartProduct product, boolean enableAdd, boolean enableMinus) {
        setStyle(product.isTyingFood() ? 1 : 0);
        addFoodAnimationHelper.setDefaultColor(ColorUtils.parseColor(product.getTheme().getMainColor()));
        super.update(product, product.getShopId(), enableAdd, !product.isOffSell(), enableMinus);
    }

    @Override
    public void trackAddButtonStatus(final int status) {
        super.trackAddButtonStatus(status);
        Map<String, Object> args = new HashMap<>();
        args.put("status", status);
        // Starts as the view's shopId and is overwritten with the food's own shop id when
        // operationFood is a Food.
        args.put("restaurant_id", shopId);
        args.put("module", (module));
        if (operationFood instanceof Food) {
            Food food = (Food) operationFood;
            String resId = food.getShopId();
            args.put("dish_id", food.getDishId());
            args.put("restaurant_id", resId);
            args.put("user_id", userService.getUserId());
            args.put("user_type", getUserType(food.getShopId()));
            // rank_id and activity_ids come from the cached shop and are left out when the shop is
            // not cached.
            ShopDetail shopDetail = (ShopDetail) ShopCacheUtils.getShop(resId);
            if (shopDetail != null) {
                args.put("rank_id", shopDetail.getRankId());
                args.put("activity_ids", shopDetail.getActivities().getActivityIds());
            }
            args.put("food_id", food.getDishId());
            // "1" only when showHandPrice holds, meaning the food has a hand price and the shop's
            // cart is empty.
            args.put("is_speciloffer", showHandPrice(food) ? "1" : "0");
            if (food.getBelongFoodCategory() != null) {
                args.put("foodrank_id", food.getBelongFoodCategory().getFoodRankId());
                args.put("tab_type", food.getBelongFoodCategory().getTypeId());
            }
            // tab_name prefers the category name and falls back to the tab name; with both empty
            // the key is left out.
            if (StringUtils2.isNotEmpty(food.getCategoryName())) {
                args.put("tab_name", food.getCategoryName());
            } else if (StringUtils2.isNotEmpty(food.getTabName())) {
                args.put("tab_name", food.getTabName());
            }
            ArrayMap<String, String> eventParams = new ArrayMap<>();
            trackAddOrCut(eventParams, food, true);
            UTTrackerUtil.trackClick(getAddView(), "Button-Click_AddFood", eventParams, new UTTrackerUtil.SpmProvider() {
                @Override
                public String getSpmc() {
                    return "addFood";
                }

                @Override
                public String getSpmd() {
                    return getSpmD();
                }
            });
        }
        // Added after the Food block, so non-Food items still report these keys.
        args.put("type", type);
        args.put("source", source);
        args.put("module_name", moduleName);
        TrackUtils2.trackEvent(ContextUtils.getActivity(this), 1989, args);
    }

    private String getSpmD() {
        // Zero maps to "1"; any other index, such as 4, is reported as "4".
        return String.valueOf(foodIndex != 0 ? foodIndex : 1);
    }

    @Override
    public void trackMinusButtonStatus(int status) {
        super.trackMinusButtonStatus(status);
        Map<String, Object> args = new HashMap<>();
        args.put("status", status);
        if (operationFood instanceof Food) {
            Food food = (Food) operationFood;
            String resId = food.getShopId();
            args.put("restaurant_id", resId);
            args.put("dish_id", food.getDishId());
            args.put("user_id", userService.getUserId());
            args.put("user_type", getUserType(food.getShopId()));
            ShopDetail shopDetail = (ShopDetail) ShopCacheUtils.getShop(resId);
            if (shopDetail != null) {
                args.put("rank_id", shopDetail.getRankId());
                args.put("activity_ids", shopDetail.getActivities().getActivityIds());
            }
            args.put("food_id", food.getDishId());
            if (food.getBelongFoodCategory() != null) {
                args.put("foodrank_id", food.getBelongFoodCategory().getFoodRankId());
                args.put("tab_type", food.getBelongFoodCategory().getTypeId());
            }
            if (StringUtils2.isNotEmpty(food.getCategoryName())) {
                args.put("tab_name", food.getCategoryName());
            } else if (StringUtils2.isNotEmpty(food.getTabName())) {
                args.put("tab_name", food.getTabName());
            }
            ArrayMap<String, String> eventParams = new ArrayMap<>();
            trackAddOrCut(eventParams, food, false);
            UTTrackerUtil.trackClick(getMinusView(), "Button-Click_CutFood", eventParams, new UTTrackerUtil.SpmProvider() {
                @Override
                public String getSpmc() {
                    return "cutFood";
                }

                @Override
                public String getSpmd() {
                    return getSpmD();
                }
            });

        }
        args.put("type", type);
        args.put("source", source);
        args.put("module", module);
        args.put("module_name", moduleName);

        TrackUtils2.trackEvent(ContextUtils.getActivity(this), 1990, args);
    }

    /**
     * Fills the UT click map shared by add and minus, with isAdd choosing action_type addcart or
     * cutcart. Unlike the event maps, restaurant_id here is always the view's shopId.
     */
    private void trackAddOrCut(@NonNull Map<String, String> args, @NonNull Food food, boolean isAdd) {
        args.put("item_id", food.getItemId());
        args.put("restaurant_id", shopId);
        args.put("user_id", userService.getUserId());
        args.put("module", Integer.toString(module));
        args.put("user_type", getUserType(food.getShopId()));
        if (food.getBelongFoodCategory() != null) {
            args.put("foodrank_id", food.getBelongFoodCategory().getFoodRankId());
        }
        args.put("food_id", food.getDishId());
        args.put("is_speciloffer", showHandPrice(food) ? "1" : "0");
        // pattern=package is set only for the TYPE_SET_MEAL_2 food type.
        if (food.getType() == Food.FoodType.TYPE_SET_MEAL_2) {
            args.put("pattern", "package");
        }
        if (!TextUtils.isEmpty(food.getSequence())) {
            args.put("sequence", food.getSequence());
        }
        // kind=1 marks a spec food carrying a brand member tag.
        if (food != null && food.getSpecFood() != null && food.getSpecFood().mBrandMemberTag != null) {
            args.put("kind", "1");
        }
        if (!TextUtils.isEmpty(food.getSequence())) {
            args.put("sequence", food.getSequence());
        }
        if (StringUtils2.isNotEmpty(food.getCategoryName())) {
            args.put("tab_name", food.getCategoryName());
        } else if (StringUtils2.isNotEmpty(food.getTabName())) {
            args.put("tab_name", food.getTabName());
        }
        args.put("entitytype", "sku");
        args.put("action_type", isAdd ? "addcart" : "cutcart");

        // Prefers the category trace data serialized as JSON, then the raw content string.
        if (food.getCategoryTraceData() != null) {
            args.put("decorate_content", JSON.toJSONString(food.getCategoryTraceData()));
        } else if (food.getContentStr() != null) {
            args.put("decorate_content", food.getContentStr());
        }
        // block_title has a three-step fallback, one step longer than tab_name: category name, tab
        // name, then block title.
        if (StringUtils2.isNotEmpty(food.getCategoryName())) {
            args.put("block_title", food.getCategoryName());
        } else if (StringUtils2.isNotEmpty(food.getTabName())) {
            args.put("block_title", food.getTabName());
        } else if (StringUtils2.isNotEmpty(food.getBlockTitle())) {
            args.put("block_title", food.getBlockTitle());
        }
        args.put("sku_id", JSON.toJSONString(food.getSkuIds()));
        if (food.getUtLogMap() != null) {
            args.put("utLogMap", JSON.toJSONString(food.getUtLogMap()));
        }
        args.put("tab_type", String.valueOf(food.getTabType()));
    }

    /**
     * Collects user type codes: 2 for a super VIP, 3 when the cached shop marks brand membership,
     * and 1 only when neither applies. The list's toString yields strings such as "[1]" or "[2,
     * 3]".
     */
    private String getUserType(String shopId) {
        List<String> typeList = new ArrayList<>();
        ShopDetail shopDetail = (ShopDetail) ShopCacheUtils.getShop(shopId);
        if (userService.isSuperVip()) {
            typeList.add("2");
        }

        if (shopDetail != null && shopDetail.isBrandMember()) {
            typeList.add("3");
        }

        if (ListUtils.isEmpty(typeList)) {
            typeList.add("1");
        }
        return typeList.toString();

    }

    /**
     * True only when the food has a non-empty hand price and the shop's local cart holds no items;
     * a total of 1 or more turns it off.
     */
    private boolean showHandPrice(Food food) {
        boolean show = true;
        LocalCart localCart = CartManager.getInstance().getLocalCart(food.getShopId());

        if (TextUtils.isEmpty(food.getHandPrice()) || localCart.getTotalQuantity() >= 1) {
            show = false;
        }

        return show;
    }

    public void setAddViewAnimatorListener(Animator.AnimatorListener listener) {
        this.addViewAnimatorListener = listener;
    }

    /**
     * Fans one Animator's callbacks out to several listeners in array order, skipping null
     * entries, so an unset addViewAnimatorListener adds nothing. Pause and resume are no-ops here,
     * so no listener receives them.
     */
    public static class ListenerGroup extends AnimatorListenerAdapter {

        public Animator.AnimatorListener[] listeners;

        public ListenerGroup(Animator.AnimatorListener... listeners) {
            this.listeners = listeners;
        }

        @Override
        public void onAnimationCancel(Animator animation) {
            for (Animator.AnimatorListener listener : listeners) {
                if (listener != null) {
                    listener.onAnimationCancel(animation);
                }
            }
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            for (Animator.AnimatorListener listener : listeners) {
                if (listener != null) {
                    listener.onAnimationEnd(animation);
                }
            }
        }

        @Override
        public void onAnimationRepeat(Animator animation) {
            for (Animator.AnimatorListener listener : listeners) {
                if (listener != null) {
                    listener.onAnimationRepeat(animation);
                }
            }
        }

        @Override
        public void onAnimationStart(Animator animation) {
            for (Animator.AnimatorListener listener : listeners) {
                if (listener != null) {
                    listener.onAnimationStart(animation);
                }
            }
        }

        @Override
        public void onAnimationPause(Animator animation) {
        }

        @Override
        public void onAnimationResume(Animator animation) {
        }
    }

    /**
     * Wraps each add animation's listener so the caller's listener runs first and
     * addViewAnimatorListener second, with the latter read at call time.
     */
    private AddFoodAnimationHelper addFoodAnimationHelper = new AddFoodAnimationHelper(ContextUtils.getActivity(ShopFoodOperationView.this), addViewColor) {
        @Override
        public void animateAddFoodWithColor(CartFood2 food, View addView, Animator.AnimatorListener listener, @ColorInt int color) {
            super.animateAddFoodWithColor(food, addView, new ListenerGroup(listener, addViewAnimatorListener), color);
        }
    };

    /**
     * Immutable bundle of the tracking context that setExtraInfo copies into the view; the private
     * constructors leave Builder.build as the only way to create one.
     */
    public static class ExtraInfo {

        private int module = 10;
        private int type = 0;
        private String source = "";
        private String moduleName = "";
        private String foodImageUrl;
        private int foodIndex = 0;

        private ExtraInfo() {
        }

        /**
         * Copies every builder field as is. Builder fields start at Java defaults, so an unset
         * module becomes 0 and unset strings become null rather than the 10 and "" declared above.
         */
        private ExtraInfo(Builder builder) {
            source = Builder.getSource(builder);
            type = Builder.getType(builder);
            module = Builder.getModule(builder);
            moduleName = Builder.getModuleName(builder);
            foodImageUrl = Builder.getFoodImageUrl(builder);
            foodIndex = Builder.getFoodIndex(builder);
        }


        public static int getType(ExtraInfo extraInfo) {
            return extraInfo.type;
        }

        public static String getSource(ExtraInfo extraInfo) {
            return extraInfo.source;
        }

        public static int getModule(ExtraInfo extraInfo) {
            return extraInfo.module;
        }

        public static String getModuleName(ExtraInfo extraInfo) {
            return extraInfo.moduleName;
        }

        public static String getFoodImageUrl(ExtraInfo extraInfo) {
            return extraInfo.foodImageUrl;
        }

        public static int getFoodIndex(ExtraInfo extraInfo) {
            return extraInfo.foodIndex;
        }

        public static Builder builder() {
            return new Builder();
        }

        public static class Builder {
            private String source;
            private int type;
            private int module;
            private String moduleName;
            private String foodImageUrl;
            private int foodIndex;

            public static String getSource(Builder builder) {
                return builder.source;
            }

            public static int getType(Builder builder) {
                return builder.type;
            }

            public static int getModule(Builder builder) {
                return builder.module;
            }

            public static String getModuleName(Builder builder) {
                return builder.moduleName;
            }

            public static String getFoodImageUrl(Builder builder) {
                return builder.foodImageUrl;
            }

            public static int getFoodIndex(Builder builder) {
                return builder.foodIndex;
            }

            private Builder() {
            }

            public Builder setSource(String source) {
                this.source = source;
                return this;
            }

            public Builder setType(int type) {
                this.type = type;
                return this;
            }

            public Builder setModule(int module) {
                this.module = module;
                return this;
            }

            public Builder setModuleName(String moduleName) {
                this.moduleName = moduleName;
                return this;
            }

            public Builder setFoodImageUrl(String foodImageUrl) {
                this.foodImageUrl = foodImageUrl;
                return this;
            }

            public Builder setFoodIndex2(int foodIndex) {
                this.foodIndex = foodIndex;
                return this;
            }

            public ExtraInfo build() {
                return new ExtraInfo(this);
            }
        }
    }

    /**
     * Overwrites all six tracking fields, including a foodIndex set earlier through setFoodIndex;
     * a null argument throws NullPointerException on the first field read.
     */
    public void setExtraInfo(ExtraInfo extraInfo) {
        type = ExtraInfo.getType(extraInfo);
        source = ExtraInfo.getSource(extraInfo);
        module = ExtraInfo.getModule(extraInfo);
        moduleName = ExtraInfo.getModuleName(extraInfo);
        foodImageUrl = ExtraInfo.getFoodImageUrl(extraInfo);
        foodIndex = ExtraInfo.getFoodIndex(extraInfo);
    }
}
