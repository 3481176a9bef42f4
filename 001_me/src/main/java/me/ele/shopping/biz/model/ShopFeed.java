/*
 * Turns a Gson-parsed feed of items into prepared ShopModel objects and carries the feed's rank
 * id. Each item pairs a shop with its foods and tracking map. getShops copies those onto the shop,
 * sets it up and collects it into a new list. The fixed serialVersionUID keeps Java-serialized
 * forms matching this class.
 */
package me.ele.shopping.biz.model;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import me.ele.base.utils.CollectionUtils2;

public class ShopFeed implements Serializable {
    private static transient IpChange $ipChange;
    private static final long serialVersionUID = 5981714223481252097L;
    @SerializedName("meta")
    private ShopFeedMeta meta;
    @SerializedName("items")
    private List<ShopItem> shopItems;

    public static class ShopFeedMeta {
        /**
         * The key is camelCase rankId here, while the other models in this package read rank_id.
         */
        @SerializedName("rankId")
        private String rankId;
    }

    public String getRankId() {
        IpChange ipChange = $ipChange;
        // A hook that accepts this id answers in place of the body below.
        if (AndroidInstantRuntime.support(ipChange, "38319")) {
            return (String) ipChange.ipc$dispatch("38319", new Object[]{this});
        }
        ShopFeedMeta shopFeedMeta = this.meta;
        // A missing meta block gives an empty string rather than null.
        return shopFeedMeta != null ? shopFeedMeta.rankId : "";
    }

    public List<ShopModel> getShops() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "38338")) {
            return (List) ipChange.ipc$dispatch("38338", new Object[]{this});
        } else if (!CollectionUtils2.isEmpty(this.shopItems)) {
            // A new list is built on every call, so the per-shop setup below runs again each time.
            ArrayList arrayList = new ArrayList();
            for (ShopItem shopItem : this.shopItems) {
                ShopModel shop = shopItem.getShop();
                shop.setItems(shopItem.getFoods());
                // The return value is ignored; the call is made only for what it does to the shop
                // before the shop is returned.
                shop.getCachedImageUrl();
                shop.initSupportTags();
                // The item's tracking map is attached as the shop's extras.
                shop.setExtras(shopItem.getTrackMap());
                arrayList.add(shop);
            }
            return arrayList;
        } else {
            return new ArrayList();
        }
    }
}
