/*
 * Maps a shop list reply with "meta" and "items" keys and exposes its rank id and its shops.
 * getShops walks every ShopItem and copies the item's foods and track map onto the item's own Shop
 * instance. It also refreshes that shop's support tags and collects the shops into a new list.
 * Both getters defer to a $ipChange dispatch when it supports their key.
 */
package me.ele.shopping.biz.model;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import me.ele.base.utils.CollectionUtils2;

public class ShopListResponse implements Serializable {
    private static final long serialVersionUID = 5981714223481252097L;
    private static transient IpChange $ipChange;
    @SerializedName("meta")
    private ShopListMeta meta;
    @SerializedName("items")
    private List<ShopItem> shopItems;

    public static class ShopListMeta {
        /**
         * The key here is "rankId", unlike "rank_id" in RestaurantListResponse.
         */
        @SerializedName("rankId")
        private String rankId;
    }

    public String getRankId() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "50553")) {
            return (String) ipChange.ipc$dispatch("50553", new Object[]{this});
        } else if (this.meta != null) {
            return this.meta.rankId;
        } else {
            return "";
        }
    }

    public List<Shop> getShops() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "50557")) {
            return (List) ipChange.ipc$dispatch("50557", new Object[]{this});
        } else if (!CollectionUtils2.isCollectionEmpty(this.shopItems)) {
            List<Shop> newShops = new ArrayList<>();
            // Attach each item's foods and tracking data to its shop
            for (ShopItem item : this.shopItems) {
                Shop shop = item.getShop();
                shop.setActivities(item.getFoods());
                shop.getShopIconUrl();
                shop.refreshSupportTags();
                shop.setExtraInfo(item.getTrackMap());
                newShops.add(shop);
            }
            return newShops;
        } else {
            return new ArrayList<>();
        }
    }
}
