/*
 * Holds a menu dish as parsed from JSON: its spec foods (the sellable variants), legacy spec and
 * attribute sheets, and an optional brand block carrying set-meal sub-foods, newer spec/attribute
 * groups and an ingredient table. Stock, sold-out state and multi-spec decisions are derived from
 * the spec foods, and set meals fan those checks out over their sub-foods. getSpecFoods copies the
 * dish's promotion, rating and sales fields onto each spec food the first time it is read.
 * Transient fields hold UI state (selection, owning category, promotion flag), and the user's spec
 * and attribute picks pass through a lazily created SelectedFoodDelegate before getSpecFood maps
 * them back to one spec food.
 */
package me.ele.cartv2.ui.food;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import me.ele.R;
import me.ele.base.GsonProvider;
import me.ele.base.utils.CollectionUtils2;
import me.ele.base.utils.StringUtils2;
import me.ele.eleadapter.business.food.multispecs.MultiSpecsLayout;
import me.ele.eleadapter.business.food.multispecs.SkuSelection;

/**
 * Extends Food, so id, skuId, comboItemId, price and promotion accessors come from the parent, and
 * equals must agree with Food.equals before comparing spec food ids.
 */
public class SuperFood extends Food implements Serializable {

    @JSONField(name = "specifications")
    public List<SpecAttribute> specSheet;

    @JSONField(name = "attrs")
    public List<SpecAttribute> attrSheet;

    /**
     * Accepts both "specFoods" and "specfoods" keys; callers should go through getSpecFoods so the
     * shared dish fields get copied onto each entry.
     */
    @JSONField(alternateNames = "specfoods", name = "specFoods")
    public List<Food> specFoods;

    @JSONField(name = "brand")
    public FoodBrand brand;

    @JSONField(name = "errorPage")
    public ErrorPage errorPage;

    @JSONField(name = "error")
    public boolean error;

    /**
     * Not read from JSON directly; setItemType derives it from the numeric itemType.
     */
    public FoodType type;

    @JSONField(name = "groupId")
    public String groupId;

    @JSONField(name = "evaluate")
    public JSONObject evaluate;

    @JSONField(name = "newSkuStyle")
    public boolean newSkuStyle;

    /**
     * Maps the numeric itemType to a kind of dish; only TYPE_SET_MEAL is checked by isSetMeal, so
     * TYPE_SET_MEAL_2 dishes take the single-dish paths.
     */
    public enum FoodType {
        DEFAULT(0),
        TYPE_SET_MEAL(2),
        TYPE_ACCESSORIES(3),
        TYPE_SET_MEAL_2(7);

        private int intValue;

        FoodType(int intValue) {
            this.intValue = intValue;
        }

        public int getIntValue() {
            return intValue;
        }

        public void setIntValue(int intValue) {
            this.intValue = intValue;
        }
    }

    @JSONField(name = "itemType")
    public int itemType;

    /**
     * Named for Gson, unlike most fields here, which use fastjson names.
     */
    @SerializedName("package_desc")
    public ItemTag packageDescription;

    /**
     * Marks whether getSpecFoods has already copied dish fields onto the spec foods; being
     * transient, it is false again after Java deserialization, so the copy runs once more.
     */
    private transient boolean isExtraInfoFilled = false;

    private transient boolean selected;
    /**
     * Excluded from fastjson output and from Java serialization, so a deserialized dish has no
     * category until setBelongFoodCategory is called again.
     */
    @JSONField(serialize = false)
    private transient FoodCategory belongFoodCategory;
    private transient boolean isPromotion;
    private transient CartFoodReport selectedFood2;
    private transient SelectedFoodDelegate selectedFoodDelegate;

    /**
     * Returns the raw number; the enum form is kept in type.
     */
    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        // Scans every FoodType for a matching int. For example 7 sets TYPE_SET_MEAL_2, while 5
        // matches nothing and leaves type as it was.
        FoodType[] values = FoodType.values();
        for (FoodType type : values) {
            if (type.getIntValue() == itemType) {
                this.type = type;
            }
        }

