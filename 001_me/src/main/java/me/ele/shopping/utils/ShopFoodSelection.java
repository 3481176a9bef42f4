/*
 * Holds one shop's food-selection state: the shop info, category-derived food lists, the chosen
 * items and display flags. Private helpers fill the lists category by category: they copy spec
 * foods out of non-virtual categories, link foods back to their category and drop virtual-category
 * foods from foodItems. From foodItems they then pick one food per requested SKU and gather specs
 * that are distinct by id. setDefaultFood and setSecondaryFood only take effect under the current
 * buyerType and sceneType, so those must be set before them.
 */
package me.ele.shopping.utils;

import androidx.annotation.Nullable;
import androidx.collection.ArraySet;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import me.ele.base.BaseApplication;
import me.ele.base.utils.CollectionUtils2;
import me.ele.service.account.AccountFacade;
import me.ele.shopping.biz.model.ActivityBadge;
import me.ele.shopping.biz.model.FoodCategory;
import me.ele.shopping.biz.model.FoodItem2;
import me.ele.shopping.biz.model.Restaurant2;
import me.ele.shopping.biz.model.TabStyleConfig;

public class ShopFoodSelection {
    /**
     * Dereferenced without a null check by collectUniqueFoods, isBrandTheme and
     * getNewUserPromotionAttribute, so it must be set before any of them runs.
     */
    private Restaurant2 shopInfo;

    /**
     * Spec foods from every non-virtual category passed to collectSpecFoods; a spec seen in two
     * categories is added twice.
     */
    private List<FoodItem2> allFoods;
    /**
     * One entry per spec id, filled by collectUniqueFoods.
     */
    private List<FoodItem2> uniqueFoods;
    private List<FoodItem2> foodItems;
    /**
     * Filled by selectFoodsBySkuIds with at most one food per SKU id, in the order of the ids
     * given.
     */
    private List<FoodItem2> selectedItems;
    private List<FoodCategory> categories;

    private String sortKey;
    @Nullable
    private String tag;
    @Nullable
    private String title;
    @Nullable
    private String subtitle;

    private int rowCount;
    private int maxCount;
    private int buyerType;
    private int sceneType;

    private String extra;

    private boolean showDivider;
    private boolean multiShop;
    private boolean refreshing;
    private boolean expanded;
    private boolean discountable;
    private boolean open;
    private boolean recommended;
    private boolean singleColumn;

    private FoodItem2 defaultFood;
    private FoodItem2 secondaryFood;

    /**
     * The loop bound comes from getFoodSize rather than from the list itself, and a virtual
     * category still runs the loop but adds nothing.
     */
    private void collectSpecFoods(FoodCategory category) {

        int size = category.getFoodSize();
        List<FoodItem2> foods = category.getFoods();

        for (int i = 0; i < size; i++) {
            FoodItem2 ele = foods.get(i);
            if (!category.isVirtual()) {
                allFoods.addAll(ele.getSpecFoods());
            }
        }

    }

    private void bindFoodsToCategory(FoodCategory category) {
        for (FoodItem2 food : category.getFoods()) {
            food.bindCategory(category);
        }
    }

    /**
     * Foods of a non-virtual category are left in foodItems untouched.
     */
    private void removeVirtualFoods(FoodCategory category) {
        List<FoodItem2> foods = category.getFoods();
        if (category.isVirtual()) {
            foodItems.removeAll(foods);
        }
    }

    /**
     * For each SKU id the first unsold food in a promotion category wins at once; otherwise the
     * first unsold non-promotion food is kept. For example, with matches X (plain, unsold), Y
     * (promotion, sold out) and Z (promotion, unsold), Z is chosen. Without Z, X is chosen, and
     * with no unsold match the id adds nothing.
     */
    private void selectFoodsBySkuIds(List<String> skuIds) {
        if (CollectionUtils2.isEmpty(skuIds)) {
            return;
        }

        // 保证排序
        Set<FoodItem2> selectedFoods = new LinkedHashSet<>();

        for (String skuId : skuIds) {
            FoodItem2 found = null;

            // 促销分类中未售罄的商品优先，否则取第一个未售罄的商品
            for (FoodItem2 food : foodItems) {
                if (!food.getSkuIds().contains(skuId)) {
                    continue;
                }

                if (!food.isInPromotionCategory()) {
                    if (!food.isSoldOut() && found == null) {
                        found = food;
                    }
                    continue;
                }

                if (!food.isSoldOut()) {
                    found = food;
                    break;
                }
            }

            if (found != null) {
                selectedFoods.add(found);
            }
        }

        selectedItems.addAll(selectedFoods);
    }

