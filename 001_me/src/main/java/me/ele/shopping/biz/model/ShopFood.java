/*
 * Models a shop menu item read from JSON through Gson field names, extending the cart food type
 * with spec variants (specFoods) and, for set meals, sub-items held in a nested brand object.
 * Stock, sold-out and empty-spec checks branch on isSetMeal: set meals aggregate over their sub
 * foods, while plain items look at their own specs. Each of these checks reads the category bound
 * through bindCategory to decide whether promotion stock or regular stock applies. getSpecFoods
 * copies parent promotion and rating data onto the specs the first time it is called. Transient
 * fields hold view state and are skipped by Java serialization and, by default, by Gson.
 */
package me.ele.shopping.biz.model;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.annotation.JSONField;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import me.ele.base.GsonProvider;
import me.ele.base.utils.CollectionUtils2;
import me.ele.base.utils.StringUtils2;
import me.ele.service.cart.model.CartItem3;
import me.ele.service.cart.model.CartSpec;
import me.ele.service.shopping.model.PriceDesc;
import me.ele.service.shopping.model.TopTag;

public class ShopFood extends CartFood implements Serializable, CartItem3 {

    @SerializedName("item_id")
    private String comboItemId;
    /**
     * This and the other transient flags are set after parsing, so they reset to defaults whenever
     * an instance is serialized and read back.
     */
    private transient boolean selected;
    private transient boolean promotion;
    private transient String sequence;
    /**
     * Besides being transient, the category is excluded from fastjson output, so neither
     * serializer writes it.
     */
    @JSONField(serialize = false)
    private transient FoodCategory category;
    private String contentStr;
    private transient boolean highlight;

    @SerializedName("specfoods")
    private List<CartFood> specFoods;

    @SerializedName("is_featured")
    private int featured;

    @SerializedName("type")
    private FoodType type;

    /**
     * Guards the one-time copy in getSpecFoods; because it is transient, a deserialized copy
     * starts at false and copies again on first access.
     */
    private transient boolean specsPropagated = false;

    private String tabName;

    @SerializedName("virtual_food_id")
    private String virtualFoodId;

    @SerializedName("brand")
    private FoodBrand brand;

    @SerializedName("ut_log_map")
    private Map<String, Object> utLogMap;

    private Map<String, Object> traceData;

    @SerializedName("lowest_in_hand_price")
    private String handPrice;

    @SerializedName("template_id")
    private String templateId;

    private String mBlockTitle;
    private int mTabType;

    @SerializedName("price_desc")
    public PriceDesc mTopPriceDesc;

    @SerializedName("top_tag")
    public TopTag mTopTag;

    public int getTabType() {
        return mTabType;
    }

    public void setTabType(int tabType) {
        mTabType = tabType;
    }

    public String getBlockTitle() {
        return mBlockTitle;
    }

    public void setBlockTitle(String title) {
        mBlockTitle = title;
    }

    public String getHandPrice() {
        return handPrice;
    }

    public void setHandPrice(String handPrice) {
        this.handPrice = handPrice;
    }

    public Map<String, Object> getUtLogMap() {
        return utLogMap;
    }

    public String getSequence() {
        return sequence;
    }

    public String getTemplateId() {
        return templateId;
    }

    public void setSequence(String sequence) {
        this.sequence = sequence;
    }

    /**
     * Only the value 1 counts as featured; 0 or any other code reads as false.
     */
    public boolean isFeatured() {
        return featured == 1;
    }

    /**
     * True when either the item's own promotion flag is set or its bound category has type
     * PROMOTION; with no category only the flag matters.
     */
    public boolean isInPromotionCategory() {
        return isPromotion() || isCategory(FoodCategory.CategoryType.PROMOTION);
    }

    public boolean isCategory(FoodCategory.CategoryType type) {
        FoodCategory foodCategory = getBelongFoodCategory();
        return foodCategory != null && foodCategory.getType() == type;
    }

    private boolean isHotCategory() {
        FoodCategory category = getBelongFoodCategory();
        return category != null && category.getType() == FoodCategory.CategoryType.HOT;
    }

    private boolean isRecommendCategory() {
        FoodCategory category = getBelongFoodCategory();
        return category != null && category.isRecommend();
    }

    public boolean isInHotOrPromotionCategory() {
        return isHotCategory() || isInPromotionCategory();
    }

