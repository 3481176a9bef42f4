/*
 * Search result row that pairs a shop with its matched foods, both parsed by Gson. It also carries
 * transient UI state: expansion, rank id, whether the shop came from association, and the
 * collapsed and expanded heights. Equality and hash both depend only on the shop's id, so rows for
 * the same shop count as one in sets and in indexOf lookups.
 */
package me.ele.shopping.biz.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

import me.ele.shopping.ui.search.SearchItem;

public class RestaurantListItem implements Serializable, SearchItem {

    /**
     * A fixed serial version keeps Java serialization of this class stable when its fields change.
     */
    private static final long serialVersionUID = 4781992687532560238L;
    @SerializedName("foods")
    private List<FoodItem> foods;
    @SerializedName("restaurant")
    private Shop2 shop;
    /**
     * The transient fields are skipped by serialization and reset to defaults after a restore.
     */
    private transient boolean expanded;
    private transient String rankId;
    private transient boolean associated;

    /**
     * Pixel heights for the collapsed and expanded states, stored by callers. Both are 0 until
     * set.
     */
    private transient int packUpHeight;
    private transient int expandHeight;

    public RestaurantListItem(Shop2 shop2) {
        this.shop = shop2;
    }

    public List<FoodItem> getFoods() {
        return foods;
    }

    public void setRankId(String id) {
        rankId = id;
    }

    public String getRankId() {
        return rankId;
    }


    public Shop2 getShop() {
        return shop;
    }

    public boolean isExpand() {
        return expanded;
    }

    public void setExpand(boolean newExpanded) {
        this.expanded = newExpanded;
    }

    @Override
    public boolean equals(Object o) {
        boolean equals = false;
        if (this == o) {
            equals = true;
        } else if (!(o instanceof RestaurantListItem)) {
            equals = false;
        } else {
            RestaurantListItem target = (RestaurantListItem) o;
            // Two rows are equal only when both shops have the same non-null id. Two rows whose
            // shops both lack an id are not equal.
            equals = shop.getId() != null
                    && target.getShop() != null
                    && shop.getId().equals(target.getShop().getId());
        }

        return equals;
    }

    @Override
    public int hashCode() {
        return shop != null && shop.getId() != null ? shop.getId().hashCode() : 0;
    }

    public boolean isAssociatedSearchResult() {
        // This value is set through setIsSuggestedShop. isNormalSearchResult is its negation, so
        // every row is exactly one of the two kinds.
        return associated;
    }

    public boolean isNormalSearchResult() {
        return !isAssociatedSearchResult();
    }

    public void setIsSuggestedShop(boolean value) {
        associated = value;
    }

    public int getPackUpHeight() {
        return packUpHeight;
    }

    public void setPackUpHeight(int packUpHeight) {
        this.packUpHeight = packUpHeight;
    }

    public int getExpandHeight() {
        return expandHeight;
    }

    public void setExpandHeight(int expandHeight) {
        this.expandHeight = expandHeight;
    }

}
