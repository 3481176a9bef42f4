/*
 * Maps a JSON ranked-shop response with Gson and turns its entries into a flat list of Shop2
 * objects, each carrying its discounted foods and decoded image URLs.
 */
package me.ele.shopping.biz.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import me.ele.CollectionUtils;

public class RankedShopResponse {

    @SerializedName("meta")
    private RankMeta meta;

    @SerializedName("items")
    private List<ShopWithFoods> items;

    public List<ShopWithFoods> getItems() {
        return items;
    }

    /**
     * Needs meta to have been present in the JSON, since rank_id is read straight from it.
     */
    public String getRankId() {
        return meta.rankId;
    }

    /**
     * Builds a new list on each call, empty when items is null or empty; the Shop2 objects are the
     * same ones held in items and are changed in place.
     */
    public List<Shop2> getShops() {
        List<Shop2> list;
        if (!CollectionUtils.isEmpty(items)) {
            list = new ArrayList<>();
            for (ShopWithFoods shopWithFoods : items) {
                Shop2 shop = shopWithFoods.getShop();
                shop.setShopDiscountFoodList(shopWithFoods.getFoods());
                shop.decodeImageUrl();
                shop.decodeTagsImageUrl();
                list.add(shop);
            }
        } else {
            list = new ArrayList<>();
        }
        return list;
    }

    public static class RankMeta {
        @SerializedName("rank_id")
        private String rankId;
    }
}
