/*
 * Holds one search result: a shop and its matched foods, filled by Gson from the "restaurant" and
 * "foods" keys. It also carries view state that both Java serialization and Gson skip because it
 * is transient: the association flag, rank id, expanded flag and the expand and collapse heights.
 * Equality and hash code come only from the shop id, so entries for the same shop match in
 * hash-based collections. Helpers turn the food list into id strings.
 */
package me.ele.search.biz.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import me.ele.base.utils.CollectionUtils2;
import me.ele.base.utils.StringUtils2;

/**
 * 搜框搜食物
 */
public class ShopWithFoods implements Serializable{

    public static final long serialVersionUID = 4781992687532560238L;

    // 商家信息
    @SerializedName("restaurant")
    public SearchShop restaurant;

    // 食物信息
    @SerializedName("foods")
    public List<SearchFood> foods;

    // 联想搜索
    public transient boolean isAssociatedSearchResult;

    //排名id
    public transient String rankId;

    // 是否展开
    public transient boolean expand;

    // 展开高度
    public transient int expandHeight;

    // 收起高度
    public transient int packUpHeight;

    public boolean isNewStyle;

    // 底层搜索结果跳转的入口标识,默认初始值-1
    public int searchEntryCode = -1;

    public void setShop(SearchShop searchShop) {
        restaurant = searchShop;

    }

    public void setExpand(boolean isExpand) {
        this.expand = isExpand;

    }

    public void setIsSuggestedShop(boolean isSuggestedShop) {
        this.isAssociatedSearchResult = isSuggestedShop;
    }

    public ShopWithFoods(SearchShop searchShop) {
        this.restaurant = searchShop;
    }

    public void setFoods(List<SearchFood> searchFoodData) {
        foods = searchFoodData;
    }

    /**
     * Joins each food's id with commas in list order; for example, foods with ids 11 and 12 give
     * "11,12", and an empty list gives an empty string. A null entry in the list would throw.
     */
    public String getExposedFoodIds() {
        List<SearchFood> searchFoods = getFoods();
        List<String> ids = new ArrayList<>();
        int size = CollectionUtils2.collectionSize(searchFoods);
        for (int i =0; i<size; i++) {
            SearchFood food = searchFoods.get(i);
            ids.add(food.getId());
        }
        return TextUtils.join(",", ids.toArray(new String[0]));
    }

    public String getDishId() {
        // The first food's id stands for the dish; gives an empty string when there are no foods.
        return CollectionUtils2.isCollectionNotEmpty(foods) ? foods.get(0).getId() : "";
    }

    public void setNewStyle(boolean newStyle) {
        isNewStyle = newStyle;
    }

    public ShopWithFoods() {
    }

    public void setRankId(String rankId) {
        this.rankId = rankId;
    }

    public String getRankId() {
        // Never returns null, so callers can put the result straight into tracking strings.
        return StringUtils2.nullToEmpty(rankId);
    }

    public SearchShop getShop() {
        return restaurant;
    }

    public List<SearchFood> getFoods() {
        return foods;
    }


    // 以商家id判断相等
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ShopWithFoods)) {
            return false;
        }
        ShopWithFoods other = (ShopWithFoods) obj;

        // Results are equal when both shops have the same non-null id. If this shop or its id is
        // null, or the other has no shop, the result is false, so such an entry equals only itself
        // through the reference check above.
        return (restaurant == null || restaurant.getId() == null
                || other.getShop() == null) ? false : restaurant.getId().equals(other.getShop().getId());
    }

    @Override
    public int hashCode() {
        // Returns 0 when there is no shop or id; this matches equals, because such entries equal
        // only themselves.
        return (restaurant == null || restaurant.getId() == null) ? 0 : restaurant.getId().hashCode();
    }

    public boolean isAssociatedSearchResult() {
        // Also true when the shop itself is flagged as recommended; needs a shop to be set.
        return isAssociatedSearchResult || getShop().isRecommendShop;
    }

    public void setPackUpHeight(int height) {
        packUpHeight = height;
    }

    public void setExpandHeight(int height) {
        expandHeight = height;
    }

    public int getSearchEntryCode() {
        return searchEntryCode;
    }

    public void setSearchEntryCode(int searchEntryCode) {
        this.searchEntryCode = searchEntryCode;
    }

    public void setAssociatedSearchResult(boolean isAssociatedSearchResult) {
        this.isAssociatedSearchResult = isAssociatedSearchResult;
    }
}
