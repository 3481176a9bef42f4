/*
 * Holds one server section: code, name, sortWeight, action, userTrack, and raw Gson trees for
 * items and content. Items are decoded only when asked: transformItems turns each element of the
 * items array into the caller's class, and getContent(Class) does the same for content. A failed
 * decode yields an empty list or null instead of throwing. toJsonObject turns a section into a
 * fastjson JSONObject by writing it out with Gson and reading that text back with fastjson. Every
 * method first offers the call to the $ipChange hook before running its own body.
 */
package me.ele.shopping.biz.legomodel;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import me.ele.base.GsonProvider;
import me.ele.shopping.biz.model.Rankable;

/**
 * Keeps items and content as raw Gson trees, decoded on demand into the class the caller passes.
 * sortWeight is the Rankable weight.
 */
public class LegoSection<T extends LegoComponent> implements Serializable, Rankable {

    /**
     * Hook checked at the start of every method; while it does not support a key, the plain body
     * runs.
     */
    private static transient IpChange $ipChange;

    @JSONField(name = "code")
    @SerializedName("code")
    public String code;

    @JSONField(name = "name")
    @SerializedName("name")
    public String name;

    /**
     * May be null, an array or any other JSON value; only a non-empty array counts as having
     * items.
     */
    @SerializedName("items")
    @JSONField(name = "items")
    public JsonElement items;

    @SerializedName("sortWeight")
    @JSONField(name = "sortWeight")
    public int sortWeight;

    /**
     * Left undecoded until getContent(Class) is called with the wanted type.
     */
    @SerializedName("content")
    @JSONField(name = "content")
    public JsonElement content;

    @SerializedName("action")
    @JSONField(name = "action")
    public LegoComponent.LegoAction action;

    /**
     * Raw UserTrack, so its bizParams comes back untyped when read from a section.
     */
    @SerializedName("userTrack")
    @JSONField(name = "userTrack")
    public LegoComponent.UserTrack userTrack;

