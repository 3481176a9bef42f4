/*
 * Adds set-meal handling to the parent food operation view. Add and minus actions on set-meal
 * foods go through SetMealOperator instead of the inherited flow, and a labelled set-meal button
 * can replace the usual plus, minus and quantity controls. Callers bind a FoodItem2 with update(),
 * which applies style and animation colour, delegates to the parent, decides which controls to
 * show, and then rewires the set-meal button. The constructor installs an SKU click handler, an
 * add interceptor that may show a vip dialog, and a theme provider based on the bound food. Add
 * and minus events are reported through two property maps whose context values (type, source,
 * module, indices) come from setExtraInfo and the nested ExtraInfo builder.
 */
package me.ele.shopdetail.v2.ui.shop.classic.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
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
import me.ele.base.AppEventBus;
import me.ele.base.w.ResourceUtils;
import me.ele.base.w.StringUtils2;
import me.ele.base.w.TrackUtils2;
import me.ele.base.w.SpmTracker;
import me.ele.base.utils.ContextUtils;
import me.ele.base.w.ListUtils;
import me.ele.base.utils.ColorUtils;
import me.ele.base.w.DensityUtils;
import me.ele.cart.CartManager;
import me.ele.cart.model.LocalCart;
import me.ele.cart.operation.custom.OperationInterceptor;
import me.ele.cart.operation.custom.SkuClickListener;
import me.ele.cart.operation.custom.ThemeProvider;
import me.ele.cart.util.CartUtils;
import me.ele.cart.view.ShowCartEvent;
import me.ele.cart.view.utils.AddFoodAnimation;
import me.ele.cart.view.utils.AddFoodAnimationHelper;
import me.ele.component.widget.OnSingleClickListener;
import me.ele.naivetoast.NaiveToast;
import me.ele.service.account.AccountService;
import me.ele.service.cart.model.FoodAttr;
import me.ele.service.cart.model.SkuFood;
import me.ele.service.cart.model.CartItem;
import me.ele.service.shopping.model.ServerCartFoodItem;
import me.ele.shopping.R;
import me.ele.shopping.biz.model.FoodItem2;
import me.ele.shopping.ui.food.SelectFoodSkuActivity2;
import me.ele.shopping.ui.food.FoodPageTracker;
import me.ele.shopping.ui.food.FoodAnimationHelper;
import me.ele.shopping.ui.food.setmeal.SetMealOperator;
import me.ele.shopping.ui.food.setmeal.SetMealUtils;
import me.ele.shopping.ui.shop.ShopVipDialogActivity;
import me.ele.shopping.ui.shop.classic.ShopActivity;
import me.ele.shopping.ui.shop.widget.SuperVipDialog;
import me.ele.shopping.utils.ShopCacheLoader;
import me.ele.shopping.utils.ShopCache;
import me.ele.shopping.utils.ShopVersionUtils;

/**
 * Several methods cast operationFood to FoodItem2 without checking, so the bound food is expected
 * to be a FoodItem2 whenever those paths run.
 */
public class SpdShopFoodOperationViewWithSetMeal extends SpdFoodOperationView {

    /**
     * Reported as "module" in both tracking maps. It starts at 10 and is overwritten by
     * setExtraInfo.
     */
    public int module = 10;
    public int type = 0;
    public String source = "";
    public String moduleName = "";
    /**
     * Copied onto the food inside interceptAdd, after the super-vip check passes and before
     * ShopVipDialogActivity sees the food.
     */
    public String foodImageUrl = "";
    /**
     * Becomes the SPM d value via getSpmD, where 0 is reported as 1.
     */
    public int foodIndex = 0;
    /**
     * Extra listener merged into every add animation by the helper below. It may be null, because
     * MultiAnimatorListener skips null entries.
     */
    public Animator.AnimatorListener addViewAnimatorListener;
    /**
     * Only the starting colour for the helper; update() later replaces it with the bound food's
     * theme colour.
     */
    public int addViewColor = ResourceUtils.getColor(R.color.fl_filter_bar_text_selected);

