/*
 * Holds one shop's cart and menu state: food lists, categories, the shop, selection flags and a
 * few counters. The private helpers fill or prune the lists. They gather spec foods from
 * non-virtual categories, link each item back to its category, drop virtual categories' items from
 * foods, pick selected items by SKU id, and build an id-unique spec list. Every method first asks
 * AndroidInstantRuntime whether $ipChange supports its key; if so, the call is forwarded through
 * ipc$dispatch and the body is skipped. Two setters are gated: setSelectedFood depends on the
 * current promotionType and setDefaultFood on cartType, so setPromotionType and setCartType must
 * run first.
 */
package me.ele.shopping.utils;

import androidx.annotation.Nullable;
import androidx.collection.ArraySet;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import me.ele.base.utils.CollectionUtils2;
import me.ele.homepage.utils.HomePageUtils;
import me.ele.service.account.AccountFacade;
import me.ele.shopping.biz.model.ActivityBadge;
import me.ele.shopping.biz.model.Food;
import me.ele.shopping.biz.model.FoodCategory;
import me.ele.shopping.biz.model.FoodItem2;
import me.ele.shopping.biz.model.Shop2;
import me.ele.shopping.biz.model.ShopTabConfig;

public class CartState {

    /**
     * Patch hook read at the top of every method; the receiver, when there is one, and the
     * arguments are packed into an Object array for ipc$dispatch.
     */
    private static transient IpChange $ipChange;

    /**
     * Spec foods appended per category by collectSpecFoods; entries are added, never de-duplicated
     * here.
     */
    private List<Food> specFoods;
    /**
     * Spec foods with distinct ids, appended by collectUniqueSpecFoods in first-seen order.
     */
    private List<Food> uniqueSpecFoods;
    /**
     * Item list scanned by selectFoodsBySkuIds and collectUniqueSpecFoods, and pruned by
     * removeVirtualFoods.
     */
    private List<FoodItem2> foods;
    /**
     * Items chosen by selectFoodsBySkuIds; its emptiness drives hasSelectedBrandFood.
     */
    private List<FoodItem2> selectedFoods;
    private List<FoodCategory> categories;

    /**
     * Read by collectUniqueSpecFoods for the promotion-conflict flag, by hasSelectedBrandFood for
     * the header style and by getNewUserAttribute for promotions, so it must be set before those
     * run.
     */
    private Shop2 shop;
    private boolean manjianSelected;

    private boolean loaded;

    private boolean discounted;
    @Nullable
    private String errorMessage;
    @Nullable
    private String tipText;
    @Nullable
    private String bannerText;
    private boolean noticeShown;
    private String shopId;
    private boolean autoSelect;
    private FoodItem2 selectedFood;
    private FoodItem2 defaultFood;
    /**
     * Checked by setSelectedFood; only value 1 lets a selected food be stored.
     */
    private int promotionType;
    /**
     * Checked by setDefaultFood through isNewUserOnlyType; only value 1 can qualify.
     */
    private int cartType;

    private boolean valid;
    private boolean enabled;
    private int limit;
    private int count;

    private boolean checked;

    private String remark;


