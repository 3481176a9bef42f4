/*
 * Holds a food search reply that Gson fills from the foods, highlights and related keys. Its
 * predicates sort the reply into three cases: direct foods, only related foods, or nothing in
 * either list.
 */
package me.ele.shopping.biz.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import me.ele.CollectionUtils;

public class FoodSearchResult {

    @SerializedName("foods")
    List<FoodWithSpecs> foods;

    @SerializedName("highlights")
    List<String> highlights;

    @SerializedName("related")
    List<FoodWithSpecs> related;

    public List<FoodWithSpecs> getFoods() {
        // A missing list yields a new empty list on each call, so items added to it are not kept
        // in this object.
        return foods == null ? new ArrayList<FoodWithSpecs>() : foods;
    }

    // true when the food list is null or empty
    public boolean hasFoods() {
        return CollectionUtils.isEmpty(foods);
    }

    /**
     * True when the search found no direct foods but the related list has entries.
     */
    public boolean isOnlyRelated(){
        return CollectionUtils.isNotEmpty(related) && CollectionUtils.isEmpty(foods);
    }

    /**
     * Empty only when both lists are null or empty.
     */
    public boolean isEmpty(){
        return CollectionUtils.isEmpty(foods) && CollectionUtils.isEmpty(related);
    }

    public List<FoodWithSpecs> getRelated() {
        return related == null ? new ArrayList<FoodWithSpecs>() : related;
    }

    public List<String> getHighlights() {
        return highlights == null ? new ArrayList<String>() : highlights;
    }
}