    /**
     * Returns the same value as getSortWeight, so ranking follows the server's sortWeight.
     */
    @Override
    public int getRankingWeight() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "51184")) {
            return ((Integer) ipChange.ipc$dispatch("51184", new Object[]{this})).intValue();
        }
        return this.sortWeight;
    }

    /**
     * False for null, for a non-array value such as an object or a string, and for an empty array;
     * true only for an array of one or more elements.
     */
    public boolean isItemsNotEmpty() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "51222")) {
            return ((Boolean) ipChange.ipc$dispatch("51222", new Object[]{this})).booleanValue();
        } else if (this.items == null || !this.items.isJsonArray() || this.items.getAsJsonArray().size() <= 0) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Guarded by isItemsNotEmpty, so non-array items give 0 rather than an exception; for an array
     * of 3 elements it returns 3.
     */
    public int itemsSize() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "51235")) {
            return ((Integer) ipChange.ipc$dispatch("51235", new Object[]{this})).intValue();
        }
        if (isItemsNotEmpty()) {
            return this.items.getAsJsonArray().size();
        }
        return 0;
    }

    /**
     * A missing action gives ""; otherwise the action's URL, which is already null-to-empty.
     */
    public String getTargetUrl() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "51203")) {
            return (String) ipChange.ipc$dispatch("51203", new Object[]{this});
        } else if (this.action != null) {
            return this.action.getTargetUrl();
        } else {
            return "";
        }
    }

    public LegoComponent.UserTrack getUserTrack() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "51213")) {
            return (LegoComponent.UserTrack) ipChange.ipc$dispatch("51213", new Object[]{this});
        }
        return this.userTrack;
    }

    /**
     * Writes the whole section with Gson and parses that text with fastjson, so the JSON keys are
     * the Gson names; any exception along the way returns null.
     */
    public static JSONObject toJsonObject(LegoSection legoSection) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "51290")) {
            return (JSONObject) ipChange.ipc$dispatch("51290", new Object[]{legoSection});
        }
        try {
            return JSON.parseObject(GsonProvider.getGson().toJson(legoSection));
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Decodes every element of the items array into clazz with the shared Gson, keeping array
     * order; null, non-array or empty items give an empty list.
     */
    public List<T> transformItems(Class<T> clazz) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "51296")) {
            return (List) ipChange.ipc$dispatch("51296", new Object[]{this, clazz});
        }
        ArrayList arrayList = new ArrayList();
        try {
            Gson gson = GsonProvider.getGson();
            if (isItemsNotEmpty()) {
                Iterator<JsonElement> it = this.items.getAsJsonArray().iterator();
                while (it.hasNext()) {
                    arrayList.add(gson.fromJson(it.next(), clazz));
                }
            }
        } catch (Exception e) {
            // Replacing the list drops every element decoded so far: with 3 items where the third
            // fails, the caller gets an empty list, not 2 entries.
            arrayList = new ArrayList();
        }
        return arrayList;
    }

    /**
     * The method's own T hides the class's T, so cls can be any type, not only a LegoComponent
     * subtype; a decode exception gives null.
     */
    @Nullable
    public <T> T getContent(Class<T> cls) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "51147")) {
            return (T) ipChange.ipc$dispatch("51147", new Object[]{this, cls});
        }
        try {
            return GsonProvider.getGson().fromJson(this.content, cls);
        } catch (Exception e) {
            return null;
        }
    }

    public String getCode() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "51140")) {
            return (String) ipChange.ipc$dispatch("51140", new Object[]{this});
        }
        return this.code;
    }

    public void setCode(String code) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "51249")) {
            ipChange.ipc$dispatch("51249", new Object[]{this, code});
            return;
        }
        this.code = code;
    }

    public String getName() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "51178")) {
            return (String) ipChange.ipc$dispatch("51178", new Object[]{this});
        }
        return this.name;
    }

    public void setName(String name) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "51278")) {
            ipChange.ipc$dispatch("51278", new Object[]{this, name});
            return;
        }
        this.name = name;
    }

    public JsonElement getItems() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "51173")) {
            return (JsonElement) ipChange.ipc$dispatch("51173", new Object[]{this});
        }
        return this.items;
    }

    public void setItems(JsonElement items) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "51272")) {
            ipChange.ipc$dispatch("51272", new Object[]{this, items});
            return;
        }
        this.items = items;
    }

    /**
     * Same value that getRankingWeight reports for ranking.
     */
    public int getSortWeight() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "51191")) {
            return ((Integer) ipChange.ipc$dispatch("51191", new Object[]{this})).intValue();
        }
        return this.sortWeight;
    }

    public void setSortWeight(int sortWeight) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "51284")) {
            // The int is boxed because the hook takes its arguments as an Object array.
            ipChange.ipc$dispatch("51284", new Object[]{this, Integer.valueOf(sortWeight)});
            return;
        }
        this.sortWeight = sortWeight;
    }

    /**
     * Undecoded overload; it returns the raw tree, while getContent(Class) decodes it.
     */
    public JsonElement getContent() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "51153")) {
            return (JsonElement) ipChange.ipc$dispatch("51153", new Object[]{this});
        }
        return this.content;
    }

    public void setContent(JsonElement content) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "51263")) {
            ipChange.ipc$dispatch("51263", new Object[]{this, content});
            return;
        }
        this.content = content;
    }

    public LegoComponent.LegoAction getAction() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "51130")) {
            return (LegoComponent.LegoAction) ipChange.ipc$dispatch("51130", new Object[]{this});
        }
        return this.action;
    }

    public void setAction(LegoComponent.LegoAction action) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "51245")) {
            ipChange.ipc$dispatch("51245", new Object[]{this, action});
            return;
        }
        this.action = action;
    }

    public void setUserTrack(LegoComponent.UserTrack userTrack) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "51287")) {
            ipChange.ipc$dispatch("51287", new Object[]{this, userTrack});
            return;
        }
        this.userTrack = userTrack;
    }

}
