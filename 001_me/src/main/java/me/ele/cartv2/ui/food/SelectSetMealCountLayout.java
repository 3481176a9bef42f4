/*
 * Shows a set-meal choice panel with a quantity counter and keeps the choosable sub-items, count
 * range, tags and price color in line with what the shop's cart already holds. init creates an
 * AddToCartInfoManager that reports counter changes back to onPanelCountChange. afterSetup stores
 * the food and theme color, loads the cart's per-SKU counts and binds evaluations.
 * createSetMealItem uses those counts to disable sub-items, and onSelectChange recomputes the
 * allowed count range once every selector group has reported. setDisableCounter and
 * setEnableExpandAll only store flags, which afterSetup, addSetMeal and getItemView read later.
 */
package me.ele.cartv2.ui.food;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import me.ele.R;
import me.ele.base.utils.DisplayUtils;
import me.ele.cart.LocalCartManagerV2;
import me.ele.cart.v2.model.CartMistDTO;
import me.ele.cart.v2.model.CartV2ResponseData;
import me.ele.cartv2.helper.AddToCartInfoManager;
import me.ele.cartv2.helper.CartCountHelper;
import me.ele.cartv2.helper.CartTagRenderer;
import me.ele.cartv2.helper.EvaluationInfoBinder;
import me.ele.cartv2.ui.food.setmeal.SetMealInfoTagWrapperLayout;
import me.ele.cartv2.ui.food.setmeal.SetMealItemView;
import me.ele.cartv2.ui.food.setmeal.SetMealSelectorWithColor;
import me.ele.component.magex.agent2.SimpleMistView;
import me.ele.performance.core.AppMethodBeat;

/**
 * Registers itself in init as the AddToCartInfoManager's panel-count listener, so counter changes
 * come back through onPanelCountChange.
 */
public class SelectSetMealCountLayout extends SelectSetMealView implements AddToCartInfoManager.OnPanelCountChangeListener {
    /**
     * Checked at the top of each non-constructor method; when AndroidInstantRuntime.support
     * accepts the method's id, ipc$dispatch replaces the body. Every exit path closes
     * AppMethodBeat.i with the matching AppMethodBeat.o.
     */
    private static transient IpChange $ipChange;

    private SetMealInfoTagWrapperLayout mSetMealInfoTagWrapperLayout;
    /**
     * When true, afterSetup hides the counter and addSetMeal always adds one set.
     */
    private boolean mDisableCounter;
    /**
     * Copied into each selector that getItemView builds, so a change reaches only selectors built
     * afterwards.
     */
    protected boolean mEnableExpandAll;
    /**
     * Created in init with this view; updateCountInfo passes it the count bounds, and addSetMeal
     * reads its count.
     */
    protected AddToCartInfoManager mAddToCartInfoManager;
    /**
     * Taken from the theme's operationIconColor in afterSetup, null when no theme was given, and
     * handed to each selector getItemView builds.
     */
    protected String mThemeColor;

    @Nullable
    protected SuperFood mSuperFood;
    /**
     * Cart counts keyed by the SKU id as a string; initCartCountInfo fills it once and reuses it
     * afterwards.
     */
    protected Map<String, Integer> mCartSkuCountInfo;
    /**
     * Counts onSelectChange calls, so the first count update waits until every selector group has
     * reported once.
     */
    private int mDataInitCount = 0;
    private SimpleMistView mSmEvaluationContainer;

    static {
        AppMethodBeat.i(17420);
        ReportUtil.addClassCallTime(-1161896751);
        ReportUtil.addClassCallTime(-2101680797);
        AppMethodBeat.o(17420);
    }

    public SelectSetMealCountLayout(Context context) {
        super(context);
    }

