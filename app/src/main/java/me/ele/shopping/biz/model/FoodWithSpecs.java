/*
 * Food that groups its variant foods (specfoods) with attribute and specification sheets and
 * optional sale time windows. Transient fields hold UI state: selection, highlight text, pinyin,
 * category name and bound category. Stock, sold-out state, discount text and id lists are all
 * computed over the variant list. They switch to promotion stock when the food is flagged as a
 * promotion or is bound to a PROMOTION category, so bindCategory or setPromotion should run before
 * these are read. getSpecFoods copies parent fields into the variants the first time it is called.
 */
package me.ele.shopping.biz.model;

import android.support.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import me.ele.CollectionUtils;
import me.ele.StringUtils2;
import me.ele.base.GsonProvider;
import me.ele.cartv2.ui.food.FoodSkuRef;
import me.ele.cartv2.ui.food.SpecAttribute;
import me.ele.service.cart.model.CartEvent;
import me.ele.service.cart.model.FoodItem;

public class FoodWithSpecs extends Food implements Serializable, CartEvent {

    @SerializedName("specfoods")
    private List<Food> specFoods;

    @SerializedName("attrs")
    private List<SpecAttribute> attrSheet;

    @SerializedName("specifications")
    private List<SpecAttribute> specSheet;

    private transient int sortPosition;

    @SerializedName("display_times")
    private List<SaleTimeRange> saleTimeRanges;

    private transient String highlightString;
    private transient String categoryName;
    private transient boolean promotion;
    private transient boolean selected;
    private transient FoodCategory belongFoodCategory;
    private transient String[] pinyinNameArray;

    /**
     * Server time as an int, compared against each SaleTimeRange's begin and end in
     * getNextSaleTimeRange.
     */
    @SerializedName("server_utc")
    private int serverUTC;
    /**
     * Only the value 1 counts as featured.
     */
    @SerializedName("is_featured")
    private int featured;

    /**
     * Transient, so it is false again after deserialization and propagation runs once more on the
     * next getSpecFoods call.
     */
    private transient boolean specFoodsLoaded = false;

    public boolean isFeatured() {
        return featured == 1;
    }

    public boolean isInPromotionCategory() {
        return isPromotion() || (getBelongFoodCategory() != null && getBelongFoodCategory().getType() == FoodCategory.CategoryType.PROMOTION);
    }

    /**
     * Walks the windows in list order, so the list is read as sorted by time. Returns the first
     * window that has not begun yet, or null if the server time lies inside a window first.
     * Example with windows [50,80] and [120,150]: server 100 returns [120,150], server 60 returns
     * null, and server 200 or no list also returns null.
     */
    public SaleTimeRange getNextSaleTimeRange() {
        List<SaleTimeRange> saleTimeRanges = getSaleTimeRanges();
        if (saleTimeRanges != null) {
            int serverUTC = getServerUTC();
            for (int i = 0; i < saleTimeRanges.size(); i++) {
                SaleTimeRange time = saleTimeRanges.get(i);
                if (serverUTC < time.getBegin()) {
                    return time;
                }
                if (serverUTC < time.getEnd()) {
                    return null;
                }
            }
        }
        return null;
    }

    /**
     * Not on sale only while a later window is pending. Food without windows counts as on sale.
     */
    public boolean isNotInSale() {
        return getNextSaleTimeRange() != null;
    }

    public List<Food> getSpecFoods() {
        if(!specFoodsLoaded) {
            // pass the parent's fields down to each spec food, once
            specFoodsLoaded = true;

            // Pushes the parent's promotion, tips, rating, satisfy rate, month sales, rating count
            // and minimum purchase quantity into every variant. Variant screens then show the
            // parent's values.
            for(int i = CollectionUtils.size(specFoods) - 1; i >= 0; i--) {
                Food foodItem = specFoods.get(i);
                foodItem.setPromotion(getPromotion());
                foodItem.setTips(getTips());
                foodItem.setRating(getRating());
                foodItem.setSatisfyRate(getSatisfyRate());
                foodItem.setMonthSales(getMonthSales());
                foodItem.setRatingCount(getRatingCount());
                foodItem.setMinPurchaseQty(getMinPurchaseQty());
            }
        }
        return specFoods;
    }