        this.itemType = itemType;
    }

    public void setSpecSheet(List<SpecAttribute> specSheet) {
        this.specSheet = specSheet;
    }

    public void setAttrSheet(List<SpecAttribute> attrSheet) {
        this.attrSheet = attrSheet;
    }

    public void setSpecFoods(List<Food> specFoods) {
        this.specFoods = specFoods;
    }

    public void setBrand(FoodBrand brand) {
        this.brand = brand;
    }

    public void setType(FoodType type) {
        this.type = type;
    }

    public void setExtraInfoFilled(boolean extraInfoFilled) {
        this.isExtraInfoFilled = extraInfoFilled;
    }

    public void setBelongFoodCategory(FoodCategory belongFoodCategory) {
        this.belongFoodCategory = belongFoodCategory;
    }

    public void setSelectedFood2(CartFoodReport selectedFood2) {
        this.selectedFood2 = selectedFood2;
    }

    public void setSelectedFoodDelegate(SelectedFoodDelegate selectedFoodDelegate) {
        this.selectedFoodDelegate = selectedFoodDelegate;
    }

    public ItemTag getPackageDescription() {
        return packageDescription;
    }

    public void setPackageDescription(ItemTag packageDescription) {
        this.packageDescription = packageDescription;
    }

    public boolean isInPromotionCategory() {
        // The dish's own promotion flag wins; otherwise the owning category decides.
        if (isPromotion()) {
            return true;
        }
        FoodCategory category = getBelongFoodCategory();
        return category != null && category.getType() == FoodCategory.CategoryType.PROMOTION;
    }

    public boolean isCategory(FoodCategory.CategoryType categoryType) {
        FoodCategory category = getBelongFoodCategory();
        return category != null && category.getType() == categoryType;
    }

    // 1: 推荐分类，2: 热销分类，3: 折扣分类，10: 其他
    public int getCategoryByFood(SuperFood item) {
        // Checks run in order, so a dish in a recommended category reports 1 even if the category
        // is also hot or promotional.
        if (item.isRecommendCategory()) {
            return 1;
        } else if (item.isHotCategory()) {
            return 2;
        } else if (item.isInPromotionCategory()) {
            return 3;
        } else {
            return 10;
        }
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
     * The copy loop runs only on the first call, so later changes to the dish's promotion or sales
     * fields do not reach spec foods already filled. Methods that read specFoods directly skip
     * this copy.
     */
    public List<Food> getSpecFoods() {
        if (!isExtraInfoFilled) {
            isExtraInfoFilled = true;
            for (int i = CollectionUtils2.size(specFoods) - 1; i >= 0; i--) {
                Food food = specFoods.get(i);
                food.setPromotion(getPromotion());
                food.setTips(getTips());
                food.setRating(getRating());
                food.setSatisfyRate(getSatisfyRate());
                food.setMonthSales(getMonthSales());
                food.setRatingCount(getRatingCount());
                food.setMinPurchaseQty(getMinPurchaseQty());
            }
        }
        return specFoods;
    }

    @Override
    public void setTyingFood(boolean tyingFood) {
        // Pushes the flag to every spec food so variants stay in step with the dish.
        isTyingFood = tyingFood;
        if (!CollectionUtils2.isEmpty(specFoods)) {
            for (Food specFood : specFoods) {
                specFood.setTyingFood(tyingFood);
            }
        }
    }


    public String getDishId() {
        // Uses the first spec food's id, or "" when there are none.
        return CollectionUtils2.isNotEmpty(getSpecFoods()) ? getSpecFoods().get(0).getId() : "";
    }


    public String getSuperSkuId() {
        // Set meals are identified by comboItemId; other dishes use the first spec food's sku id.
        if (isSetMeal()) {
            return comboItemId;
        }
        return CollectionUtils2.isNotEmpty(getSpecFoods()) ? getSpecFoods().get(0).getSkuId() : "";
    }


    /**
     * 新sheet
     */
    public List<FoodGroup> getSpecSheet2() {
        // Prefers the brand's newer spec groups and falls back to converting the legacy
        // specifications list when the brand has none.
        if (brand != null) {
            List<FoodGroup> specSheet2 = brand.getSpecSheet2();
            return CollectionUtils2.isEmpty(specSheet2) ? convertToSpecItems(specSheet) : specSheet2;
        } else {
            return convertToSpecItems(specSheet);
        }
    }

    /**
     * 新配料表、属性列表
     */
    public List<FoodGroup> getAttrSheet2() {
        if (brand != null) {
            List<FoodGroup> specSheet2 = brand.getAttrSheet2();
            // brand.getAttrSheet2 never returns null, so the empty check alone picks the fallback
            // to the legacy attrs list.
            return CollectionUtils2.isEmpty(specSheet2) ? convertToSpecItems(attrSheet) : specSheet2;
        } else {
            return convertToSpecItems(attrSheet);
        }
    }

    @Nullable
    public FoodBrand.IngredientInfo getIngredientInfo() {
        if (brand != null) {
            return brand.getIngredientInfo();
        } else {
            return null;
        }
    }

    /**
     * Wraps each legacy SpecAttribute in a FoodGroup in order; an empty source gives an empty
     * list, never null.
     */
    private List<FoodGroup> convertToSpecItems(List<SpecAttribute> specs) {
        List<FoodGroup> items = new ArrayList<>();
        for (int i = 0, size = CollectionUtils2.size(specs); i < size; i++) {
            FoodGroup specItem = FoodGroup.newInstance(specs.get(i));
            items.add(specItem);
        }
        return items;
    }

    public double getMinPriceInSpecFoods() {
        // Starts at Integer.MAX_VALUE, so a dish with no spec foods reports 2147483647.0 as its
        // minimum.
        double min = Integer.MAX_VALUE;
        List<Food> specFoods = getSpecFoods();
        for (int i = CollectionUtils2.size(specFoods) - 1; i >= 0; i--) {
            double price;
            // With a promotion whose threshold is above 1 (for example 2), the original price is
            // compared, not the discounted one.
            if (hasPromotion() && getPromotionThreshold() > 1) {
                price = specFoods.get(i).getOriginPrice();
            } else {
                price = specFoods.get(i).getPrice();
            }
            if (price < min) {
                min = price;
            }
        }
        return min;
    }

    @Nullable
    public SpecAttribute getAccessory() {
        // Only the first legacy attribute group counts as the accessory.
        return CollectionUtils2.isNotEmpty(attrSheet) ? attrSheet.get(0) : null;
    }

    public boolean hasSingleSpecWithMultiAttr() {
        // True when there is at most one spec group but at least one attribute group; each sheet
        // getter rebuilds its list, so they are called more than once here.
        return (CollectionUtils2.isEmpty(getSpecSheet2()) || getSpecSheet2().size() <= 1) && CollectionUtils2.isNotEmpty(getAttrSheet2());
    }

    public boolean hasMultiSpecs() {
        return CollectionUtils2.isNotEmpty(getSpecSheet2()) && getSpecSheet2().size() > 1;
    }

    public boolean hasMultiAttrs() {
        return CollectionUtils2.isNotEmpty(getAttrSheet2());
    }

    @Override
    public boolean isSoldOut() {
        // A set meal is sold out as soon as any one sub-food is; with no sub-foods it is not sold
        // out.
        if (isSetMeal()) {
            List<SuperFood> subFoods = getSubFoods();
            for (SuperFood subFood : subFoods) {
                if (isFoodSoldOut(subFood)) {
                    return true;
                }
            }
            return false;
        } else {
            return isFoodSoldOut(this);
        }
    }

    /**
     * Reads specFoods directly, so it does not trigger the field copy in getSpecFoods.
     */
    private boolean isFoodSoldOut(SuperFood superFood) {
        if (superFood.isInPromotionCategory()) {
            for (int i = CollectionUtils2.size(superFood.specFoods) - 1; i >= 0; i--) {
                Food food = superFood.specFoods.get(i);
                // In a promotion category a variant counts as available if it has promotion stock,
                // or if promotion stock is -1 and it has regular stock. A variant with promotion
                // stock 0 and stock 5 still counts as sold out.
                if (food.getPromotionStock() > 0) {
                    return false;
                }

                if (food.getPromotionStock() == -1 && food.getStock() > 0) {
                    return false;
                }
            }
        } else {
            for (int i = CollectionUtils2.size(superFood.specFoods) - 1; i >= 0; i--) {
                if (superFood.specFoods.get(i).getStock() > 0) {
                    return false;
                }
            }
        }

        return true;
    }

    @Override
    public int getStock() {
        // Single dishes sum their variants; a set meal is limited by its scarcest sub-food.
        // Sub-food stocks 8 and 3 give 3, and a set meal with no sub-foods reports
        // Integer.MAX_VALUE.
        if (!isSetMeal()) {
            return getStockOf(this);
        } else {
            int stock = Integer.MAX_VALUE;
            for (SuperFood subFood : getSubFoods()) {
                stock = Math.min(stock, getStockOf(subFood));
            }
            return stock;
        }
    }

    private int getStockOf(SuperFood food) {
        int stock = 0;
        // A null dish or null spec list counts as zero stock.
        if (food == null || food.getSpecFoods() == null) return stock;

        if (food.isInPromotionCategory()) {
            for (Food subFood : food.getSpecFoods()) {
                // A promotion stock of -1 falls back to the regular stock. Variants with promotion
                // stock 2 and with -1 and stock 4 sum to 6.
                stock += subFood.getPromotionStock() != -1 ? subFood.getPromotionStock() : subFood.getStock();
            }
        } else {
            for (Food subFood : food.getSpecFoods()) {
                stock += subFood.getStock();
            }
        }

        return stock;
    }

    public List<String> getFoodIds() {
        List<String> ids = new ArrayList<>();
        // Reads specFoods directly in list order, one id per spec food, with no deduplication.
        for (int i = 0, size = CollectionUtils2.size(specFoods); i < size; i++) {
            ids.add(specFoods.get(i).getId());
        }
        return ids;
    }

    public List<String> getSkuIds() {
        List<String> ids = new ArrayList<>();
        for (int i = 0, size = CollectionUtils2.size(specFoods); i < size; i++) {
            ids.add(specFoods.get(i).getSkuId());
        }
        return ids;
    }

    /**
     * Serializes each spec food's id and sku id as a FoodSku list into a Gson JSON array string.
     */
    public String getFoodIdentitiesContent() {
        List<FoodSku> skus = new ArrayList();
        for (int i = 0, size = CollectionUtils2.size(specFoods); i < size; i++) {
            FoodSku sku = new FoodSku();
            sku.setFoodId(specFoods.get(i).getId());
            sku.setSkuId(specFoods.get(i). getSkuId());
            skus.add(sku);
        }
        return GsonProvider.getGson().toJson(skus);
    }


    @Override
    public boolean isSelected() {
        return selected;
    }

    @Override
    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public boolean isPromotion() {
        return isPromotion;
    }

    public void setPromotion(boolean promotion) {
        // The flag is set first because isSoldOut reads it through isInPromotionCategory;
        // sub-foods get the same flag only when that check reports sold out.
        isPromotion = promotion;
        if (isSoldOut()) {
            for (SuperFood superFood : getSubFoods()) {
                superFood.setPromotion(promotion);
            }
        }
    }
    /*口味*/

    public boolean hasPeppery() {
        // Compares each attribute's text to "辣" exactly.
        for (IconTag2 iconTag2 : getAttributes()) {
            if (TextUtils.equals("辣", iconTag2.getText())) {
                return true;
            }
        }

        return false;
    }

    public int getIconResId() {
        // Walks from the last attribute to the first, so the last matching tag decides the icon;
        // -1 means no icon.
        for (int i = CollectionUtils2.size(getAttributes()) - 1; i >= 0; i--) {

            IconTag2 iconTag2 = getAttributes().get(i);
            if ("新".equals(iconTag2.getText())) {
                return R.drawable.spd2_food_icon_new_rect;
            } else if ("招牌".equals(iconTag2.getText())) {
                return R.drawable.spd2_food_icon_sign_rect;
            }
        }
        return -1;
    }

    @Nullable
    public FoodCategory getBelongFoodCategory() {
        return belongFoodCategory;
    }

    public String getCategoryName() {
        // Falls back to "" for a missing category, while getFoodRankId falls back to null.
        return belongFoodCategory != null ? belongFoodCategory.getName() : "";
    }

    public String getFoodRankId() {
        return belongFoodCategory != null ? belongFoodCategory.getFoodRankId() : null;
    }

    public String getPromotionDiscount() {
        // No promotion object means no discount text, whatever the spec prices are.
        if (getPromotion() == null) {
            return "";
        }

        // The ratio is price over original price: 8 against 10 gives 0.8. A single spec food
        // counts only when it is a special offer.
        if (CollectionUtils2.size(specFoods) == 1 && specFoods.get(0).isSpecialOffer()) {
            return formatDiscount(specFoods.get(0).getPrice() / specFoods.get(0).getOriginPrice());
        } else if (CollectionUtils2.size(specFoods) > 1) {
            // Across several spec foods the deepest discount among special offers is shown; if
            // none is a special offer, minDiscount stays at Double.MAX_VALUE and "" is returned.
            double minDiscount = Double.MAX_VALUE;
            for (Food food : specFoods) {
                if (food.isSpecialOffer()) {
                    double disCount = food.getPrice() / food.getOriginPrice();
                    minDiscount = disCount < minDiscount ? disCount : minDiscount;
                }
            }
            return minDiscount < Double.MAX_VALUE ? formatDiscount(minDiscount) : "";
        }
        return "";
    }

    @Override
    public String getCategoryPromotionId() {
        // Uses the first spec food's id, or "" when there are none.
        return CollectionUtils2.isNotEmpty(specFoods) ? specFoods.get(0).getCategoryPromotionId() : "";
    }

    private String formatDiscount(double discount) {
        // A ratio of exactly 1 means no discount and gives no text.
        if (discount == 1) {
            return "";
        } else {
            // Works in tenths: a ratio of 0.8 formats 8 with one decimal.
            String formatString = StringUtils2.formatOneDecimal(10 * discount);

            // Formatted text that reads "10" becomes "9.9" and text that reads "0" becomes "0.1",
            // so a real discount never shows as full price or free; only an exact 0 ratio shows
            // "0".
            if (discount == 0) {
                formatString = "0";
            } else if (StringUtils2.isEqual(formatString, "10")) {
                formatString = "9.9";
            } else if (StringUtils2.isEqual(formatString, "0")) {
                formatString = "0.1";
            }

            // Multi-spec dishes get the "折起" suffix, since other variants may cost more.
            return formatString + (isMultiSpecs() ? "折起" : "折");
        }
    }


    @Override
    public boolean equals(Object o) {
        if (this == o) return true;

        if (!(o instanceof SuperFood)) return false;

        if (!super.equals(o)) return false;

        SuperFood superFood = (SuperFood) o;
        String foodId = getId();

        // Same non-null id means equal; otherwise equality holds when this dish's spec food ids
        // include all of the other's, which need not hold in the other direction.
        if (foodId == null || !foodId.equals(superFood.getId())) {
            return getFoodIds().containsAll(superFood.getFoodIds());
        } else {
            return true;
        }
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        // Mixes the spec food list into the parent hash.
        result = 31 * result + (specFoods != null ? specFoods.hashCode() : 0);
        return result;
    }

    public boolean isEmptySpecs() {
        // A set meal has empty specs when any sub-food lacks spec foods.
        if (isSetMeal()) {
            for (SuperFood subFood : getSubFoods()) {
                if (CollectionUtils2.isEmpty(subFood.getSpecFoods())) {
                    return true;
                }
            }
            return false;
        } else {
            return CollectionUtils2.isEmpty(specFoods);
        }
    }

    public boolean isMultiSpecs() {
        // True for more than one spec food, or any legacy attribute group, sub-food or ingredient
        // table; formatDiscount uses it to choose the suffix.
        return CollectionUtils2.size(specFoods) > 1 ||
                CollectionUtils2.size(attrSheet) >= 1 ||
                CollectionUtils2.size(getSubFoods()) >= 1 ||
                getIngredientInfo() != null;
    }

    public boolean isMultiSpecsV90() {
        // Counts only more than one spec food, or the single-spec-with-attributes layout, ignoring
        // sub-foods and ingredients.
        return CollectionUtils2.size(specFoods) > 1 || hasSingleSpecWithMultiAttr();
    }

    public boolean isMultiIngredientV90() {
        return getIngredientInfo() != null;
    }

    public String getItemId() {
        return comboItemId;
    }

    @NonNull
    public List<SuperFood> getSubFoods() {
        // Without a brand a new empty list is returned on each call, so adding to it changes
        // nothing on the dish.
        return brand == null ? new ArrayList<>() : brand.getSubFoods();
    }

    public List<SuperFood> getFoods() {
        // Gives one uniform list to iterate: the sub-foods for a set meal, or just this dish.
        List<SuperFood> foods = new ArrayList<>();
        if (isSetMeal()) {
            foods.addAll(getSubFoods());
        } else {
            foods.add(this);
        }
        return foods;
    }

    public boolean isSetMeal() {
        // Needs a brand too, since the sub-foods live in it.
        return type == FoodType.TYPE_SET_MEAL && brand != null;
    }

    public FoodType getType() {
        return type;
    }

    public CartFoodReport getSelectedFood2() {
        // Created on first read so callers never get null.
        if (selectedFood2 == null) {
            selectedFood2 = new CartFoodReport();
        }
        return selectedFood2;
    }

    /**
     * Created lazily; every selection getter below goes through it, so they all see the same picks
     * once setSelectedFood has been called.
     */
    private SelectedFoodDelegate getSelectedFoodDelegate() {
        if (selectedFoodDelegate == null) {
            selectedFoodDelegate = new SelectedFoodDelegate();
        }
        return selectedFoodDelegate;
    }

    public void setSelectedFood(SkuSelection selectedFood) {
        getSelectedFoodDelegate().setSelectedFood(selectedFood);
    }

    public String getSelectedFoodLogo() {
        return getSelectedFoodDelegate().getFirstValidKey();
    }

    public double getSelectedIngredientsPrice() {
        return getSelectedFoodDelegate().getTotalPrice();
    }

    public String getSelectedInfo() {
        return getSelectedFoodDelegate().getSelectedText();
    }

    public HashSet<FoodAttr> getSelectedAttrs() {
        return getSelectedFoodDelegate().getSelectedAttrs();
    }

    public HashSet<FoodSpec> getSelectedSpecs() {
        return getSelectedFoodDelegate().getSelectedSpecs();
    }

    public boolean canSelectedPurchase() {
        return getSelectedFoodDelegate().isSelectionComplete();
    }

    public List<MultiSpecsLayout.MultiSpecsData.SpecGroup.SpecItem> getSelectedIngredientDetails() {
        return getSelectedFoodDelegate().getAllSelectedItems();
    }

    public Food findFirstSpecFood() {
        List<Food> specFoods = getSpecFoods();
        return CollectionUtils2.isEmpty(specFoods) ? null : specFoods.get(0);
    }

    public Food getSpecFood() {
        List<FoodSpec> foodSpecs = new ArrayList<>();
        // Any selected attribute without a value means the selection is incomplete, so no variant
        // is resolved.
        for (FoodAttr attr : getSelectedAttrs()) {
            if (StringUtils2.isEmpty(attr.getValue())) {
                return null;
            }
        }
        for (FoodSpec spec : getSelectedSpecs()) {
            if (!StringUtils2.isNotEmpty(spec.getValue())) {
                return null;
            }
            // Copies each selected spec into a new FoodSpec holding only name and value for the
            // matching below.
            foodSpecs.add(new FoodSpec(spec.getName(), spec.getValue()));
        }
        for (Food specFood : getSpecFoods()) {
            // Picks the first spec food whose specs are all among the selected ones; matching
            // relies on FoodSpec equality.
            if (foodSpecs.containsAll(specFood.getSpecs())) {
                return specFood;
            }
        }

        // A dish with one spec and only attribute choices maps every selection to its first spec
        // food.
        if (hasSingleSpecWithMultiAttr()) {
            return getSpecFoods().get(0);
        }

        return null;
    }

    /**
     * Nested "brand" block: set-meal sub-foods, the newer spec and attribute groups, and the
     * ingredient table.
     */
    public static class FoodBrand implements Serializable {
        @JSONField(name = "sub_items")
        private List<SuperFood> subFoods;

        @JSONField(name = "showPhotoType")
        private String photoTypeStr;

        /**
         * Not bound to a JSON key here; set only through setPhotoType.
         */
        private PhotoType photoType;

        public void setPhotoType(PhotoType photoType) {
            this.photoType = photoType;
        }

        public void setPhotoTypeStr(String photoTypeStr) {
            this.photoTypeStr = photoTypeStr;
        }

        public void setSubFoods(List<SuperFood> subFoods) {
            this.subFoods = subFoods;
        }

        public void setSpecSheet2(List<FoodGroup> specSheet2) {
            this.specSheet2 = specSheet2;
        }

        public void setIngredientInfo(IngredientInfo ingredientInfo) {
            this.ingredientInfo = ingredientInfo;
        }

        public PhotoType getPhotoType() {
            return photoType;
        }

        public List<SuperFood> getSubFoods() {
            // Returns a new empty list instead of null or an empty stored list.
            return CollectionUtils2.isNotEmpty(subFoods) ? subFoods : new ArrayList<>();
        }

        /**
         * 新规格列表
         */
        @JSONField(name = "specifications")
        private List<FoodGroup> specSheet2;

        /**
         * May return null, unlike the attribute getter; SuperFood.getSpecSheet2 checks for empty
         * before using it.
         */
        public List<FoodGroup> getSpecSheet2() {
            return specSheet2;
        }

        public void setAttrSheet2(List<FoodGroup> attrSheet2) {
            this.attrSheet2 = attrSheet2;
        }

        /**
         * 新属性列表
         */
        @JSONField(name = "attributes")
        private List<FoodGroup> attrSheet2;

        public List<FoodGroup> getAttrSheet2() {
            return CollectionUtils2.size(attrSheet2) > 0 ? attrSheet2 : new ArrayList<>();
        }

        /**
         * 配料表
         */
        @JSONField(name = "ingredientInfo")
        private IngredientInfo ingredientInfo;

        public IngredientInfo getIngredientInfo() {
            return ingredientInfo;
        }

        /**
         * Each constant carries a fastjson name "0", "1" or "2".
         */
        private static enum PhotoType {
            @JSONField(name = "0")
            DEFAULT,
            @JSONField(name = "1")
            TYPE_SPEC,

            @JSONField(name = "2")
            TYPE_ATTR;
        }

        /**
         * Ingredient table: a named list of groups, each with its own choice rules.
         */
        public static class IngredientInfo implements Serializable {
            /**
             * 配料表的名称
             */
            @JSONField(name = "name")
            private String name;

            public void setName(String name) {
                this.name = name;
            }

            public void setIngredientGroup(List<IngredientGroup> ingredientGroup) {
                this.ingredientGroup = ingredientGroup;
            }

            public String getName() {
                return name;
            }

            /**
             * 配料表的分组
             */
            @JSONField(name = "ingredients")
            private List<IngredientGroup> ingredientGroup;

            public List<IngredientGroup> getIngredientGroup() {
                // Never returns null; a missing or empty group list gives a new empty list.
                return CollectionUtils2.isNotEmpty(ingredientGroup) ? ingredientGroup : new ArrayList<>();
            }

            /**
             * One ingredient group: required and multi-select flags, a cap on picks, its sku list
             * and optional second-level groups.
             */
            public static class IngredientGroup implements Serializable {

                /**
                 * 配料表的分组名称
                 */
                @JSONField(name = "name")
                private String name;

                /**
                 * 是否必选
                 */
                @JSONField(alternateNames = "is_required", name = "isRequired")
                private boolean isRequired;

                /**
                 * 是否多选
                 */
                @JSONField(alternateNames = "multi_selected", name = "multiSelected")
                private boolean multiSelected;

                public void setName(String name) {
                    this.name = name;
                }

                public void setRequired(boolean required) {
                    isRequired = required;
                }

                public void setMultiSelected(boolean multiSelected) {
                    this.multiSelected = multiSelected;
                }

                public void setMaxMultiSelected(int maxMultiSelected) {
                    this.maxMultiSelected = maxMultiSelected;
                }

                public void setMaxMultiSelectName(String maxMultiSelectName) {
                    this.maxMultiSelectName = maxMultiSelectName;
                }

                public void setIngredients(List<Food> ingredients) {
                    this.ingredients = ingredients;
                }

                public void setIngredientGroupDetails(List<IngredientGroupDetail> ingredientGroupDetails) {
                    this.ingredientGroupDetails = ingredientGroupDetails;
                }

                /**
                 * 最大多选数量
                 */
                @JSONField(alternateNames = "max_multi_selected", name = "maxMultiSelected")
                private int maxMultiSelected;


                /**
                 * 最大多选文案
                 */
                @JSONField(alternateNames = "max_multi_selected_name", name = "maxMultiSelectedName")
                private String maxMultiSelectName;

                /**
                 * 配料表的子菜单
                 */
                @JSONField(name = "skus")
                private List<Food> ingredients;

                /**
                 * 二级配料表的多分组
                 */
                @JSONField(name = "sku_groups")
                private List<IngredientGroupDetail> ingredientGroupDetails;

                public String getName() {
                    return name;
                }

                public boolean isRequired() {
                    return isRequired;
                }

                public boolean isMultiSelected() {
                    return multiSelected;
                }

                public int getMaxMultiSelected() {
                    return maxMultiSelected;
                }

                public String getMaxMultiSelectName() {
                    return maxMultiSelectName;
                }

                public List<IngredientGroupDetail> getIngredientGroupDetails() {
                    // Never returns null; an empty or missing list gives a new empty list.
                    return CollectionUtils2.isNotEmpty(this.ingredientGroupDetails) ? this.ingredientGroupDetails : new ArrayList<>();
                }

                public List<Food> getIngredients() {
                    return CollectionUtils2.isNotEmpty(this.ingredients) ? ingredients : new ArrayList<>();
                }


                /**
                 * Second-level group inside an ingredient group; getSkus returns the stored list
                 * as is, which may be null.
                 */
                public static class IngredientGroupDetail implements Serializable {
                    /**
                     * 二级配料表的分组名称
                     */
                    @JSONField(name = "name")
                    private String name;

                    @JSONField(name = "skus")
                    private List<Food> skus;

                    public String getName() {
                        return name;
                    }

                    public List<Food> getSkus() {
                        return skus;
                    }
                }
            }
        }
    }

    @Override
    public String toString() {
        // Includes the transient UI state, so output shows the current selection and category as
        // well as parsed data.
        return "SuperFood{" +
                "specSheet=" + specSheet +
                ", attrSheet=" + attrSheet +
                ", specFoods=" + specFoods +
                ", brand=" + brand +
                ", errorPage=" + errorPage +
                ", error=" + error +
                ", type=" + type +
                ", itemType=" + itemType +
                ", packageDescription=" + packageDescription +
                ", isExtraInfoFilled=" + isExtraInfoFilled +
                ", selected=" + selected +
                ", belongFoodCategory=" + belongFoodCategory +
                ", isPromotion=" + isPromotion +
                ", selectedFood2=" + selectedFood2 +
                ", selectedFoodDelegate=" + selectedFoodDelegate +
                '}';
    }

    /**
     * Title and subtitle for an error screen, read alongside the error flag.
     */
    public static class ErrorPage implements Serializable {


        @JSONField(name = "title")
        public String title;

        @JSONField(name = "subTitle")
        public String subTitle;
    }

    /**
     * List and detail tag images, named for Gson.
     */
    public static class TagInfo2 implements Serializable {
        @SerializedName("tagInfoInDetail")
        public ImageSize detailTag;

        @SerializedName("tagInfoInList")
        public ImageSize listTag;
    }

    public static class ImageSize implements Serializable {
        @JSONField(name = "imageHash")
        public String imageHash;

        @JSONField(name = "width")
        public double width;

        @JSONField(name = "height")
        public double height;
    }

    /**
     * Coupon fields named for Gson; getCouponContent builds the display text from them.
     */
    public static class Coupon implements Serializable {
        @SerializedName("id")
        private String id;

        @SerializedName("price_text")
        private String priceText;

        @SerializedName("coupon_text")
        private String couponText;

        public String getId() {
            return id;
        }

        @SerializedName("benefit_condition")
        private String benefitCondition;

        public String getCouponContent() {
            // Joins coupon text and benefit condition with a space, skipping empty parts; the trim
            // drops the trailing space when only the coupon text is present.
            StringBuilder builder = new StringBuilder();
            if (StringUtils2.isNotEmpty(couponText)) {
                builder.append(couponText).append(" ");
            }

            if (StringUtils2.isNotEmpty(benefitCondition)) {
                builder.append(benefitCondition);
            }
            return builder.toString().trim();
        }

        public String getPriceText() {
            return priceText;
        }
    }
}
