/*
 * Builds the SKU picker panel for one food: `setup` turns a SuperFood into selector rows for
 * specs, attributes and ingredients, and the add button either posts a selection event or calls
 * the cart manager directly. The option models hold the user's picks in their `selected` flags. On
 * each selection change, `SelectionListener` rebuilds a SelectedFood from those flags, pushes it
 * into the SuperFood, redraws every row, recomputes the purchase condition and refreshes the panel
 * count. Whether an option can be bought depends on its stock minus the count already in the local
 * cart; that count map is loaded on first use and then cached. AddToCartInfoManager owns the count
 * limits and step, and it calls back into `onPanelCountChange` to refresh the tags and price
 * colors.
 */
package me.ele.cartv2.ui.food;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import me.ele.R;
import me.ele.base.ActivityStack;
import me.ele.base.EventBus2;
import me.ele.base.ServiceLocator;
import me.ele.base.utils.CollectionUtils;
import me.ele.base.utils.ColorUtils;
import me.ele.base.utils.DisplayUtils;
import me.ele.base.utils.SingleClickListener;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.cart.CartManager;
import me.ele.cart.LocalCartManagerV2;
import me.ele.cart.v2.model.CartMistDTO;
import me.ele.cart.v2.model.CartV2ResponseData;
import me.ele.cart.view.widget.ToastDialog;
import me.ele.cartv2.cart.view.invalidfood.CheckFoodDialogHelper;
import me.ele.cartv2.event.SelectFoodEvent;
import me.ele.cartv2.helper.AddToCartInfoManager;
import me.ele.cartv2.helper.CartCountHelper;
import me.ele.cartv2.helper.CartTagRenderer;
import me.ele.cartv2.helper.EvaluationInfoBinder;
import me.ele.cartv2.ui.food.FoodPurchaseRule.PurchaseCondition;
import me.ele.cartv2.ui.food.skuselect.FoodInfoTagWrapperLayout;
import me.ele.cartv2.ui.food.skuselect.SkuDetailFlowSelector;
import me.ele.cartv2.ui.food.skuselect.SkuDetailFlowSelectorWithColor;
import me.ele.component.magex.agent2.SimpleMistView;
import me.ele.eleadapter.business.food.multispecs.MultiSpecs2Layout;
import me.ele.eleadapter.business.food.multispecs.MultiSpecs2Layout.SpecData2.IngredientGroup;
import me.ele.eleadapter.business.food.multispecs.MultiSpecsLayout.SpecData.SpecGroup;
import me.ele.wm.utils.ErrorReporter;
import me.ele.wp.apfanswers.ApfAnswers;
import me.ele.wp.apfanswers.event.LogLevel2;

/**
 * Implements the panel-count callback so that AddToCartInfoManager can push a new count back into
 * this view's tag and price display.
 */
public class SelectSkuCountLayout extends RelativeLayout implements AddToCartInfoManager.OnPanelCountChangeListener {

    protected FoodInfoTagWrapperLayout mFoodInfoTagWrapperLayout;
    private TextView mAddFoodButton;
    private LinearLayout mSelectorContainer;

    /**
     * Spec, attribute and ingredient groups built from mSuperFood in setup. The option objects
     * inside are the same ones whose selected flags the listeners flip, so this is the single
     * source of selection state.
     */
    private MultiSpecs2Layout.SpecData2 mMultiSpecs2;
    /**
     * Replaced with a fresh instance by updateSelectedFood on every change rather than edited in
     * place.
     */
    private SelectedFood mSelectedFood;

    private OnCloseListener mOnCloseListener;

    /**
     * Merged into the addToCart parameters only when requestCode is -1. Because putAll runs last,
     * its keys override the panel's own entries such as step or itemId.
     */
    private Map<String, Object> mCommodityDict;
    /**
     * -1 sends the food straight to CartManager. Any other value posts a SelectFoodEvent carrying
     * this code.
     */
    private int requestCode;
    private String itemId;

    private CartV2ResponseData.DataPayload.ShopInfo.ThemeInfo theme;
    /**
     * Stays false until setup has finished; onSelectChanged skips its count refresh while it is
     * false.
     */
    private boolean mDataInit = false;
    /**
     * Reset by every selection change. The add button refuses to add and shows its tips while it
     * is not satisfied.
     */
    private PurchaseCondition mPurchaseCondition = PurchaseCondition.DEFAULT;

    /**
     * Every constructor only inflates views through init; nothing is shown until setup supplies a
     * food.
     */
    public SelectSkuCountLayout(Context context) {
        super(context);
        init();
    }

    public SelectSkuCountLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SelectSkuCountLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Created in init with this view and registered so that its count changes reach
     * onPanelCountChange. It supplies both the count limits and the step.
     */
    private AddToCartInfoManager mAddToCartInfoManager;
    private SimpleMistView mSmEvaluationContainer;
    /**
     * When true, getStep returns 1. Setup also switches the manager to mode 4, but only if this
     * flag was set before setup runs.
     */
    private boolean mDisableCounter;

