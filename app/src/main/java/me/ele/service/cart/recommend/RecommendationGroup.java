/*
 * Holds one recommendation group that Gson fills from the JSON keys rank_id, recommend_place and
 * items. Each item pairs a food with a restaurant and can flatten itself into a JSONObject.
 */
package me.ele.service.cart.recommend;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class RecommendationGroup {


  @SerializedName("rank_id")
  private String rankId;
  @SerializedName("recommend_place")
  private String recommendPlace;

  @SerializedName(value = "items")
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

    @SerializedName(value = "food")
    private FoodItem food;

    @SerializedName(value = "restaurant")
    private ShopInfo restaurant;

    public ShopInfo getRestaurant() {
      return restaurant;
    }

    public FoodItem getFood() {
      return food;
    }

    /**
     * putOpt skips null values, so a null food drops dish_id and a null restaurant drops id, type
     * and content. The boxed index is always written.
     */
    public JSONObject toJson(int index) {
      JSONObject obj = new JSONObject();
      try {
        obj.putOpt("dish_id", food != null ? food.getFoodId() : null);
        obj.putOpt("index", index);
        if (restaurant != null) {
          obj.putOpt("id", restaurant.getId());
          obj.putOpt("type", restaurant.getBiddingFlag());
          obj.putOpt("content", restaurant.getRecommendTrack());
        }
      } catch (JSONException e) {
        // The exception is only printed, so the caller still gets whatever keys were added before
        // it.
        e.printStackTrace();
      }
      return obj;
    }
  }
}