    /**
     * Multi-spec foods are skipped entirely, and the id set is shared across all foods, so a spec
     * id reached from two foods is stored once.
     */
    private void collectUniqueFoods() {
        Set<String> skuIds = new ArraySet<>();

        for (FoodItem2 food : foodItems) {
            if (food.isMultiSpecs()) continue;

            // 满减与商品促销冲突时，只收集没有商品促销的规格
            if (shopInfo.isManjianConflictWithFoodPromotion()) {
                for (FoodItem2 foodItem : food.getSpecFoods()) {
                    // Specs that carry a promotion are skipped without recording their id, so in
                    // this mode no promotional spec ever enters uniqueFoods.
                    if (!foodItem.hasPromotion() && !skuIds.contains(foodItem.getId())) {
                        skuIds.add(foodItem.getId());
                        uniqueFoods.add(foodItem);
                    }
                }
                continue;
            }

            for (FoodItem2 foodItem : food.getSpecFoods()) {
                if (!skuIds.contains(foodItem.getId())) {
                    skuIds.add(foodItem.getId());
                    uniqueFoods.add(foodItem);
                }
            }
        }
    }

    /**
     * False whenever nothing is selected, before the shop theme is even read.
     */
    public boolean isBrandTheme() {
        return CollectionUtils2.isNotEmpty(selectedItems)
                && shopInfo.getTheme().getHeaderStyle() == TabStyleConfig.HeaderStyle.BRAND;
    }

    public boolean hasNoCategories() {
        return categories.isEmpty();
    }

    public List<FoodItem2> getAllFoods() {
        return allFoods;
    }

    public List<FoodItem2> getUniqueFoods() {
        return uniqueFoods;
    }

    public List<FoodItem2> getFoodItems() {
        return foodItems;
    }

    public List<FoodItem2> getSelectedItems() {
        return selectedItems;
    }

    public List<FoodCategory> getCategories() {
        return categories;
    }

    public Restaurant2 getShopInfo() {
        return shopInfo;
    }

    public void setShopInfo(Restaurant2 shopInfo) {
        this.shopInfo = shopInfo;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public boolean isMultiShop() {
        return multiShop;
    }

    public boolean isRecommended() {
        return recommended;
    }

    @Nullable
    public String getTitle() {
        return title;
    }

    @Nullable
    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getSortKey() {
        return sortKey;
    }

    public void setSortKey(String sortKey) {
        this.sortKey = sortKey;
    }

    @Nullable
    public String getTag() {
        return tag;
    }

    public boolean isOpen() {
        return open;
    }

    /**
     * Returns the attribute of the first NEW_USER badge, or "0" when the shop has none.
     */
    public String getNewUserPromotionAttribute() {
        for (ActivityBadge promotion : shopInfo.getPromotions()) {
            if (promotion.getType() == ActivityBadge.ActivityType.NEW_USER) {
                return promotion.getOriginalAttribute();
            }
        }
        return "0";
    }

    public void setSingleColumn(boolean singleColumn) {
        this.singleColumn = singleColumn;
    }

    public boolean isSingleColumn() {
        return singleColumn;
    }

    @Nullable
    public FoodItem2 getDefaultFood() {
        return defaultFood;
    }

    /**
     * Silently ignored unless buyerType was 1 when this was called.
     */
    public void setDefaultFood(FoodItem2 defaultFood) {
        if (isFirstType(buyerType)) {
            this.defaultFood = defaultFood;
        }
    }

    public void setBuyerType(int buyerType) {
        this.buyerType = buyerType;
    }

    public FoodItem2 getSecondaryFood() {
        return secondaryFood;
    }

    /**
     * Ignored unless isEligibleForScene passes for the sceneType set beforehand.
     */
    public void setSecondaryFood(FoodItem2 secondaryFood) {
        if (isEligibleForScene(sceneType)) {
            this.secondaryFood = secondaryFood;
        }
    }

    public void setSceneType(int sceneType) {
        this.sceneType = sceneType;
    }

    /**
     * Reads the account on every call and requires a VIP who is not a new user, with scene type 1.
     */
    public static boolean isEligibleForScene(int sceneType) {
        AccountFacade accountFacade = BaseApplication.getInstance(AccountFacade.class);
        return accountFacade.isVip() && !accountFacade.isNewUser() && sceneType == 1;
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    public boolean isShowDivider() {
        return showDivider;
    }

    public void setShowDivider(boolean showDivider) {
        this.showDivider = showDivider;
    }

    public int getRowCount() {
        return rowCount;
    }

    public void setRowCount(int rowCount) {
        this.rowCount = rowCount;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    /**
     * Same test as isPrimaryType: only code 1 passes.
     */
    public static boolean isFirstType(int typeCode) {
        return typeCode == 1;
    }

    public static boolean isPrimaryType(int typeCode) {
        return typeCode == 1;
    }
}