    /**
     * The flag is set before the loop, so parent data reaches the specs at most once per instance;
     * later changes to the parent's promotion or rating are not pushed to specs already returned.
     */
    public List<CartFood> getSpecFoods() {
        // Copy the parent's promotion and rating data onto each spec once
        if (!specsPropagated) {
            specsPropagated = true;
            for (int i = CollectionUtils2.sizeOf(specFoods) - 1; i >= 0; --i) {
                CartFood cartFood = specFoods.get(i);
                cartFood.setPromotion(getPromotion());
                cartFood.setTips(getTips());
                cartFood.setRating(getRating());
                cartFood.setSatisfyRate(getSatisfyRate());
                cartFood.setMonthSales(getMonthSales());
                cartFood.setRatingCount(getRatingCount());
                cartFood.setMinPurchaseQty(getMinPurchaseQty());
            }
        }
        return specFoods;
    }

    @Override
    public void setTyingFood(boolean tyingFood) {
        // Unlike getSpecFoods, this pushes the value to every spec on each call, so the specs stay
        // in step with the parent.
        isTyingFood = tyingFood;
        if (CollectionUtils2.isEmpty(specFoods)) {
            return;
        }
        for (CartFood cartFood : specFoods) {
            cartFood.setTyingFood(tyingFood);
        }
    }

    /**
     * Returns the first spec's id, or an empty string when there are no specs; going through
     * getSpecFoods also triggers the one-time data copy.
     */
    public String getDishId() {
        return CollectionUtils2.isNotEmpty(getSpecFoods()) ? getSpecFoods().get(0).getId() : "";
    }

    /**
     * Set meals are identified by their item_id value instead of a spec sku, since their stock
     * lives in sub foods.
     */
    public String getSuperSkuId() {
        if (isSetMeal()) {
            return comboItemId;
        }
        return CollectionUtils2.isNotEmpty(getSpecFoods()) ? getSpecFoods().get(0).getSkuId() : "";
    }

    /**
     * Starts from Integer.MAX_VALUE, so with no specs that value is returned. With a promotion
     * whose threshold is above 1, origin prices are compared instead; e.g. specs priced 8 and 10
     * with origins 12 and 15 yield 12 under threshold 2, else 8.
     */
    public double getMinPriceInSpecFoods() {
        double minPrice = Integer.MAX_VALUE;
        List<CartFood> specFoods = getSpecFoods();
        for (int index = CollectionUtils2.sizeOf(specFoods) - 1; index >= 0; --index) {
            double curPrice;
            if (hasPromotion() && getPromotionThreshold() > 1) {
                curPrice = specFoods.get(index).getOriginPrice();
            } else {
                curPrice = specFoods.get(index).getPrice();
            }
            if (curPrice < minPrice) {
                minPrice = curPrice;
            }
        }
        return minPrice;
    }

    @Override
    public boolean isSoldOut() {
        if (isSetMeal()) {
            for (ShopFood shopFood : getSubFoods()) {
                if (hasNoStock(shopFood)) {
                    return true;
                }
            }
            return false;
        } else {
            return hasNoStock(this);
        }
    }

    /**
     * Reads specFoods directly, so no data copy happens here. In a promotion category a promotion
     * stock of -1 falls back to regular stock, while 0 marks the spec unavailable even when
     * regular stock is positive. An empty spec list means no stock.
     */
    private boolean hasNoStock(ShopFood shopFood) {
        if (shopFood.isInPromotionCategory()) {
            for (int i = CollectionUtils2.sizeOf(shopFood.specFoods) - 1; i >= 0; --i) {
                CartFood food = shopFood.specFoods.get(i);
                if (food.getPromotionStock() > 0) {
                    return false;
                } else if (food.getPromotionStock() == -1 && food.getStock() > 0) {
                    return false;
                }
            }
            return true;
        }
        for (int i = CollectionUtils2.sizeOf(shopFood.specFoods) - 1; i >= 0; --i) {
            CartFood food = shopFood.specFoods.get(i);
            if (food.getStock() > 0) {
                return false;
            }
        }
        return true;
    }

    @Override
    public int getStock() {
        if (isSetMeal()) {
            int count = Integer.MAX_VALUE;
            for (ShopFood subFood : getSubFoods()) {
                count = Math.min(count, countStock(subFood));
            }
            return count;
        }
        return countStock(this);
    }

    /**
     * Sums over specs using the same -1 fallback as hasNoStock: spec A with promotion stock 2 plus
     * spec B with promotion stock -1 and stock 4 gives 6.
     */
    private int countStock(ShopFood shopFood) {
        int count = 0;
        if (shopFood.isInPromotionCategory()) {
            for (CartFood food : shopFood.getSpecFoods()) {
                count += food.getPromotionStock() != -1 ? food.getPromotionStock() : food.getStock();
            }
        } else {
            for (CartFood food : shopFood.getSpecFoods()) {
                count += food.getStock();
            }
        }
        return count;
    }

