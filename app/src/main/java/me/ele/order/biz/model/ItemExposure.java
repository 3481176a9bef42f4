/*
 * Holds one restaurant and its list of foods, read from JSON by Gson, plus a group index and a
 * position index that the caller sets. It converts them into org.json objects: one object for the
 * restaurant and a fixed number of objects for food slots. Set the index before converting,
 * because both builders write it. Neither builder writes groupIndex.
 */
package me.ele.order.biz.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ItemExposure {

    /**
     * Number of food slots. toFoodJsonList always emits this many objects, and hasEnoughFoods
     * needs at least this many foods.
     */
    public static final int FOOD_COUNT = 3;

    @SerializedName("restaurant")
    private Restaurant restaurant;
    @SerializedName("foods")
    private List<Food> foods;

    private int groupIndex;
    /**
     * Written as "index" into every JSON object this class builds. It stays 0 until setIndex is
     * called.
     */
    private int index;

    public int getGroupIndex() {
        return groupIndex;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setGroupIndex(int groupIndex) {
        this.groupIndex = groupIndex;
    }

    public Restaurant getRestaurant() {
        return restaurant;
    }

    public List<Food> getFoods() {
        return foods;
    }

    public boolean hasEnoughFoods() {
        return foods != null && foods.size() >= FOOD_COUNT;
    }

    /**
     * putOpt drops null values, so a restaurant with a null id, type or content omits that key. If
     * a JSONException occurs, the object is returned partly filled instead of the call failing.
     */
    public JSONObject toRestaurantJson() {
        JSONObject obj = new JSONObject();
        try {
            obj.putOpt("index", index);
            if (restaurant != null) {
                obj.putOpt("id", restaurant.getId());
                obj.putOpt("type", restaurant.getType());
                obj.putOpt("content", restaurant.getContent());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj;
    }

    public List<JSONObject> toFoodJsonList() {
        List<JSONObject> array = new ArrayList<>();
        // Exactly FOOD_COUNT objects are produced even when foods is null or short. For example,
        // with 2 foods none of the three objects gets a dish_id, so all three are identical.
        for (int i = 0; i < FOOD_COUNT; i++) {
            JSONObject obj = new JSONObject();
            try {
                // The size check keeps foods.get(i) in range for i from 0 to 2. Foods after the
                // third are ignored.
                if (foods != null && hasEnoughFoods()) {
                    obj.putOpt("dish_id", foods.get(i).getId());
                }
                obj.putOpt("index", index);
                if (restaurant != null) {
                    obj.putOpt("id", restaurant.getId());
                    obj.putOpt("type", restaurant.getType());
                    obj.putOpt("content", restaurant.getContent());
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            array.add(obj);
        }
        return array;
    }
}
