/*
 * Gson model of a response listing items, each pairing a restaurant with its foods; getters return
 * the parsed values as they are, null when the JSON omits them.
 */
package me.ele.shopping.dynamiccomponents.biz.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import me.ele.shopping.biz.model.FoodItem;
import me.ele.shopping.biz.model.Shop2;

public class ItemsResponse {

    @SerializedName(value = "items")
    List<Item> items;

    public List<Item> getItems() {
        return items;
    }

    public static class Item {
        @SerializedName(value = "restaurant")
        private Shop2 restaurant;

        @SerializedName(value = "foods")
        private List<FoodItem> foods;

        public Shop2 getRestaurant() {
            return restaurant;
        }

        public List<FoodItem> getFoods() {
            return foods;
        }

        @Override
        public boolean equals(Object o) {
            // Equality and hash use only the restaurant, so two items for the same restaurant with
            // different foods are equal and collapse to one in a set.
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            Item item = (Item) o;

            return restaurant != null ? restaurant.equals(item.restaurant) : item.restaurant == null;

        }

        @Override
        public int hashCode() {
            return restaurant != null ? restaurant.hashCode() : 0;
        }
    }
}