    /**
     * The layout must be inflated before the findViewById lookups, or they would find nothing.
     */
    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_cart2_select_sku_view, this);
        mSmEvaluationContainer = findViewById(R.id.sm_evaluation_container);
        mFoodInfoTagWrapperLayout = findViewById(R.id.food_info);
        mAddToCartInfoManager = new AddToCartInfoManager(this);
        mAddToCartInfoManager.registerListener(this);
        mAddFoodButton = findViewById(R.id.add);
        mSelectorContainer = findViewById(R.id.sku_selector_container);
    }

    /**
     * Null foods and TYPE_SET_MEAL_2 items are reported and abandoned, which leaves the panel
     * empty. The order of steps matters: buildMultiSpecs must come before updateSelectedFood,
     * which reads mMultiSpecs2. updateSelectedFood must come before updateSkuSelector, because the
     * spec rows copy mSelectedFood's spec map to test each option. updateSkuSelector fills
     * mRequireIngredients, which is checked at the end.
     */
    public void setup(SuperFood superFood, final String itemId, final CartV2ResponseData.DataPayload.ShopInfo.ThemeInfo theme,
                      int requestCode) {
        if (superFood == null || superFood.itemType == SuperFood.FoodItemType.TYPE_SET_MEAL_2.getIntValue()) {
            ErrorReporter.report("SKU#Setup", new IllegalStateException("food itemType not " + SuperFood.FoodItemType.TYPE_SET_MEAL_2
                    .getIntValue()));
            return;
        }
        mSuperFood = superFood;
        this.requestCode = requestCode;
        this.itemId = itemId;
        this.theme = theme;
        mMultiSpecs2 = MultiSpecsHelper.buildMultiSpecs(mSuperFood);
        updateSelectedFood();
        mFoodInfoTagWrapperLayout.setTheme(theme);
        updateFoodInfo();

        // Collects the preselected items of all rows; they are used below for the initial count.
        final List<SkuDetailFlowSelector.Item> selectedModelList = updateSkuSelector();
        // The click runs in this order: check the purchase condition, track the click, add the
        // food, then close. The tracked position is the 1-based index of the current spec food in
        // getSpecFoods. For example, the third entry gives "3", and a spec food missing from the
        // list gives "0", since indexOf returns -1.
        mAddFoodButton.setOnClickListener(new SingleClickListener() {

            @Override
            public void onSingleClick(View v) {
                if (!mPurchaseCondition.isSatisfied()) {
                    ToastDialog.makeText(getContext(), mPurchaseCondition.tips, 1).show();
                    return;
                }
                SpecFood specFood = mSuperFood.getSpecFood();
                HashSet<FoodAttr> attrs = mSuperFood.getSelectedAttrs();
                trackAddFoodButtonClick(v, itemId, mSuperFood.getSkuId(), mSuperFood.getPackageId(), mSuperFood.getTbPackageId(), String.valueOf(mSuperFood.getSpecFoods().indexOf(specFood) + 1));
                addFood(specFood, attrs);
                close(v);
            }
        });

        // Uses needHigherLimit false, whereas later selection changes pass true. This call
        // overrides any count that updateFoodInfo already applied.
        int initCount = updateOperateForSelect(selectedModelList, false);
        onPanelCountChange(initCount);

        setEvaluationInfo(mSuperFood.evaluate);
        mDataInit = true;

        // Runs after the initial count has been computed, so that count is not taken in mode 4.
        if (isDisableCounter()) {
            mAddToCartInfoManager.setMode(4);
        }

        // A required ingredient group with no preselected item leaves the food unorderable as
        // offered. An alert is shown, and dismissing it finishes the top activity when that
        // activity is a SkuSetMealPanelActivity. The event is logged either way, and any exception
        // is reported instead of thrown.
        if (!mRequireIngredients.isEmpty()) {
            try {
                Activity activity = ActivityStack.getInstance().getTopActivity();
                // A dialog cannot be shown on a destroyed or finishing activity, so those cases
                // only log.
                if (activity != null && !activity.isDestroyed() && !activity.isFinishing()) {
                    CheckFoodDialogHelper.alertUnavailItems(activity, Collections.emptyList(), (dialog, which) -> {
                        if (activity instanceof SkuSetMealPanelActivity) {
                            ((SkuSetMealPanelActivity) activity).finish();
                        }
                    });
                }

                HashMap<String, Object> logProps = new HashMap<>();
                logProps.put("itemId", mSuperFood.getItemId());
                logProps.put("shopId", mSuperFood.shopId);

                Map<String, String> otherStoreProp = new HashMap<>();
                otherStoreProp.put("point", "error_item");
                otherStoreProp.put("module", "WMSKU");
                ApfAnswers.getInstance().log("WMShopGuide", logProps, otherStoreProp, "waimai", LogLevel2.Info);
            } catch (Exception e) {
                ErrorReporter.report("Sku#alertItems", e);
            }
        }
    }

    /**
     * 更新商品信息
     */
    private void updateFoodInfo() {
        // 无规格表时使用默认规格
        if (CollectionUtils.isEmpty(mSuperFood.getSpecSheet2())) {
            // 获取默认规格
            List<SpecFood> specFoods = mSuperFood.getSpecFoods();
            // Only a food without a spec sheet that has a non-null first spec food takes this
            // branch. It shows that spec food, makes the button look enabled and applies a count.
            // The count is the cart-limited one when there are no attributes, and 1 otherwise. For
            // example, a food with no specs and no attributes gets the cart-based limit with
            // needHigherLimit true.
            if (specFoods != null && !specFoods.isEmpty()) {
                SpecFood specFood = specFoods.get(0);
                if (specFood != null) {
                    mFoodInfoTagWrapperLayout.update(mSuperFood, specFood);
                    // 允许加车
                    enableAddFood(true);
                    // 获取属性
                    List<FoodGroup> attrSheet2 = mSuperFood.getAttrSheet2();
                    //无规格无属性，赋默认值
                    int count = (attrSheet2 == null || attrSheet2.isEmpty()) ? updateCountWithLimit(mSuperFood, null, true) : 1;
                    // 设置默认份数，金额
                    onPanelCountChange(count);
                    return;
                }
            }
        }

        // Every other case shows the SuperFood itself, with no count or button update here.
        mFoodInfoTagWrapperLayout.update(mSuperFood, mSuperFood);
    }

    @NonNull
    private Map<String, Integer> initCartSkuCountInfoIfNeed() {
        if (mCartSkuCountInfo == null) {
            if (mSuperFood != null) {
                mCartSkuCountInfo = CartCountHelper.getCartSkuCountInfo(mSuperFood.shopId);
            } else {
                mCartSkuCountInfo = new HashMap<>();
            }
        }
        return mCartSkuCountInfo;
    }

    protected void setTagInfo(SuperFood superFood, int count) {
        mFoodInfoTagWrapperLayout.setTagData(CartTagRenderer.render(superFood, count));
    }

    /**
     * Both colors come out the same: "191919" only when the shop has no cart record, the count is
     * at most 1 and a coupon price exists, and "FE5339" otherwise. For example, no record, count 1
     * and a coupon give "191919" for both, while count 2 gives "FE5339" for both. The strings are
     * passed without a leading '#'.
     */
    private void setPriceViewColor(SuperFood superFood, int count) {
        if (superFood == null) {
            return;
        }
        SpecFood.CouponPrice couponPrice = superFood.getUseCouponPrice();

        String priceStrColor = !hasRecord() && count <= 1 && couponPrice != null ? "191919" : "FE5339";
        mFoodInfoTagWrapperLayout.setPriceViewColor(priceStrColor);
        String priceValueColor = hasRecord() || count > 1 || couponPrice == null ? "FE5339" : "191919";
        mFoodInfoTagWrapperLayout.updatePrefixPriceAndColor(superFood, priceValueColor);
    }

    /**
     * 获取当前商品在限购范围内可加车购买数量
     */
    protected int updateCountWithLimit(SuperFood superFood, @Nullable List<SkuDetailFlowSelector.Item> selectedModelList,
                                       boolean needHigherLimit) {
        // countInData comes from the food's own data, and countInCart comes from the cart map, or
        // from the cart map plus the current selection when a list is given. The manager then
        // clamps the result into the purchasable range.
        int countInData = CartCountHelper.getCountBySuperFood(superFood);
        int countInCart;

        if (selectedModelList == null) {
            countInCart = CartCountHelper.getCountFromCart(superFood, initCartSkuCountInfoIfNeed());
        } else {
            countInCart = CartCountHelper.getCountFromSelection(superFood, initCartSkuCountInfoIfNeed(),
                    selectedModelList);
        }

        return mAddToCartInfoManager.limitCount(countInData, countInCart, needHigherLimit);
    }

    // 设置评价
    protected void setEvaluationInfo(JSONObject newEvaluate) {
        EvaluationInfoBinder.bind(mSmEvaluationContainer, newEvaluate);
    }

    // 计数器步长
    protected int getStep() {
        return isDisableCounter() ? 1 :
                mAddToCartInfoManager.getCountStep();
    }

    // 设置数量后，更新UI展示
    @Override
    public void onPanelCountChange(int count) {
        setTagInfo(mSuperFood, count);
        setPriceViewColor(mSuperFood, count);
    }

    /**
     * 处理配料互斥关系
     */
    private void updateExclusion(final SpecGroup.SpecOption current, boolean selected) {
        if (!(current instanceof MultiSpecsHelper.IngredientOption)) {
            return;
        }
        int count = mSelectorContainer.getChildCount();
        for (int i = 0; i < count; i++) {
            View view = mSelectorContainer.getChildAt(i);
            if (view instanceof SkuDetailFlowSelectorWithColor) {
                SkuDetailFlowSelector.SelectorModel model = ((SkuDetailFlowSelectorWithColor) view).getModel();
                // Rows whose model has no items are skipped.
                if (model.items == null) {
                    continue;
                }
                for (SkuDetailFlowSelector.Item item : model.items) {
                    SpecGroup.SpecOption option = item.mSpecModel;
                    if (!(option instanceof MultiSpecsHelper.IngredientOption)) {
                        continue;
                    }

                    MultiSpecsHelper.IngredientOption currentIo = (MultiSpecsHelper.IngredientOption) current;
                    SpecFood specFood1 = currentIo.specFood;
                    MultiSpecsHelper.IngredientOption ai = (MultiSpecsHelper.IngredientOption) option;
                    if (MultiSpecsHelper.isSameSpec(specFood1, ai.specFood)) {
                        ai.applyExclusion(currentIo, selected);
                    }
                }
            }
        }
    }

    /**
     * @param list selected models
     */
    protected int updateOperateForSelect(List<SkuDetailFlowSelector.Item> list, boolean needHigherLimit) {
        if (list == null) {
            return 0;
        }

        return updateCountWithLimit(mSuperFood, list, needHigherLimit);
    }

    /**
     * 是否可以购买
     */
    protected boolean isFoodCanPurchaseEnable(Map<String, SpecGroup.SpecOption> selectedSpecs) {
        List<FoodSpec> selectedSpecList = new ArrayList<>();
        for (Map.Entry<String, SpecGroup.SpecOption> entry : selectedSpecs.entrySet()) {
            String name = entry.getKey();
            SpecGroup.SpecOption value = entry.getValue();
            if (value != null) {
                FoodSpec curSpec = new FoodSpec(name, value.name);
                selectedSpecList.add(curSpec);
            }
        }

        Map<String, Integer> cartCountInfo = initCartSkuCountInfoIfNeed();

        // 条件表达式：常规限购 <= 库存
        for (SpecFood specFood : mSuperFood.getSpecFoods()) {
            int minPurchaseCount = specFood.getMinPurchaseQty();
            String skuId = specFood.getSkuId();
            Integer inCartCount = cartCountInfo.get(skuId);

            // Missing or negative cart counts are treated as 0 so that stock is not inflated.
            if (inCartCount == null || inCartCount < 0) {
                inCartCount = 0;
            }

            // Remaining stock can go negative when the cart holds more than the stock; the check
            // below then rejects it.
            int inStockCount = specFood.getStock() - inCartCount;

            List<FoodSpec> specs = specFood.getSpecs();
            if (specs != null && specs.containsAll(selectedSpecList) &&
                    !specFood.isOffSell() && inStockCount > 0 && (inStockCount >= minPurchaseCount)) {
                return true;
            }
        }

        return false;
    }

    /**
     * A null spec food or an empty skuId counts as purchasable. Otherwise the same rule applies as
     * for specs: not off sale, and remaining stock above 0 and at least the minimum. For example,
     * stock 1 with 1 in the cart leaves 0, which gives false.
     */
    protected boolean isIngredientCanPurchase(SpecFood specFood) {
        Map<String, Integer> cartCountInfo = initCartSkuCountInfoIfNeed();
        if (specFood == null) {
            return true;
        }

        String skuId = specFood.getSkuId();
        if (TextUtils.isEmpty(skuId)) {
            return true;
        }

        Integer incartCount = cartCountInfo.get(skuId);
        if (incartCount == null || incartCount < 0) {
            incartCount = 0;
        }
        int minPurchaseQty = specFood.getMinPurchaseQty();
        int instockCount = specFood.getStock() - incartCount;

        return !specFood.isOffSell() && instockCount > 0 && (instockCount >= minPurchaseQty);
    }

    /**
     * Affects getStep at once, but the manager's mode is only switched inside setup.
     */
    public void setDisableCounter(boolean disableCounter) {
        mDisableCounter = disableCounter;
    }

    public boolean isDisableCounter() {
        return mDisableCounter;
    }

    /**
     * Tells whether the local cart already holds records for this food's shop; it is false before
     * setup.
     */
    private boolean hasRecord() {
        if (mSuperFood == null) {
            return false;
        }
        String shopId = mSuperFood.shopId;
        CartMistDTO dto = LocalCartManagerV2.getInstance().queryCartMistDTO(shopId);
        return dto != null && dto.hasRecords();
    }

    public void setCommodityDict(Map<String, Object> commodityDict) {
        mCommodityDict = commodityDict;
    }

    public void setOnCloseListener(OnCloseListener onCloseListener) {
        mOnCloseListener = onCloseListener;
    }

    /**
     * The listener receives the clicked view and null as its second argument.
     */
    private void close(View v) {
        if (mOnCloseListener != null) {
            mOnCloseListener.onClose(v, null);
        }
    }

    /**
     * Without a theme, the shop's default drawable is used. With a theme, it builds a state list:
     * gray when disabled, otherwise the theme's icon color. A color that fails to parse falls back
     * to the shop drawable.
     */
    private Drawable getAddButtonDrawable() {
        if (theme == null) {
            return ShopDrawables.getDrawable(mSuperFood.getShopId());
        }
        StateListDrawable stateListDrawable;
        try {
            GradientDrawable normalDrawable = getShapeDrawable(ColorUtils.parseColor(theme.operationIconColor));
            GradientDrawable disabledDrawable = getShapeDrawable(Color.LTGRAY);
            stateListDrawable = new StateListDrawable();
            // A StateListDrawable picks the first matching state, so the disabled entry must come
            // before the empty catch-all entry, or the gray would never show.
            stateListDrawable.addState(new int[]{-android.R.attr.state_enabled}, disabledDrawable);
            stateListDrawable.addState(new int[]{}, normalDrawable);
        } catch (Exception e) {
            //避免异常色值导致崩溃
            return ShopDrawables.getDrawable(mSuperFood.getShopId());
        }
        return stateListDrawable;
    }

    /**
     * A radius far beyond any button height gives fully rounded ends whatever the button's size.
     */
    private static GradientDrawable getShapeDrawable(int color) {
        final float RADIUS = DisplayUtils.dp2px(9999.0F);
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(color);
        gradientDrawable.setCornerRadius(RADIUS);
        return gradientDrawable;
    }

    /**
     * Appends rows to mSelectorContainer in this order: specs, then attributes, then ingredients.
     * The container is not cleared first. It returns every preselected item across those rows.
     */
    private List<SkuDetailFlowSelector.Item> updateSkuSelector() {
        List<SkuDetailFlowSelector.Item> result = new ArrayList<>();
        // 一级规格
        for (SpecGroup spec : mMultiSpecs2.specs) {
            SkuDetailFlowSelector selector = getSpecFlowSelector(spec);
            result.addAll(selector.getSelectedModelList());
            mSelectorContainer.addView(selector);
        }
        // 属性
        for (SpecGroup spec : mMultiSpecs2.attrs) {
            SkuDetailFlowSelector selector = getAttrFlowSelector(spec);
            result.addAll(selector.getSelectedModelList());
            mSelectorContainer.addView(selector);
        }
        //配料
        List<IngredientGroup> requireIngredients = new ArrayList<>();
        for (IngredientGroup ingredient : mMultiSpecs2.ingredients) {
            // An ingredient group is shown only when it has exactly one spec group; every other
            // group gets no row.
            if (ingredient.specGroups == null || ingredient.specGroups.isEmpty() || ingredient.specGroups.size() != 1) {
                continue;
            }
            SpecGroup config = ingredient.specGroups.get(0);
            // A spec group without a name takes its ingredient group's name as the row title.
            if (TextUtils.isEmpty(config.name)) {
                config.name = ingredient.name;
            }
            SkuDetailFlowSelector selector = createIngredientFlowSelector(config, ingredient);
            // For an option in conflict, the checker returns a warning message instead of allowing
            // the pick. The message names up to three conflicting ingredient groups, or, when
            // there are none, up to three conflicting attributes. The names are quoted, joined by
            // "、" and followed by "..." when more exist. For example, five conflicts show three
            // names and "...".
            selector.setDataChecker((holder, position, model, item) -> {
                SpecGroup.SpecOption option = item.mSpecModel;
                if (option instanceof MultiSpecsHelper.IngredientOption) {
                    MultiSpecsHelper.IngredientOption io = (MultiSpecsHelper.IngredientOption) option;
                    if (io.isConflicting()) {
                        List<IngredientGroup> names = io.getConflictIngredients();
                        StringBuilder sb = new StringBuilder("该配料与");
                        if (!names.isEmpty()) {
                            int size = names.size();
                            final int count = Math.min(size, 3);
                            for (int j = 0; j < count; j++) {
                                sb.append("\"").append(names.get(j).name).append("\"");
                                if (j < count - 1) {
                                    sb.append("、");
                                }
                            }
                            if (size > 3) {
                                sb.append("...");
                            }
                        } else {
                            List<MultiSpecsHelper.IngredientOption> attrs = io.getConflictAttrs();
                            int size = attrs.size();
                            final int count = Math.min(size, 3);
                            for (int j = 0; j < count; j++) {
                                sb.append("\"").append(attrs.get(j).name).append("\"");
                                if (j < count - 1) {
                                    sb.append("、");
                                }
                            }
                            if (size > 3) {
                                sb.append("...");
                            }
                        }
                        sb.append("不可同时选中，如需选择请调整选项");
                        // The returned warning reaches SelectionListener.onWarning, which shows it
                        // as a toast.
                        return new SkuDetailFlowSelector.MessageWarning(sb.toString(), model);
                    }
                }

                return null;
            });
            List<SkuDetailFlowSelector.Item> models = selector.getSelectedModelList();
            result.addAll(models);
            mSelectorContainer.addView(selector);

            // A required group with no preselected item is recorded so that setup can raise the
            // alert.
            if (ingredient.required) {
                if (models.isEmpty()) {
                    requireIngredients.add(ingredient);
                }
            }
        }
        // The list is replaced as a whole, so it only reflects the latest build.
        mRequireIngredients.clear();
        mRequireIngredients.addAll(requireIngredients);
        return result;
    }

    /**
     * Each spec option is enabled if the food stays purchasable with the current spec picks plus
     * this option. The map is copied so that this check leaves mSelectedFood untouched. Spec rows
     * are always marked required.
     */
    private SkuDetailFlowSelectorWithColor getSpecFlowSelector(SpecGroup spec) {
        SkuDetailFlowSelectorWithColor result = new SkuDetailFlowSelectorWithColor(getContext());
        result.setTheme(theme);
        SkuDetailFlowSelector.SelectorModel model = SkuDetailFlowSelector.SelectorModel.create(spec.name, null);
        model.required = true;
        for (SpecGroup.SpecOption specOption : spec.options) {
            Map<String, SpecGroup.SpecOption> temp = new HashMap<>(mSelectedFood.getSpecMap());
            temp.put(spec.name, specOption);
            final boolean canPurchaseWithSpec = isFoodCanPurchaseEnable(temp);
            SkuDetailFlowSelector.Item item = new SkuDetailFlowSelector.Item(SkuDetailFlowSelector.Item.Type.SPEC, null, spec, specOption, canPurchaseWithSpec);
            model.items.add(item);
        }
        model.listener = new SelectionListener();
        result.setModel(model);
        return result;
    }

    /**
     * Only AttrOption entries get a row item, and their purchasability is the precomputed
     * canPurchase flag.
     */
    private SkuDetailFlowSelectorWithColor getAttrFlowSelector(SpecGroup spec) {
        SkuDetailFlowSelectorWithColor result = new SkuDetailFlowSelectorWithColor(getContext());
        result.setTheme(theme);
        SkuDetailFlowSelector.SelectorModel model = SkuDetailFlowSelector.SelectorModel.create(spec.name, null);
        model.required = true;
        for (SpecGroup.SpecOption specOption : spec.options) {
            if (specOption instanceof MultiSpecsHelper.AttrOption) {
                final boolean canPurchaseWithSpec = ((MultiSpecsHelper.AttrOption) specOption).canPurchase;
                SkuDetailFlowSelector.Item item = new SkuDetailFlowSelector.Item(SkuDetailFlowSelector.Item.Type.ATTR, null, spec,
                        specOption, canPurchaseWithSpec);
                model.items.add(item);
            }
        }
        model.listener = new SelectionListener();
        result.setModel(model);
        return result;
    }

    /**
     * A multi-select group gets its subtitle in full-width parentheses and a selection cap of
     * maxCount; other groups use the plain title. Only IngredientOption entries are shown, each
     * enabled by the stock check on its own spec food.
     */
    private SkuDetailFlowSelector createIngredientFlowSelector(SpecGroup config,
                                                               IngredientGroup group) {
        SkuDetailFlowSelectorWithColor result = new SkuDetailFlowSelectorWithColor(getContext());
        result.setTheme(theme);
        SkuDetailFlowSelector.SelectorModel model;
        if (group instanceof MultiSelectIngredient && ((MultiSelectIngredient) group).isMulti) {
            MultiSelectIngredient ig = (MultiSelectIngredient) group;
            model = SkuDetailFlowSelector.SelectorModel.create(config.name, "（" + ig.subtitle + "）", ig.maxCount);
        } else {
            model = SkuDetailFlowSelector.SelectorModel.create(config.name, null);
        }
        model.required = group != null && group.required;
        for (SpecGroup.SpecOption specOption : config.options) {
            if (specOption instanceof MultiSpecsHelper.IngredientOption) {
                final boolean canPurchase = isIngredientCanPurchase(((MultiSpecsHelper.IngredientOption) specOption).specFood);
                SkuDetailFlowSelector.Item item = new SkuDetailFlowSelector.Item(SkuDetailFlowSelector.Item.Type.INGREDIENT_GROUP, group, config,
                        specOption, canPurchase);
                model.items.add(item);
            }
        }
        model.listener = new SelectionListener();
        result.setModel(model);
        return result;
    }

    /**
     * Starting from a new SelectedFood means deselected entries disappear without explicit
     * removal.
     */
    private void updateSelectedFood() {
        mSelectedFood = new SelectedFood();
        updateSelectSpecs();
        updateSelectAttrs();
        updateSelectIngredients();
    }

    /**
     * Each spec group starts as null. An option is kept only when it is selected and purchasable
     * on its own, tested with a map holding just that spec, so picks in other groups are ignored.
     * If several options pass, the last one wins.
     */
    private void updateSelectSpecs() {
        for (SpecGroup spec : mMultiSpecs2.specs) {
            mSelectedFood.setSpec(spec.name, (SpecGroup.SpecOption) null);
            for (SpecGroup.SpecOption specOption : spec.options) {
                Map<String, SpecGroup.SpecOption> temp = new HashMap<>();
                temp.put(spec.name, specOption);
                // 仅保留已选中且可购买的规格
                if (specOption.selected && isFoodCanPurchaseEnable(temp)) {
                    mSelectedFood.setSpec(spec.name, specOption);
                }
            }
        }
    }

    /**
     * Keeps the last selected option of each attribute group, with no purchasability check.
     */
    private void updateSelectAttrs() {
        for (SpecGroup attr : mMultiSpecs2.attrs) {
            mSelectedFood.setAttr(attr.name, (SpecGroup.SpecOption) null);
            for (SpecGroup.SpecOption specOption : attr.options) {
                if (specOption.selected) {
                    mSelectedFood.setAttr(attr.name, specOption);
                }
            }
        }
    }

    /**
     * Multi-select groups keep lists of options, while all other groups keep at most one option.
     */
    private void updateSelectIngredients() {
        for (IngredientGroup ingredient : mMultiSpecs2.ingredients) {
            if (ingredient instanceof MultiSelectIngredient) {
                MultiSelectIngredient ig = (MultiSelectIngredient) ingredient;
                if (ig.isMulti) {
                    updateMultiSelectIngredient(ingredient);
                    continue;
                }
            }
            updateSingleSelectIngredient(ingredient);
        }
    }

    /**
     * Groups without exactly one spec group are ignored. Required groups get an explicit null
     * entry, while optional ones get no entry until something is chosen. Options are keyed by the
     * group's name, so only the last selected option that is not in conflict survives.
     */
    private void updateSingleSelectIngredient(IngredientGroup ingredient) {
        SpecGroup config = getSpec(ingredient);
        if (config == null) {
            return;
        }
        if (ingredient.required) {
            mSelectedFood.setSingleIngredient(ingredient.name, (Map<String, SpecGroup.SpecOption>) null);
        }
        Map<String, SpecGroup.SpecOption> temp = new HashMap<>();
        for (SpecGroup.SpecOption specOption : config.options) {
            if (specOption instanceof MultiSpecsHelper.IngredientOption) {
                boolean conflicting = ((MultiSpecsHelper.IngredientOption) specOption).isConflictWith(mMultiSpecs2.ingredients);

                // 仅保留已选中且不冲突的配料
                if (specOption.selected && !conflicting) {
                    temp.put(config.name, specOption);
                }
            }
        }

        if (!temp.isEmpty()) {
            mSelectedFood.setSingleIngredient(ingredient.name, temp);
        }
    }

    /**
     * The list is created at the first selected option even if that option is in conflict, but
     * options in conflict are never added. The group entry is written only when the list ends up
     * non-empty, in the order of the options.
     */
    private void updateMultiSelectIngredient(IngredientGroup ingredient) {
        SpecGroup config = getSpec(ingredient);
        if (config == null) {
            return;
        }
        if (ingredient.required) {
            mSelectedFood.setMultiIngredient(ingredient.name, (Map<String, List<SpecGroup.SpecOption>>) null);
        }
        Map<String, List<SpecGroup.SpecOption>> temp = new HashMap<>();
        List<SpecGroup.SpecOption> list = null;
        for (SpecGroup.SpecOption specOption : config.options) {
            boolean conflicting = false;
            if (specOption instanceof MultiSpecsHelper.IngredientOption) {
                conflicting = ((MultiSpecsHelper.IngredientOption) specOption).isConflictWith(mMultiSpecs2.ingredients);
            }

            // 仅保留已选中且不冲突的配料
            if (specOption.selected) {
                if (list == null) {
                    list = new ArrayList<>();
                }
                if (!conflicting) {
                    list.add(specOption);
                }
            }
        }

        if (list != null && !list.isEmpty()) {
            temp.put(config.name, list);
        }

        if (!temp.isEmpty()) {
            mSelectedFood.setMultiIngredient(ingredient.name, temp);
        }
    }

    /**
     * Returns null unless the group has exactly one spec group, the same rule updateSkuSelector
     * applies.
     */
    private SpecGroup getSpec(IngredientGroup ingredient) {
        if (ingredient.specGroups != null && ingredient.specGroups.size() == 1) {
            return ingredient.specGroups.get(0);
        }
        return null;
    }

    /**
     * Nothing happens unless both the spec food and the attributes are non-null. The event path
     * carries the selected specs, ingredients and step for another component to handle. The direct
     * path builds a parameter map and calls CartManager itself.
     */
    private void addFood(SpecFood specFood, HashSet<FoodAttr> attrs) {
        if (specFood != null && attrs != null) {
            if (requestCode != -1) {
                final SelectFoodEvent foodEvent = new SelectFoodEvent(specFood, attrs, mSuperFood.getSelectedIngredientDetails(), getStep());
                foodEvent.setShopId(mSuperFood.getShopId());
                foodEvent.setRequestCode(requestCode);
                foodEvent.setSuperFood(mSuperFood);
                foodEvent.setSpecs(mSuperFood.getSelectedSpecs());
                foodEvent.setItemId(itemId);
                foodEvent.setFoodType(0);
                EventBus2.getDefault().post(foodEvent);
            } else {
                Map<String, Object> param = new HashMap<>();
                param.put("step", getStep());
                // skuId and id come from the first entry of getSpecFoods.
                param.put("skuId", mSuperFood.getSpecFoods().get(0).getSkuId());
                param.put("attrs", attrs);
                param.put("ingredients", mSuperFood.getSelectedIngredientDetails());
                param.put("specs", mSuperFood.getSelectedSpecs());
                param.put("foodType", 0);
                param.put("itemId", itemId);
                param.put("id", mSuperFood.getSpecFoods().get(0).getFoodId());
                if (mCommodityDict != null) {
                    param.putAll(mCommodityDict);
                }
                ServiceLocator.getService(CartManager.class).addToCart(mSuperFood.getShopId(), param,
                        getContext(), null, null);
            }
        }
    }

    /**
     * The tracked position becomes the spmd of the click, with a fixed spmc.
     */
    private static void trackAddFoodButtonClick(View v, String itemId, String skuId, String packageId, String tbPackageId, String position) {
        Map<String, String> trackExt = new HashMap<>();
        trackExt.put("item_id", itemId);
        trackExt.put("skuid", skuId);
        trackExt.put("packageId", packageId);
        trackExt.put("tbPackageId", tbPackageId);
        trackExt.put("entitytype", "sku");

        UTTrackerUtil.trackClick(v, "buy_mulskuwindow", trackExt, new UTTrackerUtil.SpmProvider() {
            @Override
            public String getSpmc() {
                return "mulskuwindow";
            }

            @Override
            public String getSpmd() {
                return position;
            }
        });
    }

    /**
     * Skipped when there is no current spec food. Its spmd is computed when the provider is asked,
     * as the 1-based index of that spec food.
     */
    private void trackClick() {
        SpecFood specFood = mSuperFood.getSpecFood();
        if (specFood == null) {
            return;
        }
        Map<String, String> trackExt = new HashMap<>();
        trackExt.put("skuid", specFood.getSkuId());
        trackExt.put("item_id", itemId);
        trackExt.put("entitytype", "sku");

        UTTrackerUtil.trackClick("click_mulskuwindow", trackExt, new UTTrackerUtil.SpmProvider() {
            @Override
            public String getSpmc() {
                return "mulskuwindow";
            }

            @Override
            public String getSpmd() {
                return String.valueOf(mSuperFood.getSpecFoods().indexOf(specFood) + 1);
            }
        });
    }

    /**
     * Only the background changes here. Additions stay blocked through mPurchaseCondition in the
     * click handler, not through the view's enabled state.
     */
    public void enableAddFood(boolean enable) {
        Drawable drawable = enable ? getShapeDrawable(ColorUtils.parseColor("#02B6FD")) : getShapeDrawable(Color.LTGRAY);
        mAddFoodButton.setBackground(drawable);
    }

    /**
     * Set only by setup. Most methods read it without a null check, so they must not run before
     * setup.
     */
    private SuperFood mSuperFood;
    // 本地购物车数据
    private Map<String, Integer> mCartSkuCountInfo;
    // 必选但没有可选项的配料
    private final List<IngredientGroup> mRequireIngredients = new ArrayList<>();

    /**
     * Each selector row gets its own instance. Being an inner class, it reads and updates the
     * panel's shared state directly.
     */
    public class SelectionListener implements SkuDetailFlowSelector.OnSelectListener {
        protected SelectionListener() {
        }

        /**
         * Writing the selected flag into the option model is what updateSelectedFood later reads.
         * A click is tracked even when the holder or its item is null.
         */
        @Override
        public void onItemChecked(SkuDetailFlowSelector.ItemHolder holder, int position, boolean checked) {
            if (holder != null && holder.item != null) {
                // 更新 model 的选中状态
                holder.item.mSpecModel.selected = checked;
                // 更新互斥关系
                updateExclusion(holder.item.mSpecModel, checked);
            }
            // 点击事件埋点
            trackClick();
        }

        @Override
        public void onWarning(SkuDetailFlowSelector.ItemHolder holder, int position, SkuDetailFlowSelector.Warning warning) {
            // Cap warnings show the row's maximum count; message warnings, such as those from the
            // ingredient conflict checker, show their text as is.
            if (warning instanceof SkuDetailFlowSelector.MaxCountWarning) {
                String warningMessage = String.format(Locale.CHINA, "最多选%d件哦", ((SkuDetailFlowSelector.MaxCountWarning) warning).getMaxSelectCount());
                ToastDialog.makeText(getContext(), warningMessage, 1).show();
            } else if (warning instanceof SkuDetailFlowSelector.MessageWarning) {
                ToastDialog.makeText(getContext(), warning.getMessage(), 1).show();
            }
        }

        @Override
        public void onSelectChanged(List<SkuDetailFlowSelector.Item> list) {
            // 更新选择的规格
            updateSelectedFood();
            // 同步选择结果到 SuperFood
            mSuperFood.setSelectedFood(mSelectedFood);
            mFoodInfoTagWrapperLayout.update(mSuperFood, mSuperFood.getSpecFood());
            // 刷新所有选择器 UI
            int count = mSelectorContainer.getChildCount();
            for (int i = 0; i < count; i++) {
                View view = mSelectorContainer.getChildAt(i);
                if (view instanceof SkuDetailFlowSelectorWithColor) {
                    SkuDetailFlowSelector.SelectorModel model = ((SkuDetailFlowSelectorWithColor) view).getModel();
                    if (model.items == null) {
                        continue;
                    }
                    ((SkuDetailFlowSelectorWithColor) view).updateAll();
                }
            }
            // 检查加车条件
            PurchaseCondition condition = PurchaseCondition.DEFAULT;
            boolean isPassCheck = true;
            // The first food that cannot be purchased with the current selection sets the
            // condition and greys the button. If every food passes, the condition returns to
            // DEFAULT.
            for (SuperFood food : mSuperFood.getFoods()) {
                if (!food.canSelectedPurchase()) {
                    condition = food.getPurchaseCondition();
                    isPassCheck = false;
                    break;
                }
            }
            mPurchaseCondition = condition;
            // 更新按钮
            enableAddFood(isPassCheck);
            // 获取份数
            if (CollectionUtils.isEmpty(mSuperFood.getSpecFoods()) || !mDataInit) {
                return;
            }
            int count2 = updateOperateForSelect(list, true);
            onPanelCountChange(count2);
        }
    }
}