    /**
     * Ids follow spec order; like getSkuIds, this reads the field directly and does not trigger
     * the getSpecFoods copy.
     */
    public List<String> getFoodIds() {
        List<String> ids = new ArrayList<>();
        for (int i = 0, size = CollectionUtils2.sizeOf(specFoods); i < size; i++) {
            ids.add(specFoods.get(i).getId());
        }
        return ids;
    }

    public List<String> getSkuIds() {
        List<String> ids = new ArrayList<>();
        for (int i = 0, size = CollectionUtils2.sizeOf(specFoods); i < size; i++) {
            ids.add(specFoods.get(i).getSkuId());
        }
        return ids;
    }

    /**
     * Builds a JSON array with one object per spec pairing its food id and sku id, serialized by
     * the shared Gson instance.
     */
    public String getFoodIdentitiesContent() {
        List<FoodSku> ids = new ArrayList<>();
        for (int i = 0, size = CollectionUtils2.sizeOf(specFoods); i < size; i++) {
            FoodSku foodSku = new FoodSku();
            foodSku.setFoodId(specFoods.get(i).getId());
            foodSku.setSkuId(specFoods.get(i).getSkuId());
            ids.add(foodSku);
        }
        return GsonProvider.getGson().toJson(ids);
    }

    @Override
    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public boolean isPromotion() {
        return promotion;
    }

    public void setPromotion(boolean promotion) {
        this.promotion = promotion;
        if (isSoldOut()) {
            for (ShopFood subFood : getSubFoods()) {
                subFood.setPromotion(promotion);
            }
        }
    }

    /**
     * Also takes over the category's trace data; passing null clears the category but leaves any
     * earlier trace data in place.
     */
    public void bindCategory(FoodCategory category) {
        this.category = category;
        if (this.category != null) {
            this.setCategoryTraceData(category.getTraceData());
        }
    }

    @Nullable
    public FoodCategory getBelongFoodCategory() {
        return category;
    }

    public String getCategoryName() {
        return category != null ? category.getName() : "";
    }

    public void setCategoryTraceData(Map<String, Object> traceData) {
        this.traceData = traceData;
    }

    public void setContentStr(String contentStr) {
        this.contentStr = contentStr;
    }

    public String getContentStr() {
        return this.contentStr;
    }

    public Map<String, Object> getCategoryTraceData() {
        return traceData;
    }

    public String getFoodRankId() {
        if (category != null) {
            return category.getFoodRankId();
        }
        return null;
    }

    public String getTabName() {
        return tabName;
    }

    public ShopFood setTabName(String tabName) {
        this.tabName = tabName;
        return this;
    }

    public String getVirtualFoodId() {
        return virtualFoodId;
    }

    /**
     * With a single spec, a discount appears only if that spec is a special offer. With several
     * specs, the lowest price-to-origin ratio among special offers is used, e.g. 6/10 and 8/10
     * give 0.6. A sentinel left at Double.MAX_VALUE means no spec qualified.
     */
    public String getPromotionDiscount() {
        if (getPromotion() == null) {
            return "";
        }
        if (CollectionUtils2.sizeOf(specFoods) == 1 && specFoods.get(0).isSpecialOffer()) {
            return formatDiscount(specFoods.get(0).getPrice() / specFoods.get(0).getOriginPrice());
        } else if (CollectionUtils2.sizeOf(specFoods) > 1) {
            double lowestDiscount = Double.MAX_VALUE;
            for (CartFood food : specFoods) {
                if (food.isSpecialOffer()) {
                    double discount = food.getPrice() / food.getOriginPrice();
                    if (discount < lowestDiscount) {
                        lowestDiscount = discount;
                    }
                }
            }
            if (lowestDiscount < Double.MAX_VALUE) {
                return formatDiscount(lowestDiscount);
            }
        }
        return "";
    }

    @Override
    public String getCategoryPromotionId() {
        return CollectionUtils2.isNotEmpty(specFoods) ? specFoods.get(0).getCategoryPromotionId() : "";
    }

    /**
     * The ratio is scaled by ten before formatting. An exact 1 shows nothing and an exact 0 shows
     * 0, while values that only round to 10 or 0 show as 9.9 or 0.1. This keeps a real discount
     * from reading as full price or free. Multi-spec items take the "from" suffix 折起.
     */
    private String formatDiscount(double discount) {
        if (discount == 1) {
            return "";
        }
        String number = StringUtils2.formatNumber(discount * 10);
        if (discount == 0) {
            number = "0";
        } else if (StringUtils2.equalsNullSafe(number, "10")) {
            number = "9.9";
        } else if (StringUtils2.equalsNullSafe(number, "0")) {
            number = "0.1";
        }
        return number + (isMultiSpecs() ? "折起" : "折");
    }

