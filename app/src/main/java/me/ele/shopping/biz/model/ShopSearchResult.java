/*
 * Parses a search reply whose sections arrive under the JSON keys 0, 1, 3 and 4: normal shops,
 * suggested shops, food-filtered shops and suggested food. Each section is a ShopResponse carrying
 * highlights, a filter group, a rank id, restaurants and a rewrite word. Predicate methods report
 * which sections hold restaurants, and the rank-id getters consult those predicates before reading
 * a section. The list getters stamp each item with its section's rank id, and suggested items with
 * a suggestion flag. They change the parsed items in place and return that same list.
 */
package me.ele.shopping.biz.model;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import me.ele.CollectionUtils;

public class ShopSearchResult implements Serializable{

    /**
     * Sections are keyed by numeric strings; no field maps key 2, so Gson skips it if it appears.
     */
    @SerializedName("0")
    private NormalShopResponse normalShopResponse;

    @SerializedName("1")
    private ShopResponse suggestedShopResponse;

    @SerializedName("3")
    private FoodFilterResponse foodFilterResponse;

    @SerializedName("4")
    private ShopResponse suggestedFoodFilterResponse;

    /**
     * True when normal shops have entries and the suggestion section is absent. If the suggestion
     * section is present but empty, this and isShopNSuggestion are both false, and so is isShop.
     */
    public boolean isOnlyShop() {
        return normalShopResponse != null && CollectionUtils.isNotEmpty(normalShopResponse.getRestaurants()) && suggestedShopResponse == null;
    }

    /**
     * Requires the normal section to be null outright, not just empty: key 0 with an empty list
     * plus key 1 with two shops gives false.
     */
    public boolean isOnlySuggestion() {
        return suggestedShopResponse != null && CollectionUtils.isNotEmpty(suggestedShopResponse.getRestaurants()) && normalShopResponse == null;
    }

    /**
     * Both shop sections must be non-null with at least one restaurant each.
     */
    public boolean isShopNSuggestion() {
        return normalShopResponse != null && CollectionUtils.isNotEmpty(normalShopResponse.getRestaurants())
                && suggestedShopResponse != null && CollectionUtils.isNotEmpty(suggestedShopResponse.getRestaurants());
    }

    /**
     * True if any of the three shop cases applies; false when neither shop section has
     * restaurants.
     */
    public boolean isShop() {
        return isOnlyShop() || isOnlySuggestion() || isShopNSuggestion();
    }

    /**
     * Picks the section matching the list type and returns its highlights, never null; a missing
     * section or missing highlights yields a new empty list.
     */
    public List<String> getHighLightWords(ResultListType listType) {
        List<String> highlights;
        // Switching on a null listType throws NullPointerException.
        switch (listType) {
            case SHOP_NORMAL:
                highlights = getHighlights(normalShopResponse);

                break;
            case SHOP_SUGGESTION:
                highlights = getHighlights(suggestedShopResponse);
                break;
            case FOOD:
                highlights = getHighlights(foodFilterResponse);
                break;
            case FOOD_SUGGESTION:
                highlights = getHighlights(suggestedFoodFilterResponse);
                break;
            default:
                highlights = new ArrayList<>();
        }

        return highlights;
    }

    private List<String> getHighlights(ShopResponse response) {
        return response == null ? new ArrayList<String>() : response.getHighlights();
    }

    public boolean isFood() {
        return isOnlyFood() || isOnlySuggestedFood() || isFoodNSuggestion();
    }

    /**
     * Mirrors isOnlyShop for the food sections: food entries are present and the suggested-food
     * section is absent.
     */
    public boolean isOnlyFood() {
        return foodFilterResponse != null && CollectionUtils.isNotEmpty(foodFilterResponse.getRestaurants())
                && suggestedFoodFilterResponse == null;
    }

    /**
     * Unlike isOnlySuggestion, the food section may exist with an empty list: key 3 with no
     * restaurants plus key 4 with three gives true.
     */
    public boolean isOnlySuggestedFood() {
        return suggestedFoodFilterResponse != null && CollectionUtils.isNotEmpty(suggestedFoodFilterResponse.getRestaurants())
                && (foodFilterResponse == null || CollectionUtils.isEmpty(foodFilterResponse.getRestaurants()));
    }

    public boolean isFoodNSuggestion() {
        return foodFilterResponse != null && CollectionUtils.isNotEmpty(foodFilterResponse.getRestaurants())
                && suggestedFoodFilterResponse != null && CollectionUtils.isNotEmpty(suggestedFoodFilterResponse.getRestaurants());
    }

    /**
     * An absent or empty section gives a fresh empty list. Otherwise it returns the parsed list
     * itself after writing the section rank id into each item, so repeated calls rewrite the same
     * objects.
     */
    public List<RestaurantListItem> getNormalShopList() {
        if (normalShopResponse == null || CollectionUtils.isEmpty(normalShopResponse.getRestaurants())) {
            return new ArrayList<>();
        } else {
            for (RestaurantListItem item : normalShopResponse.getRestaurants()) {
                // Every item gets the same section rank id, overwriting any value it held.
                item.setRankId(normalShopResponse.getRankId());
            }
            return normalShopResponse.getRestaurants();
        }
    }