    /**
     * The override wraps the caller's listener together with addViewAnimatorListener. That field
     * is read on each call, so a listener set later still applies to later animations.
     */
    public AddFoodAnimationHelper addFoodAnimationHelper = new AddFoodAnimationHelper(ContextUtils.getActivity(this), addViewColor) {

        @Override
        public void startAnimation(SkuFood foodItem, View view, Animator.AnimatorListener animatorListener, int corners) {
            // The caller's listener runs first and addViewAnimatorListener second, for each
            // callback that MultiAnimatorListener forwards.
            super.startAnimation(foodItem, view, new MultiAnimatorListener(animatorListener, addViewAnimatorListener), corners);
        }
    };

    /**
     * Reported as specil_celltype. update() resets it to "1" whenever it receives null.
     */
    public String specilCellType = "1";
    /**
     * Read once when the view is built. It selects the V90 branches in enableMinusAnim, update and
     * showSetMealAddView.
     */
    public boolean useShopV90 = ShopVersionUtils.useShopV90();

    /**
     * Supplies the user id for tracking and the super-vip flag that getUserType uses.
     */
    public AccountService userService = BaseApplication.getInstance(AccountService.class);

    /**
     * Sent in trackAddOrCut under two keys, categoryInnerIndex and tab_itemindex.
     */
    public int categoryInnerIndex = 0;

    public SpdShopFoodOperationViewWithSetMeal(Context context) {
        this(context, null);
    }