    /**
     * The parent equality must hold first. Then a shared id is enough; otherwise this item's spec
     * ids must include all of the other's. The check is one-way: ids [a,b] against [a] match, but
     * [a] against [a,b] do not.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ShopFood)) {
            return false;
        }
        if (!super.equals(o)) {
            return false;
        }
        ShopFood shopFood = (ShopFood) o;
        String id = getId();
        if (id != null && id.equals(shopFood.getId())) {
            return true;
        }
        List<String> foodIds = getFoodIds();
        return foodIds.containsAll(shopFood.getFoodIds());
    }

    @Override
    public int hashCode() {
        return super.hashCode() * 31 + (specFoods != null ? specFoods.hashCode() : 0);
    }

    @Override
    public List<CartSpec> getSpecFoodList() {
        List<CartSpec> specs = new ArrayList<>();
        if (!isEmptySpecs()) {
            specs.addAll(specFoods);
        }
        return specs;
    }

    @Override
    public boolean isEmptySpecs() {
        if (isSetMeal()) {
            for (ShopFood shopFood : getSubFoods()) {
                if (CollectionUtils2.isEmpty(shopFood.getSpecFoods())) {
                    return true;
                }
            }
            return false;
        } else {
            return CollectionUtils2.isEmpty(specFoods);
        }
    }

    @Override
    public boolean isMultiSpecs() {
        return CollectionUtils2.sizeOf(specFoods) > 1
                || CollectionUtils2.sizeOf(getSubFoods()) >= 1
                || getIngredientInfo() != null;
    }

    public boolean isMultiIngredientV90() {
        return getIngredientInfo() != null;
    }

    @Override
    public String getItemId() {
        return comboItemId;
    }

    @Override
    public List<CartItem3> getSubSuperFoodList() {
        if (isSetMeal()) {
            return new ArrayList<>(getSubFoods());
        }
        return null;
    }

    @NonNull
    public List<ShopFood> getSubFoods() {
        if (brand == null) {
            return new ArrayList<>();
        }
        return brand.getSubFoods();
    }

    /**
     * Gives callers one flat list of the items that carry stock: the sub foods of a set meal, or
     * this item alone.
     */
    public List<ShopFood> getFoods() {
        List<ShopFood> foodList = new ArrayList<>();
        if (isSetMeal()) {
            foodList.addAll(getSubFoods());
        } else {
            foodList.add(this);
        }
        return foodList;
    }

    public boolean isHighlight() {
        return highlight;
    }

    public void setHighlight(boolean highlight) {
        this.highlight = highlight;
    }

    public boolean isSetMeal() {
        // Requires both the TYPE_SET_MEAL code and a brand object; TYPE_SET_MEAL_2 or a missing
        // brand is treated as a plain item.
        return type == FoodType.TYPE_SET_MEAL && brand != null;
    }

    public FoodType getType() {
        return type;
    }

    @Nullable
    public FoodBrand.IngredientInfo getIngredientInfo() {
        if (brand != null) {
            return brand.getIngredientInfo();
        }
        return null;
    }

    @Override
    public List<CartSpec> getIngredients() {
        return null;
    }

    /**
     * Nested JSON brand object holding set-meal sub items, a photo display type and optional
     * ingredient info.
     */
    public static class FoodBrand implements Serializable {
        @SerializedName("show_photo_type")
        private BrandItemType photoType;

        @SerializedName("sub_items")
        private List<ShopFood> subFoods;

        @SerializedName("ingredient_info")
        private IngredientInfo ingredientInfo;

        public BrandItemType getPhotoType() {
            return photoType;
        }

        public List<ShopFood> getSubFoods() {
            return CollectionUtils2.isNotEmpty(subFoods) ? subFoods : new ArrayList<>();
        }

        public IngredientInfo getIngredientInfo() {
            return ingredientInfo;
        }

        /**
         * JSON string codes map to constants through their serialized names.
         */
        private enum BrandItemType {
            @SerializedName("0") DEFAULT,
            @SerializedName("1") TYPE_SPEC,
            @SerializedName("2") TYPE_ATTR,
        }

        public static class IngredientInfo implements Serializable {
            @SerializedName("name")
            private String name;

            public String getName() {
                return name;
            }
        }
    }

    /**
     * Gson matches the JSON string code by serialized name, and intValue mirrors that same code
     * for numeric use.
     */
    public enum FoodType {
        @SerializedName("0") DEFAULT(0),
        @SerializedName("2") TYPE_SET_MEAL(2),
        @SerializedName("3") TYPE_ACCESSORIES(3),
        @SerializedName("7") TYPE_SET_MEAL_2(7), ;

        private int intValue;

        FoodType(int value) {
            this.intValue = value;
        }

        public int getIntValue() {
            return intValue;
        }
    }
}
