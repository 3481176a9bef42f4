/*
 * Models a shop menu item as Gson reads it from JSON: a list of spec variants, an optional brand
 * holding set-meal sub items and ingredient info, and a category bound later through bindCategory.
 * Stock, sold-out state, the lowest price and the discount label are all derived from the spec
 * variants. When the type is TYPE_SET_MEAL and a brand is present, stock and sold-out state are
 * aggregated over the sub items instead. The first call to getSpecFoods copies the item's
 * promotion, rating and sales values onto each spec, so spec fields should be read after that
 * call. Several helpers (getFoodIds, getSkuIds, isFoodSoldOut) read the raw list and skip that
 * copy.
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
import me.ele.service.cart.model.FoodItem;
import me.ele.service.cart.model.SpecFoodItem;
import me.ele.service.shopping.model.ItemTagStyle;
import me.ele.service.shopping.model.TextInfo;

public class FoodItem2 extends Food implements Serializable, SpecFoodItem {

    /**
     * Spec variants of this item. The list can be missing from the payload, so every access goes
     * through the CollectionUtils2 size and empty checks before indexing.
     */
    @SerializedName("specfoods")
    private List<Food> specFoods;

    @SerializedName("virtual_food_id")
    private String virtualFoodId;

    @SerializedName("brand")
    private FoodBrand brand;

    /**
     * Decides isSetMeal together with brand. Only TYPE_SET_MEAL counts; TYPE_SET_MEAL_2 does not.
     */
    @SerializedName("type")
    private FoodType type;

    /**
     * 套餐ID
     */
    @SerializedName("item_id")
    private String comboItemId;

    /**
     * Only the value 1 makes isFeatured return true; every other number is read as not featured.
     */
    @SerializedName("is_featured")
    private int featured;

    /**
     * Excluded from Java serialization and from fastjson output. It is set only through
     * bindCategory, so a copy restored from either form reports no category until it is bound
     * again.
     */
    @JSONField(serialize = false)
    private transient FoodCategory category;

    /**
     * Transient view state like the two fields below; it resets to its default after Java
     * deserialization.
     */
    private transient boolean selected;

    private transient boolean promotion;

    private transient String sequence;

    @SerializedName("lowest_in_hand_price")
    private String handPrice;

    @SerializedName("template_id")
    private String templateId;

    /**
     * Guards the one-time copy in getSpecFoods. Because it is transient, a deserialized copy runs
     * the copy again on first access.
     */
    private transient boolean specsLoaded = false;

    private String tabName;

    @SerializedName("ut_log_map")
    private Map<String, Object> utLogMap;

    @SerializedName("price_desc")
    public TextInfo mTopPriceDesc;

    @SerializedName("top_tag")
    public ItemTagStyle mTopTag;

    /**
     * Filled from the bound category's trace data in bindCategory or set directly through
     * setCategoryTraceData.
     */
    private Map<String, Object> traceData;

    private String contentStr;

    private String mBlockTitle;

    private transient boolean highlight;//是否高亮显示

    private int mTabType;

    public int getTabType() {
        return mTabType;
    }

    public void setTabType(int tabType) {
        mTabType = tabType;
    }

    public String getBlockTitle() {
        return mBlockTitle;
    }

    public void setBlockTitle(String blockTitle) {
        mBlockTitle = blockTitle;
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

    public boolean isFeatured() {
        return featured == 1;
    }

    public boolean isInPromotionCategory() {
        // The item's own promotion flag takes priority; the category type is checked only when the
        // flag is false.
        if (isPromotion())
            return true;

        FoodCategory category = getBelongFoodCategory();
        return category != null && category.getType() == FoodCategory.CategoryType.PROMOTION;
    }

    public boolean isCategory(FoodCategory.CategoryType type) {
        FoodCategory category = getBelongFoodCategory();
        return category != null && category.getType() == type;
    }

    private boolean isInHotCategory() {
        FoodCategory category = getBelongFoodCategory();
        return category != null && category.getType() == FoodCategory.CategoryType.HOT;
    }

    private boolean isInRecommendCategory() {
        FoodCategory category = getBelongFoodCategory();
        return category != null && category.isRecommend();
    }

    public boolean isInHotOrPromotionCategory() {
        return isInHotCategory() || isInPromotionCategory();
    }

    /**
     * 首次调用时将本商品的促销、评分、销量等信息同步到各规格
     */
    public List<Food> getSpecFoods() {
        // Later changes to the parent's rating, sales or promotion are not pushed to the specs
        // again once this flag is set.
        if (!specsLoaded) {
            specsLoaded = true;
            for (int i = CollectionUtils2.collectionSize(specFoods) - 1; i >= 0; i--) {
                Food sp = specFoods.get(i);
                sp.setPromotion(getPromotion());
                sp.setTips(getTips());
                sp.setRating(getRating());
                sp.setSatisfyRate(getSatisfyRate());
                sp.setMonthSales(getMonthSales());
                sp.setRatingCount(getRatingCount());
                sp.setMinPurchaseQty(getMinPurchaseQty());
            }
        }

        return specFoods;
    }

    //设置该商品为套餐的附商品
    @Override
    public void setTyingFood(boolean isTyingFood) {
        // isTyingFood is the inherited Food field; every spec gets the same flag so spec-level
        // checks agree with the parent.
        this.isTyingFood = isTyingFood;
        if (CollectionUtils2.isCollectionEmpty(specFoods)) {
            return;
        }

        for (Food food : specFoods) {
            food.setTyingFood(isTyingFood);
        }
    }

    public String getDishId() {
        // Goes through getSpecFoods, so it can trigger the one-time field copy. Returns an empty
        // string when there are no specs.
        return CollectionUtils2.isCollectionNotEmpty(getSpecFoods()) ? getSpecFoods().get(0).getId() : "";
    }

    public String getSuperSkuId() {
        // A set meal is identified by its combo item id rather than by the first spec's SKU.
        if (isSetMeal()) {
            return comboItemId;
        }
        return CollectionUtils2.isCollectionNotEmpty(getSpecFoods()) ? getSpecFoods().get(0).getSkuId() : "";
    }

    @Nullable
    public FoodBrand.IngredientInfo getIngredientInfo() {
        if (brand != null) {
            return brand.getIngredientInfo();
        }
        return null;
    }

    public double getMinPriceInSpecFoods() {
        // With no specs the loop never runs and the method returns Integer.MAX_VALUE as a double,
        // 2147483647.0.
        double minPrice = Integer.MAX_VALUE;
        List<Food> sps = getSpecFoods();
        for (int i = CollectionUtils2.collectionSize(sps) - 1; i >= 0; i--) {
            // When the item has a promotion whose threshold exceeds 1, origin prices are compared.
            // Example: specs priced 8 (origin 10) and 12 (origin 15) give 10 with threshold 2 and
            // 8 otherwise.
            double _price = (this.hasPromotion() && getPromotionThreshold() > 1) ? sps.get(i).getOriginPrice() : sps.get(i).getPrice();
            if (_price < minPrice) {
                minPrice = _price;
            }
        }
        return minPrice;
    }

    @Override
    public boolean isSoldOut() {
        // A set meal is sold out as soon as any one sub item is sold out. A set meal with no sub
        // items reports false.
        if (isSetMeal()) {
            for (FoodItem2 combo : getSubFoods()) {
                if (isFoodSoldOut(combo)) {
                    return true;
                }
            }
            return false;
        }
        return isFoodSoldOut(this);
    }

    /**
     * Reads food.specFoods directly, so no parent fields are copied first. A spec list that is
     * empty or missing counts as sold out in both branches.
     */
    private boolean isFoodSoldOut(FoodItem2 food) {
        boolean is_off_sale;
        if (food.isInPromotionCategory()) {
            for (int i = CollectionUtils2.collectionSize(food.specFoods) - 1; i >= 0; i--) {
                Food spec = food.specFoods.get(i);
                // In a promotion category, a promotion stock of -1 falls back to the regular
                // stock. Any other non-positive value counts as none left: promotion stock 0 with
                // stock 5 still counts as sold out here.
                if (spec.getPromotionStock() > 0) {
                    return false;
                } else if (spec.getPromotionStock() == -1) {
                    if (spec.getStock() > 0) {
                        return false;
                    }
                }
            }
            is_off_sale = true;
        } else {
            is_off_sale = true;
            for (int i = CollectionUtils2.collectionSize(food.specFoods) - 1; i >= 0; i--) {
                if (food.specFoods.get(i).getStock() > 0) {
                    is_off_sale = false;
                    break; //如果有一个有库存，那么不算售空
                }
            }
        }
        return is_off_sale;
    }

    @Override
    public int getStock() {
        if (isSetMeal()) {
            // The set meal's stock is the smallest stock among its sub items. With no sub items
            // the result stays at Integer.MAX_VALUE.
            int stock = Integer.MAX_VALUE;
            for (FoodItem2 item2 : getSubFoods()) {
                stock = Math.min(stock, getFoodStock(item2));
            }
            return stock;
        }
        return getFoodStock(this);
    }

    private int getFoodStock(FoodItem2 food) {
        int n = 0;
        if (food.isInPromotionCategory()) {
            for (Food _spec : food.getSpecFoods()) {
                // Example: specs with promotion stock 3 and with promotion stock -1 and regular
                // stock 4 sum to 7.
                int s = (_spec.getPromotionStock() != -1) ? _spec.getPromotionStock() : _spec.getStock();
                n += s;
            }
        } else {
            for (Food _spec : food.getSpecFoods()) {
                n += _spec.getStock();
            }
        }
        return n;
    }

    public List<String> getFoodIds() {
        List<String> fids = new ArrayList<>();
        // Reads the raw list, so the order matches specFoods and the result is an empty list when
        // there are no specs.
        for (int i = 0, count = CollectionUtils2.collectionSize(specFoods); i < count; i++) {
            fids.add(specFoods.get(i).getId());
        }
        return fids;
    }

    public List<String> getSkuIds() {
        List<String> skuIds = new ArrayList<>();
        for (int i = 0, count = CollectionUtils2.collectionSize(specFoods); i < count; i++) {
            skuIds.add(specFoods.get(i).getSkuId());
        }
        return skuIds;
    }

    /**
     * Serializes one FoodSku per spec, holding its food id and SKU id, into a JSON array through
     * the shared Gson instance.
     */
    public String getFoodIdentitiesContent() {
        List<FoodSku> skuIds = new ArrayList<>();
        for (int i = 0, count = CollectionUtils2.collectionSize(specFoods); i < count; i++) {
            FoodSku foodItem1 = new FoodSku();
            foodItem1.setFoodId(specFoods.get(i).getId());
            foodItem1.setSkuId(specFoods.get(i).getSkuId());
            skuIds.add(foodItem1);
        }
        return GsonProvider.getGson().toJson(skuIds);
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
        // The flag is stored before isSoldOut runs, so that check already sees the new value
        // through isInPromotionCategory. Sub items receive the flag only when the item then
        // reports sold out.
        this.promotion = promotion;
        if (isSoldOut()) {
            for (FoodItem2 combo : getSubFoods()) {
                combo.setPromotion(promotion);
            }
        }
    }

    public void bindCategory(FoodCategory category) {
        // Passing null clears the category but leaves the trace data from the previous binding in
        // place.
        this.category = category;
        if (this.category != null) {
            setCategoryTraceData(this.category.getTraceData());
        }
    }

    @Nullable
    public FoodCategory getBelongFoodCategory() {
        return this.category;
    }

    public String getCategoryName() {
        return this.category != null ? this.category.getName() : "";
    }

    public void setCategoryTraceData(Map<String, Object> traceData) {
        this.traceData = traceData;
    }

    public void setContentStr(String contentStr) {
        this.contentStr = contentStr;
    }

    public String getContentStr() {
        return contentStr;
    }

    public Map<String, Object> getCategoryTraceData() {
        return traceData;
    }

    public String getFoodRankId() {
        return category != null ? category.getFoodRankId() : null;
    }

    public String getTabName() {
        return tabName;
    }

    /**
     * Returns this so the call can be chained during list building.
     */
    public FoodItem2 setTabName(String tabName) {
        this.tabName = tabName;
        return this;
    }

    public String getVirtualFoodId() {
        return virtualFoodId;
    }


    /**
     * 取规格中最小的折扣显示
     */
    public String getPromotionDiscount() {
        // Without a promotion the label is empty. A single spec yields a label only if it is a
        // special offer. With several specs the smallest price-to-origin ratio among special
        // offers is used, and none gives an empty string.
        if (getPromotion() == null) {
            return "";
        }
        if (CollectionUtils2.collectionSize(specFoods) == 1 && specFoods.get(0).isSpecialOffer()) {
            return formatDiscount(specFoods.get(0).getPrice() / specFoods.get(0).getOriginPrice());
        } else if (CollectionUtils2.collectionSize(specFoods) > 1) {
            double min_off = Double.MAX_VALUE;
            for (Food sp : specFoods) {
                if (sp.isSpecialOffer()) {
                    double off = sp.getPrice() / sp.getOriginPrice();
                    if (off < min_off) {
                        min_off = off;
                    }
                }
            }
            // min_off stays at Double.MAX_VALUE when no spec is a special offer, which falls
            // through to the empty label.
            if (min_off < Double.MAX_VALUE) {
                return formatDiscount(min_off);
            }
        }
        return "";
    }

    @Override
    public String getCategoryPromotionId() {
        return CollectionUtils2.isCollectionNotEmpty(specFoods) ? specFoods.get(0).getCategoryPromotionId() : "";
    }

    private String formatDiscount(double discount) {
        // A ratio of exactly 1 means no discount and produces no label.
        if (discount == 1) {
            return "";
        }

        // Example: ratio 0.6 becomes 6, which formatNumber formats before the suffix is added.
        double d = discount * 10;
        String s = StringUtils2.formatNumber(d);

        if (discount == 0) {
            s = "0";
        } else if (StringUtils2.equalsIgnoreNull(s, "10")) {
            s = "9.9";
        } else if (StringUtils2.equalsIgnoreNull(s, "0")) {
            s = "0.1";
        }
        // 折起展示
        if (isMultiSpecs()) {
            return s + "折起";
        } else {
            return s + "折";
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof FoodItem2)) {
            return false;
        }
        // Both objects must first be equal at the Food level. A matching non-null id then decides
        // equality.
        if (!super.equals(o)) {
            return false;
        }
        FoodItem2 that = (FoodItem2) o;
        String id = getId();
        if (id != null && id.equals(that.getId())) {
            return true;
        }
        // Otherwise equality holds when this item's food ids include all of the other's. An other
        // item with no specs gives an empty list, which any list contains.
        return getFoodIds().containsAll(that.getFoodIds());
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        // Mixes in the spec list's own hash on top of the Food hash.
        result = 31 * result + (specFoods != null ? specFoods.hashCode() : 0);
        return result;
    }

    @Override
    public List<FoodItem> getSpecFoodList() {
        // Returns a new list, so callers can change it without touching specFoods.
        List<FoodItem> list = new ArrayList<>();
        if (!isEmptySpecs()) {
            list.addAll(specFoods);
        }
        return list;
    }

    @Override
    public boolean isEmptySpecs() {
        // A set meal counts as empty when any sub item lacks specs, regardless of its own spec
        // list.
        if (isSetMeal()) {
            for (FoodItem2 sub : getSubFoods()) {
                if (CollectionUtils2.isCollectionEmpty(sub.getSpecFoods())) {
                    return true;
                }
            }
            return false;
        }
        return CollectionUtils2.isCollectionEmpty(specFoods);
    }

    @Override
    public boolean isMultiSpecs() {
        // Several specs, at least one sub item, or ingredient info each count as multiple specs.
        return CollectionUtils2.collectionSize(specFoods) > 1
                || CollectionUtils2.collectionSize(getSubFoods()) >= 1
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
    public List<SpecFoodItem> getSubSuperFoodList() {
        // Non-set-meal items return null here rather than an empty list.
        if (isSetMeal()) {
            return new ArrayList<>(getSubFoods());
        }
        return null;
    }

    @Override
    public List<FoodItem> getIngredients() {
        return null;
    }

    @NonNull
    public List<FoodItem2> getSubFoods() {
        // Never null: a new empty list is returned when there is no brand.
        if (brand == null) {
            return new ArrayList<>();
        }
        return brand.getSubFoods();
    }

    public List<FoodItem2> getFoods() {
        List<FoodItem2> foods = new ArrayList<>();
        // Callers get the units that actually carry specs: the sub items of a set meal, or this
        // item alone.
        if (isSetMeal()) {
            foods.addAll(getSubFoods());
        } else {
            foods.add(this);
        }

        return foods;
    }

    public boolean isHighlight() {
        return highlight;
    }

    public void setHighlight(boolean highlight) {
        this.highlight = highlight;
    }

    /**
     * 类型为套餐且 brand 不为空
     */
    public boolean isSetMeal() {
        return type == FoodType.TYPE_SET_MEAL && brand != null;
    }

    public FoodType getType() {
        return type;
    }

    /**
     * Gson maps the JSON values "0", "2", "3" and "7" to these constants. By Gson's default enum
     * handling, any other value leaves the field null.
     */
    public enum FoodType {
        @SerializedName("0")
        DEFAULT(0),
        @SerializedName("2")
        TYPE_SET_MEAL(2),
        @SerializedName("3")
        TYPE_ACCESSORIES(3),
        @SerializedName("7")
        TYPE_SET_MEAL_2(7);

        private int intValue;

        FoodType(int intValue) {
            this.intValue = intValue;
        }

        public int getIntValue() {
            return intValue;
        }
    }

    /**
     * Carries the set-meal sub items and the ingredient info for an item.
     */
    public static class FoodBrand implements Serializable {
        @SerializedName("show_photo_type")
        private PhotoType photoType;

        @SerializedName("sub_items")
        private List<FoodItem2> subFoods;

        @SerializedName("ingredient_info")
        private IngredientInfo ingredientInfo;

        public PhotoType getPhotoType() {
            return photoType;
        }

        public List<FoodItem2> getSubFoods() {
            // Returns the stored list itself when it is non-empty, so changes through it reach the
            // brand. Otherwise it returns a fresh empty list.
            return CollectionUtils2.isCollectionNotEmpty(subFoods) ? subFoods : new ArrayList<>();
        }

        public IngredientInfo getIngredientInfo() {
            return ingredientInfo;
        }

        public static class IngredientInfo implements Serializable {
            @SerializedName("name")
            private String name;

            public String getName() {
                return name;
            }
        }

        /**
         * Read only through getPhotoType; unknown JSON values leave it null.
         */
        private enum PhotoType {
            @SerializedName("0")
            DEFAULT,

            @SerializedName("1")
            TYPE_SPEC,

            @SerializedName("2")
            TYPE_ATTR
        }
    }
}
