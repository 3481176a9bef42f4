/*
 * Holds a ranked list of recommended restaurant and food pairs read by Gson, together with the
 * rank id and placement it belongs to. Each item can flatten itself, given its position in the
 * list, into a JSONObject with the dish id, that index and the restaurant's id, bidding flag and
 * recommend track.
 */
package me.ele.service.cart.recommend;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class RecommendationList {
    @SerializedName("rank_id")
    private String rankId;
    @SerializedName("recommend_place")
    private String recommendPlace;
    @SerializedName("items")
    private List<RecommendationItem> items;

    public String getRankId() {
        return rankId;
    }

    public String getRecommendPlace() {
        return recommendPlace;
    }

    public List<RecommendationItem> getItems() {
        return items;
    }

    public static class RecommendationItem {
        @SerializedName("restaurant")
        private ShopInfo restaurant;
        @SerializedName("food")
        private RecommendedFood food;

        public ShopInfo getRestaurant() {
            return restaurant;
        }

        public RecommendedFood getFood() {
            return food;
        }

        /**
         * putOpt skips null values, so a missing food or a null food id drops dish_id, and a
         * missing restaurant drops id, type and content. The index is always written: for index 2
         * and no restaurant, only dish_id (if any) and index 2 appear.
         */
        public JSONObject toJson(int index) {
            JSONObject object = new JSONObject();
            try {
                object.putOpt("dish_id", food != null ? food.getFoodId() : null);
                object.putOpt("index", index);
                if (restaurant != null) {
                    object.putOpt("id", restaurant.getId());
                    object.putOpt("type", restaurant.getBiddingFlag());
                    object.putOpt("content", restaurant.getRecommendTrack());
                }
            } catch (JSONException e) {
                // A JSONException from putOpt is only printed, and the object filled up to that
                // point is still returned.
                e.printStackTrace();
            }
            return object;
        }
    }
}
