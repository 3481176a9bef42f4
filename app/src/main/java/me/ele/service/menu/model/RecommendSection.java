/*
 * Holds one recommendation section that Gson fills from JSON: a rank id, a placement and a list of
 * restaurant and food pairs, each of which can turn itself into a small tracking JSON object.
 */
package me.ele.service.menu.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class RecommendSection {
    @SerializedName("rank_id")
    private String rankId;
    @SerializedName("recommend_place")
    private String recommendPlace;
    @SerializedName("items")
    private List<RecommendItem> items;

    public String getRankId() {
        return rankId;
    }

    public String getRecommendPlace() {
        return recommendPlace;
    }

    public List<RecommendItem> getItems() {
        return items;
    }

    public static class RecommendItem {
        @SerializedName("restaurant")
        private ShopInfo restaurant;
        @SerializedName("food")
        private MenuItem2 food;

        public ShopInfo getRestaurant() {
            return restaurant;
        }

        public MenuItem2 getFood() {
            return food;
        }

        /**
         * putOpt skips null values, so a missing food drops "dish_id" and a missing restaurant
         * drops "id", "type" and "content". For example, pos 3 with only a food gives {"dish_id":
         * ..., "index": 3}. A JSONException is only printed, and the fields added before it are
         * returned.
         */
        public JSONObject toTrackingJson(int pos) {
            JSONObject result = new JSONObject();
            try {
                result.putOpt("dish_id", food != null ? food.getFoodId() : null);
                result.putOpt("index", pos);
                if (restaurant != null) {
                    result.putOpt("id", restaurant.getId());
                    result.putOpt("type", restaurant.getType());
                    result.putOpt("content", restaurant.getRecommendTrack());
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return result;
        }
    }
}