    /**
     * Appends every spec of the category's items to specFoods, walking indices 0 to
     * getFoodSize()-1 of getFoods(). A virtual category adds nothing. For example, three items
     * with 2, 1 and 2 specs add 5 entries.
     */
    private void collectSpecFoods(FoodCategory category) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "51491")) {
            change.ipc$dispatch("51491", new Object[]{this, category});
            return;
        }
        int foodSize = category.getFoodSize();
        List<FoodItem2> foodItems = category.getFoods();
        for (int i = 0; i < foodSize; i++) {
            FoodItem2 foodItem = foodItems.get(i);
            if (!category.isVirtual()) {
                specFoods.addAll(foodItem.getSpecFoods());
            }
        }
    }

    /**
     * Gives each item in the category a reference back to it via bindCategory.
     */
    private void bindFoodsToCategory(FoodCategory category) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "51505")) {
            change.ipc$dispatch("51505", new Object[]{this, category});
            return;
        }
        List<FoodItem2> foodItems = category.getFoods();
        for (FoodItem2 foodItem : foodItems) {
            foodItem.bindCategory(category);
        }
    }

    /**
     * For a virtual category, removeAll strips from foods every element equal to any of the
     * category's items, including every repeated occurrence. Non-virtual categories leave foods
     * untouched.
     */
    private void removeVirtualFoods(FoodCategory category) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "51676")) {
            change.ipc$dispatch("51676", new Object[]{this, category});
            return;
        }
        List<FoodItem2> categoryFoods = category.getFoods();
        if (category.isVirtual()) {
            foods.removeAll(categoryFoods);
        }
    }

    /**
     * For each SKU id, scans foods for items whose SKU list contains it. A non-sold-out promotion
     * item wins at once and ends the scan. Otherwise the first non-sold-out regular item is held,
     * but a later promotion item still replaces it. For example, with foods [A regular, B
     * promotion] both holding "x", A is held first, then B replaces it and the scan stops, so B is
     * selected.
     */
    private void selectFoodsBySkuIds(List<String> skuIds) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "51555")) {
            change.ipc$dispatch("51555", new Object[]{this, skuIds});
            return;
        }
        // 保证SKUList存在
        if (CollectionUtils2.isCollectionEmpty(skuIds)) {
            return;
        }

        // A LinkedHashSet keeps one entry when several SKU ids resolve to the same item, while
        // preserving the order in which they were first matched.
        Set<FoodItem2> foodItems = new LinkedHashSet<>();
        for (String skuid : skuIds) {
            FoodItem2 matchedFood = null;
            for (FoodItem2 foodItem : foods) {
                if (!foodItem.getSkuIds().contains(skuid)) {
                    continue;
                }

                // The break fires only here, so promotion items take priority over any regular
                // item met earlier.
                if (foodItem.isInPromotionCategory()) {
                    // 如果该SKU存在promotion，则只选中第一个有效（非SOLD_OUT）的SKU
                    if (!foodItem.isSoldOut()) {
                        matchedFood = foodItem;
                        break;
                    }
                } else {
                    // 如果该SKU存在非promotion，则选中第一个（非SOLD_OUT）的SKU
                    if (!foodItem.isSoldOut() && matchedFood == null) {
                        matchedFood = foodItem;
                    }
                }
            }
            // An id that matches nothing, or only sold-out items, adds nothing.
            if (matchedFood != null) {
                foodItems.add(matchedFood);
            }
        }
        // Matches are appended to whatever selectedFoods already holds, so calling this twice adds
        // the matches again.
        selectedFoods.addAll(foodItems);
    }

    /**
     * Skips multi-spec items and adds each remaining spec whose id has not been seen, using one id
     * set across all items so the first occurrence wins. For example, specs with ids 1, 1, 2 yield
     * the first 1 and then 2.
     */
    private void collectUniqueSpecFoods() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "51541")) {
            change.ipc$dispatch("51541", new Object[]{this});
            return;
        }
        Set<String> ids = new ArraySet<>();
        for (FoodItem2 foodItem : foods) {
            if (foodItem.isMultiSpecs()) {
                continue;
            }
            // 满减与商品优惠冲突时，跳过有优惠的规格
            if (shop.isManjianConflictWithFoodPromotion()) {
                for (Food spec : foodItem.getSpecFoods()) {
                    if (!spec.hasPromotion() && !ids.contains(spec.getId())) {
                        ids.add(spec.getId());
                        uniqueSpecFoods.add(spec);
                    }
                }
            } else {
                for (Food spec : foodItem.getSpecFoods()) {
                    if (!ids.contains(spec.getId())) {
                        ids.add(spec.getId());
                        uniqueSpecFoods.add(spec);
                    }
                }
            }
        }
    }

    /**
     * True only when at least one food is selected and the shop's header style is BRAND.
     * Short-circuit evaluation means shop is read only when the selection is non-empty.
     */
    public boolean hasSelectedBrandFood() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "51648")) {
            return ((Boolean) change.ipc$dispatch("51648", new Object[]{this})).booleanValue();
        }
        return CollectionUtils2.isCollectionNotEmpty(selectedFoods) && shop.getTheme()
                .getHeaderStyle() == ShopTabConfig.HeaderStyle.BRAND;
    }

    public boolean hasNoCategories() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "51656")) {
            return ((Boolean) change.ipc$dispatch("51656", new Object[]{this})).booleanValue();
        }
        return categories.isEmpty();
    }

    /**
     * Returns the live list rather than a copy, like the other list getters, so changes made by
     * callers change this state.
     */
    public List<Food> getSpecFoods() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "51638")) {
            return (List<Food>) change.ipc$dispatch("51638", new Object[]{this});
        }
        return specFoods;
    }

    public List<Food> getUniqueSpecFoods() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "51588")) {
            return (List<Food>) change.ipc$dispatch("51588", new Object[]{this});
        }
        return uniqueSpecFoods;
    }

    public List<FoodItem2> getFoods() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "51608")) {
            return (List<FoodItem2>) change.ipc$dispatch("51608", new Object[]{this});
        }
        return foods;
    }

    public List<FoodItem2> getSelectedFoods() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "51579")) {
            return (List<FoodItem2>) change.ipc$dispatch("51579", new Object[]{this});
        }
        return selectedFoods;
    }

    public List<FoodCategory> getCategories() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "51617")) {
            return (List<FoodCategory>) change.ipc$dispatch("51617", new Object[]{this});
        }
        return categories;
    }

    public Shop2 getShop() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "51626")) {
            return (Shop2) change.ipc$dispatch("51626", new Object[]{this});
        }
        return shop;
    }

    public void setShop(Shop2 shop) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "51734")) {
            change.ipc$dispatch("51734", new Object[]{this, shop});
            return;
        }
        this.shop = shop;
    }

    public void setManjianSelected(boolean manjianSelected) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "51713")) {
            change.ipc$dispatch("51713", new Object[]{this, manjianSelected});
            return;
        }
        this.manjianSelected = manjianSelected;
    }

    public boolean isManjianSelected() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "51654")) {
            return ((Boolean) change.ipc$dispatch("51654", new Object[]{this})).booleanValue();
        }
        return manjianSelected;
    }

    public boolean isLoaded() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "51670")) {
            return ((Boolean) change.ipc$dispatch("51670", new Object[]{this})).booleanValue();
        }
        return loaded;
    }

    public boolean isDiscounted() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "51746")) {
            return ((Boolean) change.ipc$dispatch("51746", new Object[]{this})).booleanValue();
        }
        return discounted;
    }

    @Nullable
    public String getErrorMessage() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "51623")) {
            return (String) change.ipc$dispatch("51623", new Object[]{this});
        }
        return errorMessage;
    }

    @Nullable
    public String getTipText() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "51602")) {
            return (String) change.ipc$dispatch("51602", new Object[]{this});
        }
        return tipText;
    }

    public void setTipText(String tipText) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "51724")) {
            change.ipc$dispatch("51724", new Object[]{this, tipText});
            return;
        }
        this.tipText = tipText;
    }

    public String getShopId() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "51614")) {
            return (String) change.ipc$dispatch("51614", new Object[]{this});
        }
        return shopId;
    }

    public void setShopId(String shopId) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "51732")) {
            change.ipc$dispatch("51732", new Object[]{this, shopId});
            return;
        }
        this.shopId = shopId;
    }

    @Nullable
    public String getBannerText() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "51635")) {
            return (String) change.ipc$dispatch("51635", new Object[]{this});
        }
        return bannerText;
    }

    public boolean isNoticeShown() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "51666")) {
            return ((Boolean) change.ipc$dispatch("51666", new Object[]{this})).booleanValue();
        }
        return noticeShown;
    }

    /**
     * Returns the original attribute of the first NEW_USER promotion badge on the shop, or "0"
     * when there is none.
     */
    public String getNewUserAttribute() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "51620")) {
            return (String) change.ipc$dispatch("51620", new Object[]{this});
        }
        for (ActivityBadge activityBadge : shop.getPromotions()) {
            if (activityBadge.getType() == ActivityBadge.ActivityType.NEW_USER) {
                return activityBadge.getOriginalAttribute();
            }
        }
        return "0";
    }

    public void setAutoSelect(boolean autoSelect) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "51727")) {
            change.ipc$dispatch("51727", new Object[]{this, autoSelect});
            return;
        }
        this.autoSelect = autoSelect;
    }

    public boolean isAutoSelect() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "51749")) {
            return ((Boolean) change.ipc$dispatch("51749", new Object[]{this})).booleanValue();
        }
        return autoSelect;
    }

    @Nullable
    public FoodItem2 getSelectedFood() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "51569")) {
            return (FoodItem2) change.ipc$dispatch("51569", new Object[]{this});
        }
        return selectedFood;
    }

    /**
     * Stores the item only when promotionType is 1 at call time; otherwise the call is ignored and
     * the previous selection stays.
     */
    public void setSelectedFood(FoodItem2 foodItem2) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "51686")) {
            change.ipc$dispatch("51686", new Object[]{this, foodItem2});
            return;
        }
        if (isStandardType(promotionType)) {
            this.selectedFood = foodItem2;
        }
    }

    public void setPromotionType(int promotionType) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "51679")) {
            change.ipc$dispatch("51679", new Object[]{this, promotionType});
            return;
        }
        this.promotionType = promotionType;
    }

    public FoodItem2 getDefaultFood() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "51644")) {
            return (FoodItem2) change.ipc$dispatch("51644", new Object[]{this});
        }
        return defaultFood;
    }

    /**
     * Stores the item only when isNewUserOnlyType(cartType) holds at call time; otherwise the
     * earlier default is kept.
     */
    public void setDefaultFood(FoodItem2 defaultFood) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "51736")) {
            change.ipc$dispatch("51736", new Object[]{this, defaultFood});
            return;
        }
        if (isNewUserOnlyType(cartType)) {
            this.defaultFood = defaultFood;
        }
    }

    public void setCartType(int cartType) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "51707")) {
            change.ipc$dispatch("51707", new Object[]{this, cartType});
            return;
        }
        this.cartType = cartType;
    }

    /**
     * True only for a cached account that is new and not verified, with cartType equal to 1. For
     * example, a new but verified user with cartType 1 gets false. The account is fetched and
     * queried on every call, before the cartType test.
     */
    public static boolean isNewUserOnlyType(int cartType) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "51527")) {
            return ((Boolean) change.ipc$dispatch("51527", new Object[]{cartType})).booleanValue();
        }
        AccountFacade account = HomePageUtils.getCachedInstance(AccountFacade.class);
        return account.isNewUser() && !account.isVerified() && cartType == 1;
    }

    public void setLimit(int limit) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "51693")) {
            change.ipc$dispatch("51693", new Object[]{this, limit});
            return;
        }

        this.limit = limit;
    }

    public boolean isChecked() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "51664")) {
            return ((Boolean) change.ipc$dispatch("51664", new Object[]{this})).booleanValue();
        }
        return checked;
    }

    public void setChecked(boolean checked) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "51719")) {
            change.ipc$dispatch("51719", new Object[]{this, checked});
            return;
        }
        this.checked = checked;
    }

    public int getCount() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "51582")) {
            return ((Integer) change.ipc$dispatch("51582", new Object[]{this})).intValue();
        }
        return count;
    }

    public void setCount(int count) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "51688")) {
            change.ipc$dispatch("51688", new Object[]{this, count});
            return;
        }

        this.count = count;
    }

    public String getRemark() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "51595")) {
            return (String) change.ipc$dispatch("51595", new Object[]{this});
        }
        return remark;
    }

    public void setRemark(String remark) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "51715")) {
            change.ipc$dispatch("51715", new Object[]{this, remark});
            return;
        }
        this.remark = remark;
    }

    /**
     * True only for promotionType 1; setSelectedFood depends on this test.
     */
    public static boolean isStandardType(int promotionType) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "51741")) {
            return ((Boolean) change.ipc$dispatch("51741", new Object[]{promotionType})).booleanValue();
        }
        return promotionType == 1;
    }

    /**
     * Applies the same test as isStandardType: only 1 qualifies.
     */
    public static boolean isDefaultType(int promotionType) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "51520")) {
            return ((Boolean) change.ipc$dispatch("51520", new Object[]{promotionType})).booleanValue();
        }
        return promotionType == 1;
    }
}