    @Override
    public void setTyingFood(boolean isTyingFood) {
        this.isTyingFood = isTyingFood;
        // Keeps each variant's tying flag in step with the parent's.
        if (!CollectionUtils.isEmpty(specFoods)) {
            for (Food foodItem : specFoods) {
                foodItem.setTyingFood(isTyingFood);
            }
        }
    }

    public String getDishId() {
        // Goes through getSpecFoods, so reading the dish id also triggers the one-time
        // propagation.
        return CollectionUtils.isNotEmpty(getSpecFoods()) ? getSpecFoods().get(0).getId() : "";
    }

    public List<SaleTimeRange> getSaleTimeRanges() {
        return saleTimeRanges;
    }

    public List<SpecAttribute> getSpecSheet() {
        return specSheet;
    }

    public List<SpecAttribute> getAttrSheet() {
        return attrSheet;
    }

    public boolean hasSingleSku() {
        return !hasMultiSku();
    }

    public boolean hasMultiSku() {
        // Counts as multi-SKU with any attribute or with two or more variants. One variant plus an
        // attribute sheet is still multi-SKU.
        return CollectionUtils.isNotEmpty(attrSheet) || CollectionUtils.size(specFoods) > 1;
    }

    public boolean hasSingleSpecWithMultiAttr() {
        return CollectionUtils.isEmpty(specSheet) && CollectionUtils.isNotEmpty(attrSheet);
    }

    @Override
    public boolean isSoldOut() {
        // Starts as true, so an empty variant list reports sold out. A promotion stock of -1
        // defers to the variant's regular stock, and any positive promotion stock is enough on its
        // own.
        boolean soldOut = true;
        if (isInPromotionCategory()) {
            for (int i = CollectionUtils.size(specFoods) - 1; i >= 0; i--) {
                Food specFood = specFoods.get(i);
                if (specFood.getPromotionStock() > 0) {
                    soldOut = false;
                    break;
                } else if (specFood.getPromotionStock() == -1 && specFood.getStock() > 0) {
                    soldOut = false;
                    break;
                }
            }
        } else {
            for (int i = CollectionUtils.size(specFoods) - 1; i >= 0; i--) {
                Food specFood = specFoods.get(i);
                if (specFood.getStock() > 0) { // 普通库存大于 0
                    soldOut = false;
                    break;
                }
            }
        }

        return soldOut;
    }

    public int getServerUTC() {
        return serverUTC;
    }

    public String getHighlightString() {
        return highlightString;
    }

    public void setHighlightString(String highlightString) {
        this.highlightString = highlightString;
    }

    public String[] getPinyinNameArray() {
        return this.pinyinNameArray;
    }

    public void setPinyinNameArray(String[] pinyinNameArray) {
        this.pinyinNameArray = pinyinNameArray;
    }

    @Override
    public int getStock() {
        // Sums stock across variants. In the promotion case, a variant with promotion stock -1
        // contributes its regular stock instead. Example: variants (promo -1, stock 5) and (promo
        // 3, stock 10) give 5 + 3 = 8.
        int stock = 0;
        if (isInPromotionCategory()) {
            for (Food specFood : getSpecFoods()) {
                stock += specFood.getPromotionStock() == -1 ?  specFood.getStock() : specFood.getPromotionStock();
            }
        } else {
            for (Food specFood : getSpecFoods()) {
                stock += specFood.getStock();
            }
        }

        return stock;
    }

    public List<String> getFoodIds() {
        List<String> ids = new ArrayList<>();
        // Uses specFoods directly rather than getSpecFoods, so no propagation happens here. The
        // ids come out in variant order.
        for (int i = 0, size = CollectionUtils.size(specFoods); i < size; i++) {
            ids.add(specFoods.get(i).getId());
        }
        return ids;
    }

    public List<String> getSkuIds() {
        List<String> ids = new ArrayList<>();
        for (int i = 0, size = CollectionUtils.size(specFoods); i < size; i++) {
            ids.add(specFoods.get(i).getSkuId());
        }
        return ids;
    }