    public SelectSetMealCountLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SelectSetMealCountLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void inflate() {
        AppMethodBeat.i(17403);
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "10717")) {
            change.ipc$dispatch("10717", new Object[]{this});
            AppMethodBeat.o(17403);
            return;
        }
        LayoutInflater.from(getContext()).inflate(R.layout.cart2_select_set_meal_count_view, this);
        AppMethodBeat.o(17403);
    }

    @Override
    protected void init() {
        AppMethodBeat.i(17404);
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "10723")) {
            change.ipc$dispatch("10723", new Object[]{this});
            AppMethodBeat.o(17404);
            return;
        }
        super.init();
        mSetMealInfoTagWrapperLayout = findViewById(R.id.sp_select_set_meal_info_view);
        // The listener set next routes every counter change from the manager back to
        // onPanelCountChange.
        mAddToCartInfoManager = new AddToCartInfoManager(this);
        mAddToCartInfoManager.setOnPanelCountChangeListener(this);
        //评价
        mSmEvaluationContainer = findViewById(R.id.sm_evaluation_container);
        AppMethodBeat.o(17404);
    }

    @Override
    protected void afterSetup(SuperFood superFood, String title, String preButtonString, ArrayList<String> titles, CartV2ResponseData.Data.Config.ThemeInfo themeInfo, Map actionMap, int quantity) {
        AppMethodBeat.i(17405);
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "10681")) {
            change.ipc$dispatch("10681", new Object[]{this, superFood, title, preButtonString, titles, themeInfo, actionMap, quantity});
            AppMethodBeat.o(17405);
            return;
        }
        // The superclass setup runs first. A null food then stops here, leaving the earlier food,
        // theme color and cart counts in place.
        super.afterSetup(superFood, title, preButtonString, titles, themeInfo, actionMap, quantity);
        if (superFood == null) {
            AppMethodBeat.o(17405);
            return;
        }
        mThemeColor = themeInfo == null ? null : themeInfo.operationIconColor;
        mSuperFood = superFood;
        // Loads the cart counts for this food's shop only if no map is cached yet; otherwise the
        // cached map is kept.
        initCartCountInfo();

        setEvaluationInfo(superFood.evaluate);
        // Only a true flag acts here; a false flag does not make a hidden counter visible again.
        if (mDisableCounter) {
            mAddToCartInfoManager.setCounterVisibility(View.GONE);
        }
        AppMethodBeat.o(17405);
    }

    public void setDisableCounter(boolean disableCounter) {
        AppMethodBeat.i(17406);
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "10756")) {
            change.ipc$dispatch("10756", new Object[]{this, disableCounter});
            AppMethodBeat.o(17406);
            return;
        }
        this.mDisableCounter = disableCounter;
        AppMethodBeat.o(17406);
    }

    public boolean isDisableCounter() {
        AppMethodBeat.i(17407);
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "10737")) {
            boolean result = (Boolean) change.ipc$dispatch("10737", new Object[]{this});
            AppMethodBeat.o(17407);
            return result;
        }
        boolean disableCounter = mDisableCounter;
        AppMethodBeat.o(17407);
        return disableCounter;
    }

    public void setEnableExpandAll(boolean enableExpandAll) {
        AppMethodBeat.i(17408);
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "10762")) {
            change.ipc$dispatch("10762", new Object[]{this, enableExpandAll});
            AppMethodBeat.o(17408);
            return;
        }
        this.mEnableExpandAll = enableExpandAll;
        AppMethodBeat.o(17408);
    }

    public boolean isEnableExpandAll() {
        AppMethodBeat.i(17409);
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "10741")) {
            boolean result = (Boolean) change.ipc$dispatch("10741", new Object[]{this});
            AppMethodBeat.o(17409);
            return result;
        }
        boolean enableExpandAll = mEnableExpandAll;
        AppMethodBeat.o(17409);
        return enableExpandAll;
    }

    /**
     * Returns the cached map and builds it on first use: an empty HashMap when there is no food
     * yet, otherwise CartCountHelper's counts for the food's shop. Once a map is cached, every
     * later call returns it, whatever mSuperFood holds then.
     */
    @NonNull
    private Map<String, Integer> initCartCountInfo() {
        AppMethodBeat.i(17410);
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "10729")) {
            Map<String, Integer> result = (Map<String, Integer>) change.ipc$dispatch("10729", new Object[]{this});
            AppMethodBeat.o(17410);
            return result;
        }
        if (mCartSkuCountInfo == null) {
            if (mSuperFood == null) {
                Map<String, Integer> emptyInfo = mCartSkuCountInfo = new HashMap<>();
                AppMethodBeat.o(17410);
                return emptyInfo;
            }
            mCartSkuCountInfo = CartCountHelper.getCartSkuCountInfo(mSuperFood.shopId);
        }
        Map<String, Integer> countInfo = mCartSkuCountInfo;
        AppMethodBeat.o(17410);
        return countInfo;
    }

    /**
     * 刷新标签信息
     *
     * @param actualCount 要加入购物车的套餐的份数
     */
    protected void setTagInfo(SuperFood superFood, int actualCount) {
        AppMethodBeat.i(17411);
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "10773")) {
            change.ipc$dispatch("10773", new Object[]{this, superFood, actualCount});
            AppMethodBeat.o(17411);
            return;
        }
        // onPanelCountChange calls this with the current total, so the tags follow each counter
        // change.
        mSetMealInfoTagWrapperLayout.setTagData(CartTagRenderer.buildTagData(superFood, actualCount));
        AppMethodBeat.o(17411);
    }

    protected void setEvaluationInfo(JSONObject evaluates) {
        AppMethodBeat.i(17412);
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "10767")) {
            change.ipc$dispatch("10767", new Object[]{this, evaluates});
            AppMethodBeat.o(17412);
            return;
        }
        // afterSetup passes in the food's evaluate object, which is bound into the evaluation
        // container found in init.
        EvaluationInfoBinder.bind(mSmEvaluationContainer, evaluates);
        AppMethodBeat.o(17412);
    }

    @Override
    protected SetMealItemView.ItemData createSetMealItem(SetMealExtra setMealExtra, int position) {
        AppMethodBeat.i(17413);
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "10689")) {
            SetMealItemView.ItemData result = (SetMealItemView.ItemData) change.ipc$dispatch("10689", new Object[]{this, setMealExtra, position});
            AppMethodBeat.o(17413);
            return result;
        }
        // Without a food there is no shop count or minimum to check, so the superclass item is
        // returned unchanged.
        if (mSuperFood == null) {
            SetMealItemView.ItemData itemData = super.createSetMealItem(setMealExtra, position);
            AppMethodBeat.o(17413);
            return itemData;
        }
        Map<String, Integer> skuCountMap = initCartCountInfo();
        SetMealItemView.ItemData itemData = super.createSetMealItem(setMealExtra, position);
        // A SKU missing from the cart map counts as zero, and Math.max below turns a negative
        // count into zero; the variable stock holds that cart count.
        int purchasedCount = skuCountMap.get(String.valueOf(setMealExtra.getSkuId())) == null ? 0 : skuCountMap.get(String.valueOf(setMealExtra.getSkuId()));
        int stock = Math.max(purchasedCount, 0);
        int minOrderCount = mSuperFood.getMinPurchaseQty();
        // 扣除购物车已有数量后库存不足起购数，则不可选
        if (setMealExtra.stock - stock < minOrderCount && setMealExtra.stock > 0) {
            itemData.setEnabled(false);
            AppMethodBeat.o(17413);
            return itemData;
        }
        // Otherwise the item's own disabled flag decides.
        itemData.setEnabled(!setMealExtra.isDisabled());
        AppMethodBeat.o(17413);
        return itemData;
    }


    /**
     * 计数器禁用时固定加入一份，否则按计数器的份数加入
     */
    @Override
    protected void addSetMeal() {
        AppMethodBeat.i(17414);
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "10675")) {
            change.ipc$dispatch("10675", new Object[]{this});
            AppMethodBeat.o(17414);
            return;
        }
        // With the counter at 3 this adds 3 sets; with the counter disabled it adds 1, whatever
        // the counter holds.
        if (isDisableCounter()) {
            addSetMeal(1);
            AppMethodBeat.o(17414);
            return;
        }
        addSetMeal(mAddToCartInfoManager.getCount());
        AppMethodBeat.o(17414);
    }


    @Override
    protected View getItemView() {
        AppMethodBeat.i(17415);
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "10700")) {
            View result = (View) change.ipc$dispatch("10700", new Object[]{this});
            AppMethodBeat.o(17415);
            return result;
        }
        // A new selector is built on each call, so the theme color and expand flag are read at
        // that moment. Padding is 12dp on the left and 3dp at the bottom.
        SetMealSelectorWithColor setMealSelectorWithColor = new SetMealSelectorWithColor(getContext());
        setMealSelectorWithColor.setThemeColor(mThemeColor);
        setMealSelectorWithColor.setEnableExpandAll(mEnableExpandAll);
        setMealSelectorWithColor.setPadding(DisplayUtils.dp2px(12.0F), 0, 0, DisplayUtils.dp2px(3.0F));
        AppMethodBeat.o(17415);
        return setMealSelectorWithColor;
    }


    @Override
    protected void onSelectChange(List<SetMealItemView.ItemData> used) {
        AppMethodBeat.i(17416);
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "10750")) {
            change.ipc$dispatch("10750", new Object[]{this, used});
            AppMethodBeat.o(17416);
            return;
        }
        super.onSelectChange(used);

        // With 3 selector groups, calls 1 and 2 change nothing and call 3 runs the initial update
        // with isInit true. Calls 4 onward update with isInit false, and the returned count then
        // refreshes the tags and color.
        int size = mSelectorModelArrayList.size();
        mDataInitCount++;
        if (mDataInitCount == size) {
            onPanelCountChange(updateCountInfo(true));
        } else if (mDataInitCount > size) {
            onPanelCountChange(updateCountInfo(false));
        }
        AppMethodBeat.o(17416);
    }

    protected int updateCountInfo(boolean isInit) {
        AppMethodBeat.i(17417);
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "10777")) {
            int result = (Integer) change.ipc$dispatch("10777", new Object[]{this, isInit});
            AppMethodBeat.o(17417);
            return result;
        }
        // The steps run in order: group the selected SKUs, derive the minimum from them and the
        // maximum from the cart counts and selections, apply that range to the food, then pass
        // both bounds to the manager, whose returned count is the result. Both initCartCountInfo
        // calls return the same cached map.
        final List<List<SetMealExtra>> selections = getSelectedSubFoodList();
        Map<String, HashSet<String>> selectedSkuMap = CartCountHelper.groupSelectedSkus(selections);
        int minCartCount = CartCountHelper.getMinCount(mSuperFood, selectedSkuMap);
        int maxCartCount = CartCountHelper.getMaxCount(mSuperFood, initCartCountInfo(), selections);
        CartCountHelper.applyCountRange(mSuperFood, minCartCount, maxCartCount, initCartCountInfo());
        int count = mAddToCartInfoManager.updateCount(minCartCount, maxCartCount, isInit);
        AppMethodBeat.o(17417);
        return count;
    }

    @Override
    public void onPanelCountChange(int totalCount) {
        AppMethodBeat.i(17418);
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "10744")) {
            change.ipc$dispatch("10744", new Object[]{this, totalCount});
            AppMethodBeat.o(17418);
            return;
        }
        // Without a food, neither the tags nor the color change.
        if (mSuperFood == null) {
            AppMethodBeat.o(17418);
            return;
        }
        setTagInfo(mSuperFood, totalCount);
        SpecFood.CouponPrice couponPrice = mSuperFood.getUseCouponPrice();
        String color;
        // The first color string is used only when the shop's cart has no records, the total is at
        // most one and the food has a coupon price. For example, a total of 2 picks the second
        // string even when there is a coupon.
        if (!hasRecord() && totalCount <= 1 && couponPrice != null) {
            color = "191919";
        } else {
            color = "FE5339";
        }
        if (mSuperFood != null) {
            mSuperFood.getTheme().setColor(color);
        }
        // mSpecFood comes from the superclass and may be null. updateInfoLayout runs only after
        // both themes hold the new color.
        if (mSpecFood != null) {
            mSpecFood.getTheme().setColor(color);
        }
        updateInfoLayout();
        AppMethodBeat.o(17418);
    }

    private boolean hasRecord() {
        AppMethodBeat.i(17419);
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "10707")) {
            boolean result = (Boolean) change.ipc$dispatch("10707", new Object[]{this});
            AppMethodBeat.o(17419);
            return result;
        }
        // Reports whether the local cart for the food's shop has records; it is false when there
        // is no food or no cart entry.
        if (mSuperFood == null) {
            AppMethodBeat.o(17419);
            return false;
        }
        String shopId = mSuperFood.shopId;
        CartMistDTO mistDTO = LocalCartManagerV2.getInstance().queryCartMistDTO(shopId);
        boolean hasRecords = mistDTO != null && mistDTO.hasRecords();
        AppMethodBeat.o(17419);
        return hasRecords;
    }
}
