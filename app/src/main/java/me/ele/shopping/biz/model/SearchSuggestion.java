/*
 * Holds a search suggestion reply read from JSON: restaurants, suggested words with counts, a
 * whitelist flag, the search word and a rank id. The nested RestaurantItem and WordWithMeta types
 * carry the per-entry fields. Every getter returns its value as read except getSearchWord, which
 * turns a missing word into an empty string.
 */
package me.ele.shopping.biz.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import me.ele.CollectionUtils;

public class SearchSuggestion {

    @SerializedName("restaurants")
    private List<RestaurantItem> restaurants;

    @SerializedName("word_with_meta")
    private List<WordWithMeta> wordWithMeta;

    /**
     * Gson leaves this false when the key is absent.
     */
    @SerializedName("in_food_search_whitelist")
    private boolean inFoodSearchWhitelist;

    @SerializedName("search_word")
    private String searchWord;

    @SerializedName("rank_id")
    private String rankId;

    public boolean isInFoodSearchWhitelist() {
        return inFoodSearchWhitelist;
    }

    public String getRankId() {
        return rankId;
    }

    public String getSearchWord() {
        return searchWord == null ? "" : searchWord;
    }

    /**
     * May be null when the JSON has no "restaurants" key.
     */
    public List<RestaurantItem> getRestaurants() {
        return restaurants;
    }

    public List<WordWithMeta> getWordWithMeta() {
        return wordWithMeta;
    }

    // true when both the restaurant and the word lists are null or empty
    public boolean hasResults() {
        return CollectionUtils.isEmpty(restaurants) && CollectionUtils.isEmpty(wordWithMeta);
    }

    /**
     * Gson fills fields by key, not by declaration order, so type, imagePath and rating, declared
     * among the getters, behave like the rest. Absent numeric keys leave 0.
     */
    public static class RestaurantItem {

        @SerializedName("tags")
        private List<RestaurantTag> tags;

        public static class RestaurantTag {
            @SerializedName("name")
            private String name;

            @SerializedName("name_color")
            private String nameColor;

            public String getName(){
                return name;
            }

            public String getNameColor(){
                return nameColor;
            }
        }

        /**
         * Package-private, unlike the other fields, so code in this package can read it directly;
         * distance is the same.
         */
        @SerializedName("recent_order_num")
        int recentOrderNum;

        @SerializedName("distance")
        int distance;

        @SerializedName("id")
        private String id;
        @SerializedName("float_minimum_order_amount")
        private double floatMinimumOrderAmount;
        @SerializedName("scheme")
        private String scheme;
        @SerializedName("name")
        private String name;

        /**
         * Reads the field filled from "type", declared further down; a missing key gives 0.
         */
        public int getType() {
            return type;
        }

        public int getRecentOrderNum() {
            return recentOrderNum;
        }

        public int getDistance() {
            return distance;
        }

        @SerializedName("image_path")
        private String imagePath;

        @SerializedName("next_business_time")
        private String nextBusinessTime;

        public String getImagePath() {
            return imagePath;
        }

        @SerializedName("type")
        private int type;

        public String getId() {
            return id;
        }

        public String getScheme() {
            return scheme;
        }

        /**
         * Held as a double so fractional amounts survive; an absent key gives 0.0.
         */
        public double getFloatMinimumOrderAmount() {
            return floatMinimumOrderAmount;
        }

        public String getName() {
            return name;
        }

        public String getNextBusinessTime() {
            return nextBusinessTime;
        }

        @SerializedName("rating")
        private double rating;

        public double getRating() {
            return rating;
        }

        public List<RestaurantTag> getTags() {
            return tags;
        }
    }

    /**
     * Pairs a word with the integer from "restaurant_num", which reads 0 when absent.
     */
    public static class WordWithMeta {
        @SerializedName("word")
        private String word;

        @SerializedName("restaurant_num")
        private int restaurantNum;

        public String getWord() {
            return word;
        }

        public int getRestaurantNum() {
            return restaurantNum;
        }
    }
}