    /**
     * Only a missing section yields a fresh list. Otherwise each item is flagged as a suggestion
     * and given this section's rank id, and the section's own list is returned even when empty.
     */
    public List<RestaurantListItem> getSuggestedShopList() {
        if (suggestedShopResponse == null) {
            return new ArrayList<>();
        } else {
            int size = CollectionUtils.size(suggestedShopResponse.getRestaurants());
            for (int i = 0; i < size; i++) {
                final RestaurantListItem item = suggestedShopResponse.getRestaurants().get(i);
                item.setIsSuggestedShop(true);
                item.setRankId(suggestedShopResponse.getRankId());
            }

            return suggestedShopResponse.getRestaurants();
        }
    }

    /**
     * Same pattern as getNormalShopList, applied to the food-filter section under key 3.
     */
    public List<RestaurantListItem> getFoodFilterShopList() {
        if (foodFilterResponse == null || CollectionUtils.isEmpty(foodFilterResponse.getRestaurants())) {
            return new ArrayList<>();
        } else {
            for (RestaurantListItem item : foodFilterResponse.getRestaurants()) {
                item.setRankId(foodFilterResponse.getRankId());
            }
            return foodFilterResponse.getRestaurants();
        }
    }

    /**
     * Suggested food items get the same suggestion flag as suggested shops, plus the key 4 rank
     * id.
     */
    public List<RestaurantListItem> getSuggestedFoodList() {
        if (suggestedFoodFilterResponse == null) {
            return new ArrayList<>();
        } else {
            int size = CollectionUtils.size(suggestedFoodFilterResponse.getRestaurants());
            for (int i = 0; i < size; i++) {
                final RestaurantListItem item = suggestedFoodFilterResponse.getRestaurants().get(i);
                item.setIsSuggestedShop(true);
                item.setRankId(suggestedFoodFilterResponse.getRankId());
            }

            return suggestedFoodFilterResponse.getRestaurants();
        }
    }

    /**
     * Only the SHOP and FOOD scopes map to a section; a missing section or a missing filter key
     * returns null.
     */
    @Nullable
    public ShopResponse.FilterGroup getSearchFilters(SearchScope scope) {
        ShopResponse.FilterGroup filterGroup = null;
        switch (scope) {
            case SHOP:
                if (normalShopResponse != null) {
                    filterGroup = normalShopResponse.getFilter();
                }

                break;
            case FOOD:
                if (foodFilterResponse != null) {
                    filterGroup = foodFilterResponse.getFilter();
                }

                break;
        }

        return filterGroup;
    }

    /**
     * Returns an empty string unless the food section has restaurants. In that case the predicates
     * guarantee foodFilterResponse is non-null before its rank id is read, though the rank id
     * itself may be null.
     */
    public String getFoodRankId() {
        return (!isOnlyFood() && !isFoodNSuggestion()) ? "" : foodFilterResponse.getRankId();
    }

    /**
     * Reads key 4's rank id when suggested food is the only result or is combined with food;
     * otherwise returns an empty string.
     */
    public String getSuggestFoodRankId() {
        return (!isOnlySuggestedFood() && !isFoodNSuggestion()) ? "" : suggestedFoodFilterResponse.getRankId();
    }

    /**
     * Because ?: binds loosest, the condition groups as (!a && !b), matching the parenthesised
     * food variants.
     */
    public String getShopRankId() {
        return !isOnlyShop() && !isShopNSuggestion() ? "" : normalShopResponse.getRankId();
    }

    /**
     * Reads key 1's rank id in the suggestion-only or combined case; the suggestion-only case
     * needs the normal section to be null.
     */
    public String getSuggestionRankId() {
        return !isOnlySuggestion() && !isShopNSuggestion() ? "" : suggestedShopResponse.getRankId();
    }

    /**
     * Returns the section's rewrite_word as parsed, which can be null; the empty-string default
     * remains only for a missing section or an unmapped scope.
     */
    public String getRewriteWord(SearchScope scope) {
        String rewardWord = "";
        switch (scope) {
            case SHOP:
                if (normalShopResponse != null) {
                    rewardWord = normalShopResponse.getRewriteWord2();
                }

                break;
            case FOOD:
                if (foodFilterResponse != null) {
                    rewardWord = foodFilterResponse.getRewriteWord2();
                }

                break;
        }

        return rewardWord;
    }

    public NormalShopResponse getNormalShopResponse() {
        return normalShopResponse;
    }

    public ShopResponse getSuggestedShopResponse() {
        return suggestedShopResponse;
    }

    public FoodFilterResponse getFoodFilterResponse() {
        return foodFilterResponse;
    }

