/*
 * Models a tie-in sale: a map from combo rank id to food ids, plus a category holding the actual
 * foods. pickTyingFood chooses which tie-in food to show for a page. It records shown ids and a
 * last-shown time for each page source in Hawk under "shop_tying_shown_food", stored as a JSON map
 * of FilterSelection values that use selectedTags for the ids and sortValue for the time.
 * pickTyingFood reads tieInSaleFoods and category without null checks and expects hasTyingFoods to
 * be true.
 */
package me.ele.shopping.biz.model;

import android.support.annotation.Nullable;
import android.text.format.DateUtils;

import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.orhanobut.hawk.Hawk;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import me.ele.CollectionUtils;
import me.ele.StringUtils2;
import me.ele.base.GsonProvider;

public class TyingSale {

    @SerializedName("rank_id")
    String rankId;

    @SerializedName("tie_in_sale_foods")
    Map<String, List<String>> tieInSaleFoods;

    @SerializedName("category")
    FoodCategory category;

    public String getRankId() {
        return rankId;
    }

    public FoodCategory getCategory() {
        return category;
    }

    public boolean hasTyingFoods() {
        return category != null && CollectionUtils.isNotEmpty(tieInSaleFoods);
    }

    /**
     * Counts distinct food ids across all rank lists. For example, {"a":["x"],"b":["x"]} gives one
     * distinct id and so true.
     */
    private boolean hasSingleFoodSet() {
        Set<String> foods = new HashSet<>();
        for (List<String> item : tieInSaleFoods.values()) {
            for (String s : item) {
                foods.add(s);
            }
        }
        return foods.size() == 1;
    }

    /**
     * 选出要展示的搭配菜品: 当天未展示过时清空记录后重新选取; 多个搭配菜品时, 当天最多展示两个不同的菜品.
     *
     * @param pageSource 展示记录的缓存键
     * @param tyingRankId 作用于哪个搭配套餐.
     */
    @Nullable
    public FoodItem2 pickTyingFood(String pageSource, String tyingRankId) {
        // An unknown rank id yields null and leaves the stored record unchanged.
        List<String> tyingFoods = tieInSaleFoods.get(tyingRankId);
        if (tyingFoods != null) {
            Map<String, FilterSelection> caches = new HashMap<>();
            String json = Hawk.get("shop_tying_shown_food");
            if (StringUtils2.isNotEmpty(json)) {
                Type type = new TypeToken<HashMap<String, FilterSelection>>() {
                }.getType();
                caches = GsonProvider.getGson().fromJson(json, type);
            }
            // The record for this page source, or a new empty one when the page has none stored.
            FilterSelection shownFood = caches.get(pageSource);
            if (shownFood == null) {
                shownFood = new FilterSelection();
            }
            Set<String> shownFoodIds = shownFood.getSelectedTags();
            // With only one distinct food, it is shown at most once a day. If the record's time is
            // today, nothing matches and null is returned.
            if (hasSingleFoodSet()) {
                if (!DateUtils.isToday(shownFood.getSortValue())) {
                    shownFoodIds.clear();
                    // Foods are matched on the id of their first spec food. The first id in list
                    // order that the category holds wins, and if none matches, null is returned
                    // and nothing is saved.
                    for (String tyingFood : tyingFoods) {
                        for (FoodItem2 item : category.getFoods()) {
                            if (item.getSpecFoods().get(0).getId().equals(tyingFood)) {
                                saveShownFood(caches, pageSource, shownFood, tyingFood);
                                return item;
                            }
                        }
                    }
                }
            } else {
                // On a new day the shown ids are cleared and the first matching food is picked.
                if (!DateUtils.isToday(shownFood.getSortValue())) {
                    shownFoodIds.clear();
                    for (String tyingFood : tyingFoods) {
                        for (FoodItem2 item : category.getFoods()) {
                            if (item.getSpecFoods().get(0).getId().equals(tyingFood)) {
                                saveShownFood(caches, pageSource, shownFood, tyingFood);
                                return item;
                            }
                        }
                    }
                } else {
                    // On the same day at most two distinct foods are shown. For list [x,y,z] with
                    // {x} shown, y is returned, and with {x,y} shown, null is returned.
                    if (shownFoodIds.size() < 2) {
                        for (String tyingFood : tyingFoods) {
                            if (!shownFoodIds.contains(tyingFood)) {
                                for (FoodItem2 item : category.getFoods()) {
                                    if (item.getSpecFoods().get(0).getId().equals(tyingFood)) {
                                        saveShownFood(caches, pageSource, shownFood, tyingFood);
                                        return item;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * Joins the dish ids of every food in the category, not only the tie-in ones, as in "1,2,3".
     * Without tie-in foods it returns "".
     */
    public String getDishIds() {
        StringBuilder builder = new StringBuilder();
        if (hasTyingFoods()) {
            for (int i = 0, count = CollectionUtils.size(category.getFoods()); i < count; i++) {
                builder.append(category.getFoods().get(i).getDishId());
                if (i < count - 1) {
                    builder.append(",");
                }
            }
        }
        return builder.toString();
    }

    /**
     * Adds the id, stamps the current time that later isToday checks read, and writes the whole
     * map for every page back to Hawk as JSON.
     */
    private void saveShownFood(Map<String, FilterSelection> caches, String pageSource, FilterSelection selection, String tyingFood) {
        Set<String> foodIds = selection.getSelectedTags();
        foodIds.add(tyingFood);
        selection.setSelectedTags(foodIds);
        selection.setSortValue(System.currentTimeMillis());
        caches.put(pageSource, selection);
        Hawk.put("shop_tying_shown_food", GsonProvider.getGson().toJson(caches));
    }

}
