/*
 * Holds a titled group of FoodWithSpecs read by Gson from the title and foods keys, with setters
 * that let code build or replace a group after parsing.
 */
package me.ele.shopping.biz.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FoodGroup {

    @SerializedName(value = "title")
    protected String title;

    @SerializedName(value = "foods")
    protected List<FoodWithSpecs> foods;

    public void setFoods(List<FoodWithSpecs> foods) {
        this.foods = foods;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public List<FoodWithSpecs> getFoods() {
        return foods;
    }
}