    public SpdShopFoodOperationViewWithSetMeal(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * super runs first so the parent is ready; setAddFoodAnimation then re-applies addViewColor
     * and registers the field's helper with the parent.
     */
    public SpdShopFoodOperationViewWithSetMeal(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setAddFoodAnimation(addFoodAnimationHelper);
        // 配置点击sku弹窗逻辑
        setOnSkuClickListener(new SkuClickListener() {

            @Override
            public void onSkuClick(Context context, CartItem foodItem) {
                // Inside ShopActivity, a start time is recorded with FoodPageTracker against the
                // window's decor view and passed on to the SKU page; elsewhere the page opens
                // without that time.
                if (ContextUtils.getActivity(context) instanceof ShopActivity) {
                    long startTime = System.currentTimeMillis();
                    final FoodPageTracker.FoodPageParams foodPageParams = new FoodPageTracker.FoodPageParams(ContextUtils.getActivity(context).getWindow().getDecorView());
                    FoodPageTracker.getInstance().record(startTime, foodPageParams);
                    SelectFoodSkuActivity2.start(context, (FoodItem2) foodItem, startTime, type, source);
                } else {
                    SelectFoodSkuActivity2.start(context, (FoodItem2) foodItem, type, source);
                }
                // Runs after the SKU page is started, on both branches.
                FoodAnimationHelper.onSkuClick(SpdShopFoodOperationViewWithSetMeal.this);
            }
        });

        //配置点击addView弹窗interceptor
        setOperationInterceptor(new OperationInterceptor() {
            @Override
            public boolean interceptAdd(final SkuFood foodItem) {
                if (foodItem instanceof FoodItem2) {
                    if (SuperVipDialog.showIfNeeded(ContextUtils.getActivity(SpdShopFoodOperationViewWithSetMeal.this),
                            null,
                            (FoodItem2) foodItem,
                            new HashSet<FoodAttr>(foodItem.getAttrs()))) {
                        return true;
                    }
                    ((FoodItem2) foodItem).setImageUrl(foodImageUrl);
                    if (ShopVipDialogActivity.showIfNeeded(ContextUtils.getActivity(SpdShopFoodOperationViewWithSetMeal.this),
                            null,
                            (FoodItem2) foodItem,
                            new HashSet<FoodAttr>(foodItem.getAttrs()))) {
                        return true;
                    }
                }
                return false;
            }

            @Override
            public boolean interceptMinus(SkuFood foodItem) {
                return false;
            }

            @Override
            public me.ele.service.shopping.model.CartItem processBuilder(me.ele.service.shopping.model.CartItem builder) {
                return builder;
            }
        });
        setThemeProvider(new ThemeProvider() {
            @Override
            public int getThemeColor() {
                // operationFood is read when the colour is requested, so the result follows
                // whichever food is bound at that moment. Foods that are not FoodItem2 fall back
                // to the default provider colour.
                return operationFood instanceof FoodItem2 ? ColorUtils.parseColor((((FoodItem2) operationFood).getTheme()).getColor()) : super.getThemeColor();
            }
        });

    }

    @Override
    public void onAddViewClicked(boolean multiSpecs, boolean allowAdd, boolean quantityOverStock, boolean skuEnable) {
        int quantity = CartUtils.getQuantity(operationFood, shopId);
        if (SetMealUtils.isSetMeal(operationFood)) {
            SetMealOperator.add(getContext(), operationFood, quantity);
            trackAddButtonStatus(0);
        } else {
            super.onAddViewClicked(multiSpecs, allowAdd, quantityOverStock, skuEnable);
        }
    }

    @Override
    public void decreaseReservation() {
        if (SetMealUtils.isSetMeal(operationFood)) {
            boolean isSeatMealType1 = ((FoodItem2) operationFood).packageDescription.getType() == 1;
            int quantity = CartUtils.getQuantity(operationFood, shopId);
            if (isSeatMealType1) {
                //如果是计数字类型套餐，则走普通数字的逻辑
                SetMealOperator.decreaseSpecFood((FoodItem2) operationFood, ((FoodItem2) operationFood).getSpecFood(), quantity);
                trackMinusButtonStatus(0);
            } else {
                if (!containsMultiTypeOfSetMealInCart(operationFood)) {
                    // Takes the first local cart entry under the spec food's sku id. This branch
                    // runs only when entries across the set meal's spec foods number at most one.
                    ServerCartFoodItem cartFoodItem = localCartManager
                            .getLocalCart(shopId)
                            .getLocalCartFood(((FoodItem2) operationFood).getSpecFood().getSkuId())
                            .get(0);
                    SetMealOperator.decreaseCartFood(shopId, cartFoodItem, quantity);
                    trackMinusButtonStatus(0);
                } else {
                    // With several different set-meal entries in the cart, the view cannot tell
                    // which one to remove. It asks the user to choose in the cart and posts
                    // ShowCartEvent to open it.
                    NaiveToast.makeText("请到购物车选择要减购的套餐", Toast.LENGTH_LONG).show();
                    AppEventBus.getInstance().post(new ShowCartEvent());
                    trackMinusButtonStatus(0);
                }
            }
        } else {
            super.decreaseReservation();
        }
    }

    @Override
    public boolean enableMinusAnim() {
        boolean enable;
        FoodItem2 dishItem = (FoodItem2) operationFood;
        if (useShopV90) {
            enable = !minPurchase() && !isSeatMeal(dishItem) && !dishItem.isMultiSpecsV90() && !dishItem.isMultiIngredientV90();
        } else {
            enable = super.enableMinusAnim();
        }
        return enable;
    }

    //判断购物车中是否存在两种及以上的套餐
    public boolean containsMultiTypeOfSetMealInCart(CartItem cartItem) {
        if (SetMealUtils.isSetMeal(cartItem)) {
            return getTypeCountOfSetMeal(cartItem) > 1;
        } else {
            return false;
        }
    }

    /**
     * Counts cart entries rather than quantities, by summing the size of the local cart list for
     * each spec food's sku id in the current shop.
     */
    private int getTypeCountOfSetMeal(CartItem cartItem) {
        LocalCart cart = localCartManager.getLocalCart(shopId);
        List<SkuFood> preOrderSkuIds = cartItem.getSpecFoodList();
        int result = 0;
        for (SkuFood specFood : preOrderSkuIds) {
            result += ListUtils.size(cart.getLocalCartFood(specFood.getSkuId()));
        }
        return result;
    }

    //判断套餐是否是多起购份数
    public boolean minPurchase() {
        int quantity = CartUtils.getQuantity(operationFood, shopId);
        return !operationFood.isSoldOut()
                && operationFood.getMinPurchaseQty() > 1
                && quantity < operationFood.getMinPurchaseQty()
                && operationFood.getMinPurchaseQty() <= operationFood.getStock();
    }

    private boolean isSeatMeal(FoodItem2 dishItem) {
        return SetMealUtils.isSeatMeal(dishItem);
    }

    /**
     * Grays the minus button and sets its accessibility description only for set meals of a
     * package type other than 1 that have more than one cart entry. This matches the branch where
     * decreaseReservation sends the user to the cart.
     */
    public void updateMenusViewForSetMeal() {
        if (SetMealUtils.isSetMeal(operationFood)) {
            boolean isSeatMealType1 = ((FoodItem2) operationFood).packageDescription.getType() == 1;
            boolean isSetMealContainMultiItems = containsMultiTypeOfSetMealInCart(operationFood);
            if (!isSeatMealType1 && isSetMealContainMultiItems) {
                getMinusView().setBackgroundResource(me.ele.cart.R.drawable.cart_minus_food_button_gray);
                getMinusView().setContentDescription("套餐商品超过2，只能从购物车移除");
            }
        }
    }

    @Override
    public void setAddFoodAnimation(AddFoodAnimation animation) {
        if (animation instanceof AddFoodAnimationHelper) {
            ((AddFoodAnimationHelper) animation).setColor(addViewColor);
            addFoodAnimationHelper = (AddFoodAnimationHelper) animation;
        }
        super.setAddFoodAnimation(animation);
    }

    public void update(FoodItem2 item, boolean skuSwitchIsOn, boolean orderBtnEnabled) {
        // A null cell type makes the full overload store "1".
        update(item, skuSwitchIsOn, orderBtnEnabled, null);
    }

    /**
     * Tying foods get style 1 and all others style 0. The parent update receives the product's own
     * shop id and a fixed true for its fourth argument.
     */
    public void update(FoodItem2 product, boolean skuSwitchIsOn, boolean orderBtnEnabled, String specilCellType) {
        if (specilCellType == null) {
            this.specilCellType = "1";
        } else {
            this.specilCellType = specilCellType;
        }
        setStyle(product.isTyingFood() ? 1 : 0);
        addFoodAnimationHelper.setColor(ColorUtils.parseColor((((FoodItem2) product).getTheme()).getColor()));
        super.update(product, product.getShopId(), skuSwitchIsOn, true, orderBtnEnabled);

        int quantity = CartUtils.getQuantity(operationFood, shopId);
        // The set-meal button is hidden first, so it stays visible only if one of the branches
        // below shows it again.
        updateActionViewVisibility(setMealAddView, GONE);
        boolean isEnabled = skuSwitchIsOn && orderBtnEnabled;
        // The set-meal button can appear only for in-stock foods with nothing in the cart;
        // otherwise the parent's normal controls remain.
        if (!product.isSoldOut() && quantity == 0) {
            //更新套餐加号商品样式
            if (useShopV90) {
                updateSeatMealViewForV90(product, isEnabled);
            } else {
                if (isEnabled && isSeatMeal(product)) {
                    showSetMealAddView();
                }
            }
        }
        // The listener is attached again on every update so that its click reads the latest switch
        // and order-button flags.
        addSetMealButtonClickListener(skuSwitchIsOn, orderBtnEnabled);
        // Runs last so that the gray minus state is applied after the parent has updated the
        // controls.
        updateMenusViewForSetMeal();
    }

    private void updateSeatMealViewForV90(FoodItem2 product, boolean isEnabled) {
        // The first matching rule picks the label: minimum purchase, then set meal, then
        // multi-specs, then multi-ingredients. Example: a minimum of 2 gives "+2份起购". When nothing
        // matches, the text stays empty and the button stays hidden.
        String setMealAddFoodText = "";
        if (minPurchase()) {//判断套餐是否是多起购份数
            setMealAddFoodText = "+" + operationFood.getMinPurchaseQty() + "份起购";
        } else if (isSeatMeal(product)) {//判断是否是计份数的套餐
            setMealAddFoodText = "选套餐";
        } else if (product.isMultiSpecsV90()) {
            setMealAddFoodText = "选规格";
        } else if (product.isMultiIngredientV90()) {
            setMealAddFoodText = "选配料";
        }

        if (StringUtils2.isNotEmpty(setMealAddFoodText)) {
            // The button is shown in every matching case, and its selected state records whether
            // ordering is enabled.
            setMealAddView.setSelected(isEnabled);
            setMealAddView.setText(setMealAddFoodText);
            showSetMealAddView();
        }
    }

    //显示 “+ 选套餐” 的view
    private void showSetMealAddView() {
        // Outside V90 the button gets a rounded rectangle with a 14dp radius in the theme colour;
        // under V90 its existing background is kept.
        if (!useShopV90) {
            GradientDrawable shape = new GradientDrawable();
            shape.setShape(GradientDrawable.RECTANGLE);
            shape.setColor(getThemeProvider().getThemeColor());
            shape.setCornerRadius(DensityUtils.dp2px(14.0F));
            setMealAddView.setBackground(shape);
        }
        updateActionViewVisibility(setMealAddView, VISIBLE);
        // The set-meal button takes the place of the add, minus, quantity and extra-add views, and
        // all four are hidden.
        updateActionViewVisibility(addView, GONE);
        updateActionViewVisibility(minusView, GONE);
        updateActionViewVisibility(qtyView, GONE);
        updateActionViewVisibility(extraAddView, GONE);
    }

    //添加套餐点击监听
    private void addSetMealButtonClickListener(final boolean skuSwitchIsOn, final boolean orderBtnEnabled) {
        setMealAddView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Quantity and stock are read at click time rather than at update time.
                // orderBtnEnabled is passed as skuEnable. The click goes through onAddViewClicked,
                // so set meals use SetMealOperator and other foods use the parent add.
                int quantity = CartUtils.getQuantity(operationFood, shopId);
                boolean isQuantityOverStock = isStockRunningOut(quantity);
                boolean allowAdd = skuSwitchIsOn && orderBtnEnabled && !isQuantityOverStock;
                onAddViewClicked(operationFood.isMultiSpecs(), allowAdd, isQuantityOverStock, orderBtnEnabled);
            }
        });
    }

    @Override
    public void trackAddButtonStatus(int status) {
        // restaurant_id starts as the view's shopId and is overwritten with the dish's shop id for
        // FoodItem2. Rank and activity ids are added only when ShopCacheLoader has the shop
        // cached. A category name takes priority over a tab name for tab_name.
        super.trackAddButtonStatus(status);
        //埋点入口1 - addcart
        final Map<String, Object> trackProperties = new HashMap<>();
        trackProperties.put("status", status);
        trackProperties.put("restaurant_id", shopId);
        trackProperties.put("module", module);
        if (operationFood instanceof FoodItem2) {
            final FoodItem2 dishItem = (FoodItem2) operationFood;
            final String _shopId = dishItem.getShopId();
            trackProperties.put("dish_id", dishItem.getDishId());
            trackProperties.put("restaurant_id", _shopId);
            trackProperties.put("user_id", userService.getUserId());
            trackProperties.put("user_type", getUserType(dishItem.getShopId()));
            ShopCache cache = ShopCacheLoader.get(_shopId);
            if (cache != null) {
                trackProperties.put("rank_id", cache.getRankId());
                trackProperties.put("activity_ids", cache.getShopInfo().getActivityIds());
            }
            trackProperties.put("food_id", dishItem.getDishId());
            if (dishItem.getBelongFoodCategory() != null) {
                trackProperties.put("foodrank_id", dishItem.getBelongFoodCategory().getFoodRankId());
                trackProperties.put("tab_type", dishItem.getBelongFoodCategory().getTypeId());
            }
            if (StringUtils2.isNotEmpty(dishItem.getCategoryName())) {
                trackProperties.put("tab_name", dishItem.getCategoryName());
            } else if (StringUtils2.isNotEmpty(dishItem.getTabName())) {
                trackProperties.put("tab_name", dishItem.getTabName());
            }
            final ArrayMap<String, String> spmValues = new ArrayMap<>();
            // A second, string-valued map is built for the SPM click on the add view. It is sent
            // only for FoodItem2 foods, while the event map below is sent for every food.
            trackAddOrCut(spmValues, dishItem, true);
            SpmTracker.trackClick(getAddView(), "Button-Click_AddFood", spmValues, new SpmTracker.SpmProvider() {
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
        // These three keys are added for every food, after the FoodItem2-specific block.
        trackProperties.put("type", type);
        trackProperties.put("source", source);
        trackProperties.put("module_name", moduleName);
        TrackUtils2.trackEvent(ContextUtils.getActivity(this), 1989, trackProperties);
    }

    private String getSpmD() {
        // An index of 0 is reported as "1"; any other value is passed through, so 5 gives "5".
        return String.valueOf(foodIndex == 0 ? 1 : foodIndex);
    }

    @Override
    public void trackMinusButtonStatus(int status) {
        super.trackMinusButtonStatus(status);
        // 埋点入口2 - cutcart
        final Map<String, Object> trackProperties = new HashMap<>();
        trackProperties.put("status", status);
        if (operationFood instanceof FoodItem2) {
            final FoodItem2 dishItem = (FoodItem2) operationFood;
            final String _shopId = dishItem.getShopId();
            trackProperties.put("restaurant_id", _shopId);
            trackProperties.put("dish_id", dishItem.getDishId());
            trackProperties.put("user_id", userService.getUserId());
            trackProperties.put("user_type", getUserType(dishItem.getShopId()));
            ShopCache cache = ShopCacheLoader.get(_shopId);
            if (cache != null) {
                trackProperties.put("rank_id", cache.getRankId());
                trackProperties.put("activity_ids", cache.getShopInfo().getActivityIds());
            }
            trackProperties.put("food_id", dishItem.getDishId());
            if (dishItem.getBelongFoodCategory() != null) {
                trackProperties.put("foodrank_id", dishItem.getBelongFoodCategory().getFoodRankId());
                trackProperties.put("tab_type", dishItem.getBelongFoodCategory().getTypeId());
            }
            if (StringUtils2.isNotEmpty(dishItem.getCategoryName())) {
                trackProperties.put("tab_name", dishItem.getCategoryName());
            } else if (StringUtils2.isNotEmpty(dishItem.getTabName())) {
                trackProperties.put("tab_name", dishItem.getTabName());
            }
            final ArrayMap<String, String> spmValues = new ArrayMap<>();
            trackAddOrCut(spmValues, dishItem, false);
            SpmTracker.trackClick(getMinusView(), "Button-Click_CutFood", spmValues, new SpmTracker.SpmProvider() {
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

        trackProperties.put("type", type);
        trackProperties.put("source", source);
        // Here module is added after the dish block, whereas the add event adds it before.
        trackProperties.put("module", module);
        trackProperties.put("module_name", moduleName);
        TrackUtils2.trackEvent(ContextUtils.getActivity(this), 1990, trackProperties);
    }

    /**
     * Fills the SPM map, where every value is a string, so numbers are converted. restaurant_id
     * uses the view's shopId while user_type uses the dish's shop. isAdd selects the action_type
     * value, addcart or cutcart.
     */
    private void trackAddOrCut(@NonNull Map<String, String> properties, @NonNull FoodItem2 dishItem, boolean isAdd) {
        if (StringUtils2.isNotEmpty(dishItem.getCategoryName())) {
            properties.put("tab_name", dishItem.getCategoryName());
        } else if (StringUtils2.isNotEmpty(dishItem.getTabName())) {
            properties.put("tab_name", dishItem.getTabName());
        }
        properties.put("item_id", dishItem.getItemId());
        properties.put("restaurant_id", shopId);
        properties.put("user_id", userService.getUserId());
        properties.put("module", Integer.toString(module));
        properties.put("user_type", getUserType(dishItem.getShopId()));

        if (dishItem.getBelongFoodCategory() != null) {
            properties.put("foodrank_id", dishItem.getBelongFoodCategory().getFoodRankId());
            properties.put("tab_type", String.valueOf(dishItem.getBelongFoodCategory().getTypeId()));
        }

        properties.put("food_id", dishItem.getDishId());
        // Reported as "1" only when the dish has a hand price and the shop's cart is empty, as
        // computed by showHandPrice.
        properties.put("is_speciloffer", showHandPrice(dishItem) ? "1" : "0");
        if (dishItem.getType() == FoodItem2.FoodType.TYPE_SET_MEAL_2) {
            properties.put("pattern", "package");
        }
        properties.put("entitytype", "sku");
        properties.put("action_type", isAdd ? "addcart" : "cutcart");
        // Category trace data serialized to JSON takes priority over the raw content string; when
        // both are null the key is left out.
        if (dishItem.getCategoryTraceData() != null) {
            properties.put("decorate_content", JSON.toJSONString(dishItem.getCategoryTraceData()));
        } else if (dishItem.getContentStr() != null) {
            properties.put("decorate_content", dishItem.getContentStr());
        }
        if (StringUtils2.isNotEmpty(dishItem.getCategoryName())) {
            properties.put("block_title", dishItem.getCategoryName());
        } else if (StringUtils2.isNotEmpty(dishItem.getTabName())) {
            properties.put("block_title", dishItem.getTabName());
        }
        properties.put("sku_id", JSON.toJSONString(dishItem.getSkuIds()));
        properties.put("specil_celltype", String.valueOf(specilCellType));
        properties.put("categoryInnerIndex", String.valueOf(categoryInnerIndex));
        if (dishItem.getUtLogMap() != null) {
            properties.put("utLogMap", JSON.toJSONString(dishItem.getUtLogMap()));
        }
        if (dishItem.getBelongFoodCategory() != null) {
            // The category index is 0-based and is reported 1-based, so index 0 becomes "1".
            properties.put("tab_index", String.valueOf(dishItem.getBelongFoodCategory().getCategoryIndex() + 1));
        }
        properties.put("tab_itemindex", String.valueOf(categoryInnerIndex));
    }

    //获取用户类型
    private String getUserType(String shopId) {
        List<String> userList = new ArrayList<>();
        ShopCache shopCache = ShopCacheLoader.get(shopId);
        if (userService.isSuperVip()) {
            userList.add("2");
        }
        if (shopCache != null && shopCache.isMember()) {
            userList.add("3");
        }
        if (ListUtils.isEmpty(userList)) {
            userList.add("1");
        }
        return userList.toString();
    }

    private boolean showHandPrice(FoodItem2 product) {
        LocalCart cart = CartManager.getInstance().getLocalCart(product.getShopId());
        // Looks up the cart for the product's own shop, which can differ from the view's shopId.
        // Any item in that cart gives false.
        return !TextUtils.isEmpty(product.getHandPrice()) && cart.getTotalQuantity() < 1;
    }

    public void setAddViewAnimatorListener(Animator.AnimatorListener listener) {
        // The helper reads this field on each startAnimation, so a listener set here applies from
        // the next add animation onward.
        this.addViewAnimatorListener = listener;
    }

    public void setExtraInfo(ExtraInfo extraInfo) {
        // Overwrites all seven tracking fields at once. A builder-made ExtraInfo can carry a null
        // source or foodImageUrl and a module of 0 if those setters were never called.
        type = ExtraInfo.getType(extraInfo);
        source = ExtraInfo.getSource(extraInfo);
        module = ExtraInfo.getModule(extraInfo);
        moduleName = ExtraInfo.getModuleName(extraInfo);
        foodImageUrl = ExtraInfo.getFoodImageUrl(extraInfo);
        foodIndex = ExtraInfo.getFoodIndex(extraInfo);
        categoryInnerIndex = ExtraInfo.getCategoryInnerIndex(extraInfo);
    }

    /**
     * Forwards start, end, cancel and repeat callbacks to the wrapped listeners in the order they
     * were given, skipping null entries. Pause and resume are left empty, so those callbacks reach
     * none of the wrapped listeners.
     */
    public static class MultiAnimatorListener extends AnimatorListenerAdapter {
        public Animator.AnimatorListener[] listeners;

        public MultiAnimatorListener(Animator.AnimatorListener... listeners) {
            this.listeners = listeners;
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
        public void onAnimationEnd(Animator animation) {
            for (Animator.AnimatorListener listener : listeners) {
                if (listener != null) {
                    listener.onAnimationEnd(animation);
                }
            }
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
        public void onAnimationRepeat(Animator animation) {
            for (Animator.AnimatorListener listener : listeners) {
                if (listener != null) {
                    listener.onAnimationRepeat(animation);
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
     * Holds the tracking context for setExtraInfo. Both constructors are private, so outside this
     * class an instance can only come from newBuilder().build().
     */
    public static class ExtraInfo {
        public int type = 0;

        public String source = "";

        public int module = 10;
        public String moduleName = "";
        public String foodImageUrl;
        public int foodIndex = 0;
        public int categoryInnerIndex = 0;

        private ExtraInfo() {
        }

        /**
         * Copies every builder field and so replaces the defaults above; for example, the module
         * default of 10 becomes the builder's 0 unless setModule was called.
         */
        private ExtraInfo(ExtraInfoBuilder builder) {
            source = ExtraInfoBuilder.getSource(builder);
            type = ExtraInfoBuilder.getType(builder);
            module = ExtraInfoBuilder.getModule(builder);
            moduleName = ExtraInfoBuilder.getModuleName(builder);
            foodImageUrl = ExtraInfoBuilder.getFoodImageUrl(builder);
            foodIndex = ExtraInfoBuilder.getFoodIndex(builder);
            categoryInnerIndex = ExtraInfoBuilder.getCategoryInnerIndex(builder);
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

        public static int getCategoryInnerIndex(ExtraInfo extraInfo) {
            return extraInfo.categoryInnerIndex;
        }

        public static ExtraInfoBuilder newBuilder() {
            return new ExtraInfoBuilder();
        }

        /**
         * Its fields have no initializers, so unset ints stay 0 and unset strings stay null. Each
         * setter returns the builder for chaining.
         */
        public static class ExtraInfoBuilder {
            public int type;
            public String source;
            public int module;
            public String moduleName;
            public String foodImageUrl;
            public int foodIndex;
            public int categoryInnerIndex;

            private ExtraInfoBuilder() {
            }

            public static String getSource(ExtraInfoBuilder builder) {
                return builder.source;
            }

            public static int getType(ExtraInfoBuilder builder) {
                return builder.type;
            }

            public static int getModule(ExtraInfoBuilder builder) {
                return builder.module;
            }

            public static String getModuleName(ExtraInfoBuilder builder) {
                return builder.moduleName;
            }

            public static String getFoodImageUrl(ExtraInfoBuilder builder) {
                return builder.foodImageUrl;
            }

            public static int getFoodIndex(ExtraInfoBuilder builder) {
                return builder.foodIndex;
            }

            public static int getCategoryInnerIndex(ExtraInfoBuilder builder) {
                return builder.categoryInnerIndex;
            }

            public ExtraInfoBuilder setSource(String source) {
                this.source = source;
                return this;
            }

            public ExtraInfoBuilder setType(int type) {
                this.type = type;
                return this;
            }

            public ExtraInfoBuilder setModule(int module) {
                this.module = module;
                return this;
            }

            public ExtraInfoBuilder setModuleName(String moduleName) {
                this.moduleName = moduleName;
                return this;
            }

            public ExtraInfoBuilder setFoodImageUrl(String foodImageUrl) {
                this.foodImageUrl = foodImageUrl;
                return this;
            }

            public ExtraInfoBuilder setFoodIndex(int foodIndex) {
                this.foodIndex = foodIndex;
                return this;
            }

            public ExtraInfoBuilder setCategoryInnerIndex(int categoryInnerIndex) {
                this.categoryInnerIndex = categoryInnerIndex;
                return this;
            }

            /**
             * Each call returns a new ExtraInfo that copies the current values, so later setter
             * calls do not change instances already built.
             */
            public ExtraInfo build() {
                return new ExtraInfo(this);
            }
        }
    }
}