    /**
     * Food-filter section type; it adds no fields to ShopResponse and serves to scope the filter
     * item classes.
     */
    public static class FoodFilterResponse extends ShopResponse {
        public static class FilterItem {
            @SerializedName("name")
            private String name;

            /**
             * transient, so Gson neither reads nor writes it; it holds selection state and is
             * false after parsing.
             */
            private transient boolean selected;

            public void setName(String name) {
                this.name = name;
            }

            public String getName() {
                return name;
            }

            public void setSelected(boolean selected) {
                this.selected = selected;
            }

            public boolean isSelected() {
                return selected;
            }
        }

        /**
         * Filter item identified by a numeric id from the id key; the id stays 0 when the key is
         * absent.
         */
        public static class IdFilterItem extends FilterItem {
            @SerializedName("id")
            private int id;

            public int getId() {
                return id;
            }
        }

        /**
         * Filter item carrying a parameter name and a list of integers read from the value key.
         */
        public static class ParamFilterItem extends FilterItem {
            @SerializedName("param")
            private String param;
            
            @SerializedName("value")
            private List<Integer> values;

            public String getParam() {
                return param;
            }

            /**
             * Null when the value key is absent.
             */
            @Nullable
            public List<Integer> getValues() {
                return values;
            }
        }
    }

    public static class NormalShopResponse extends ShopResponse {
        @SerializedName("tags")
        private List<String> tags;

        public List<String> getTags() {
            return tags;
        }

        /**
         * Builds one unselected FilterItem per tag, in tag order; an empty tag list gives an empty
         * result.
         */
        @NonNull
        public List<FoodFilterResponse.FilterItem> toFilterItems() {
            final List<FoodFilterResponse.FilterItem> filterItems = new ArrayList<>();
            int size = CollectionUtils.size(tags);
            for (int i = 0; i < size; i++) {
                FoodFilterResponse.FilterItem item = new FoodFilterResponse.FilterItem();
                item.setName(tags.get(i));
                filterItems.add(item);
            }

            return filterItems;
        }
    }

    /**
     * Common shape for all four sections. getHighlights never returns null, while getFilter,
     * getRankId, getRestaurants and getRewriteWord2 return fields as parsed.
     */
    public static class ShopResponse {
        @SerializedName("highlights")
        private List<String> highlights;

        @SerializedName("filter")
        private FilterGroup filter;

        @SerializedName("rank_id")
        private String rankId;

        /**
         * Read from restaurant_with_foods; the list getters above change these items in place.
         */
        @SerializedName("restaurant_with_foods")
        private List<RestaurantListItem> restaurants;

        @SerializedName("rewrite_word")
        private String rewriteWord;

        public List<String> getHighlights() {
            return highlights == null ? new ArrayList<String>() : highlights;
        }

        public FilterGroup getFilter() {
            return filter;
        }

        public void setRankId(String rankId) {
            this.rankId = rankId;
        }

        public void setRestaurants(List<RestaurantListItem> restaurants) {
            this.restaurants = restaurants;
        }

        public String getRankId() {
            return rankId;
        }

        public List<RestaurantListItem> getRestaurants() {
            return restaurants;
        }

        public String getRewriteWord2() {
            return rewriteWord;
        }

        /**
         * One filter option with a key, a name, string values and an icon hash; the constructor
         * leaves iconHash null.
         */
        public static class FilterOption {
            @SerializedName("key")
            private String key;
            @SerializedName("name")
            private String name;

            @SerializedName("values")
            private List<String> values;

            @SerializedName("icon_hash")
            private String iconHash;

            public FilterOption(String key, String name, List<String> values) {
                this.key = key;
                this.name = name;
                this.values = values;
            }

            public String getKey() {
                return key;
            }

            public String getName() {
                return name;
            }

            /**
             * Missing values yield a new empty list on each call, so additions to it are not kept.
             */
            public List<String> getValues() {
                return values == null ? new ArrayList<String>() : values;
            }

            public String getIconHash() {
                return iconHash;
            }
        }

        /**
         * Groups options read from the multi and single keys; either list can be null.
         */
        public static class FilterGroup {
            @SerializedName("multi")
            private List<FilterOption> multi;

            @SerializedName("single")
            private List<FilterOption> single;

            public FilterGroup(List<FilterOption> multi, List<FilterOption> single) {
                this.multi = multi;
                this.single = single;
            }

            public List<FilterOption> getMulti() {
                return multi;
            }

            public List<FilterOption> getSingle() {
                return single;
            }
        }
    }

    /**
     * Selects which section getHighLightWords reads: normal shops, suggested shops, food filter or
     * suggested food.
     */
    public enum ResultListType {
        SHOP_NORMAL,
        SHOP_SUGGESTION,
        FOOD,
        FOOD_SUGGESTION
    }

    /**
     * Scopes used by getSearchFilters and getRewriteWord; the suggestion sections have no scope,
     * so neither method reads them.
     */
    public enum SearchScope {
        SHOP,
        FOOD,
    }
}
