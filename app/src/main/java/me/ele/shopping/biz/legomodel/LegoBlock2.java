/*
 * Holds a generic block parsed from JSON, with field names mapped for both fastjson and Gson. Its
 * items and content stay as raw Gson JsonElements until a caller converts them with transformItems
 * or getContent into a class it chooses. Every conversion helper catches all exceptions and falls
 * back to an empty list or null instead of throwing. The block's sortWeight serves as its ranking
 * weight.
 */
package me.ele.shopping.biz.legomodel;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import me.ele.base.GsonProvider;
import me.ele.shopping.biz.model.Rankable;

public class LegoBlock2<T extends LegoBlock> implements Serializable, Rankable {
    @JSONField(name = "code")
    @SerializedName("code")
    public String code;
    @JSONField(name = "name")
    @SerializedName("name")
    public String name;
    @JSONField(name = "items")
    @SerializedName("items")
    public JsonElement items;
    @JSONField(name = "sortWeight")
    @SerializedName("sortWeight")
    public int sortWeight;
    @JSONField(name = "content")
    @SerializedName("content")
    public JsonElement content;
    @JSONField(name = "action")
    @SerializedName("action")
    public LegoBlock.LegoAction action;
    @JSONField(name = "userTrack")
    @SerializedName("userTrack")
    public LegoBlock.UserTrack2 userTrack;


    @Override
    public int getRankingWeight() {
        return sortWeight;
    }

    /**
     * True only when items is a JSON array with at least one element; an object, a primitive or a
     * JSON null counts as empty. items itself must be non-null here.
     */
    public boolean isItemsNotEmpty() {
        return items.isJsonArray() && items.getAsJsonArray().size() > 0;
    }

    public int itemsSize() {
        return isItemsNotEmpty() ? items.getAsJsonArray().size() : 0;
    }

    /**
     * Returns an empty string, not null, when there is no action.
     */
    public String getTargetUrl() {
        return action != null ? action.getTargetUrl() : "";
    }


    public LegoBlock.UserTrack2 getUserTrack() {
        return userTrack;
    }

    /**
     * Converts by serializing the block with the shared Gson instance and parsing that text with
     * fastjson; returns null if either step throws.
     */
    public static JSONObject toJsonObject(LegoBlock2 block) {
        try {
            return JSON.parseObject(GsonProvider.getGson().toJson(block));
        } catch (Exception ignore) {}
        return null;
    }

    /**
     * Each array element is deserialized separately with the shared Gson. If any element fails,
     * the partly filled list is dropped and an empty list comes back. A failure in the emptiness
     * check, such as a null items field, also ends in an empty list.
     */
    public List<T> transformItems(Class<T> clazz) {
        List<T> items = new ArrayList<>();
        try {
            Gson gson = GsonProvider.getGson();
            if (isItemsNotEmpty()) {
                JsonArray asJsonArray = this.items.getAsJsonArray();
                for (JsonElement item : asJsonArray) {
                    items.add(gson.fromJson(item, clazz));
                }
            }
            return items;
        } catch (Exception ignore) {}
        return new ArrayList<>();
    }

    @Nullable
    public <T> T getContent(Class<T> clazz) {
        try {
            return GsonProvider.getGson().fromJson(content, clazz);
        } catch (Exception ignore) {}
        return null;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public JsonElement getItems() {
        return items;
    }

    public void setItems(JsonElement items) {
        this.items = items;
    }

    public int getSortWeight() {
        return sortWeight;
    }

    public void setSortWeight(int sortWeight) {
        this.sortWeight = sortWeight;
    }

    /**
     * Returns the raw element; the typed overload above parses it.
     */
    public JsonElement getContent() {
        return content;
    }

    public void setContent(JsonElement content) {
        this.content = content;
    }

    public LegoBlock.LegoAction getAction() {
        return action;
    }

    public void setAction(LegoBlock.LegoAction action) {
        this.action = action;
    }

    public void setUserTrack(LegoBlock.UserTrack2 userTrack) {
        this.userTrack = userTrack;
    }
}