    /**
     * Serializes one FoodSkuRef per variant, holding its food id and SKU id, into a JSON array
     * with the shared Gson instance.
     */
    public String getFoodIdentitiesContent() {
        List<FoodSkuRef> params = new ArrayList<>();
        for (int i = 0, size = CollectionUtils.size(specFoods); i < size; i++) {
            FoodSkuRef param = new FoodSkuRef();
            param.setFoodId(specFoods.get(i).getId());
            param.setSkuId(specFoods.get(i).getSkuId());
            params.add(param);
        }
        return GsonProvider.getGson().toJson(params);
    }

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
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public void bindCategory(FoodCategory category) {
        this.belongFoodCategory = category;
    }

    @Nullable
    public FoodCategory getBelongFoodCategory() {
        return belongFoodCategory;
    }

    public String getCategoryName() {
        String categoryName = this.categoryName != null ? this.categoryName : "";
        // A bound category's name takes priority over the name set with setCategoryName. The
        // result is "" only when neither is present.
        return this.belongFoodCategory != null ? this.belongFoodCategory.getName() : categoryName;
    }

    public String getPromotionDiscount() {
        // Without promotion data the discount is always "".
        if (getPromotion() == null) {
            return "";
        }

        String discount = "";
        // With one variant, the discount is its price over its origin price, but only if it is a
        // special offer. With several variants, it is the smallest such ratio among the special
        // offers, and it stays "" when none qualifies. Example: prices 16/20 and 18/20 give 0.8.
        if (CollectionUtils.size(specFoods) == 1 && specFoods.get(0).isSpecialOffer()) {
            discount = formatDiscount(specFoods.get(0).getPrice() / specFoods.get(0).getOriginPrice());
        } else if (CollectionUtils.size(specFoods) > 1) {
            double minDiscount = Double.MAX_VALUE;
            for (Food specFood : specFoods) {
                if (specFood.isSpecialOffer()) {
                    double dis = specFood.getPrice() / specFood.getOriginPrice();
                    if (dis < minDiscount) {
                        minDiscount = dis;
                    }
                }
            }
            if (minDiscount < Double.MAX_VALUE) {
                discount = formatDiscount(minDiscount);
            }
        }

        return discount;
    }

    @Override
    public String getCategoryPromotionId() {
        return CollectionUtils.isNotEmpty(specFoods) ? specFoods.get(0).getCategoryPromotionId() : "";
    }

    private String formatDiscount(double dis) {
        // A ratio of exactly 1 gives "". Otherwise the ratio is scaled by 10 and suffixed 折 for a
        // single SKU or 折起 otherwise. Example: 0.75 gives formatNumber(7.5) followed by the
        // suffix.
        return dis == 1 ? "" : StringUtils2.formatNumber(dis * 10) + (hasSingleSku() ? "折" : "折起");
    }

    @Override
    public boolean equals(Object o) {
        boolean equals = false;
        if (this == o) {
            equals = true;
        } else if (!(o instanceof FoodWithSpecs)) {
            equals = false;
        } else if (!super.equals(o)) {
            equals = false;
        } else {
            // Requires super.equals to pass first. It then matches on equal ids, or, when the ids
            // differ or are null, when this food's variant ids contain all of the other food's
            // variant ids.
            FoodWithSpecs target = (FoodWithSpecs) o;
            String id = getId();
            if (id == null || !id.equals(target.getId())) {
                equals = this.getFoodIds().containsAll(target.getFoodIds());
            } else {
                equals = true;
            }
        }
        return equals;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        // Folds the variant list's hash into the parent's hash.
        result = 31 * result + (specFoods != null ? specFoods.hashCode() : 0);
        return result;
    }

    public List<FoodItem> getSpecFoodList() {
        List<FoodItem> list = new ArrayList<>();
        if (!isEmptySpecs()) {
            // Returns a fresh list, empty when there are no variants. The variants are added as
            // cart FoodItems, and getSpecFoods propagation is not triggered.
            list.addAll(specFoods);
        }
        return list;
    }

    public boolean isEmptySpecs() {
        return CollectionUtils.isEmpty(specFoods);
    }

    public boolean isMultiSpecs() {
        // Same test as hasMultiSku, written with size instead of isNotEmpty.
        return CollectionUtils.size(specFoods) > 1 || CollectionUtils.size(attrSheet) >= 1;
    }

}
