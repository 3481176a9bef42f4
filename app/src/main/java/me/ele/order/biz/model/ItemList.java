/*
 * Maps a JSON list response: a server-sent count next to the ItemExposure entries, with nothing
 * tying the count to the list size.
 */
package me.ele.order.biz.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ItemList {
    @SerializedName("count")
    private int count;
    @SerializedName("items")
    private List<ItemExposure> items;

    public int getCount() {
        return count;
    }

    public List<ItemExposure> getItems() {
        return items;
    }

}
