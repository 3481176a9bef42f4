/*
 * Holds one entry group as Gson maps it, keeping items and content as raw JsonElement trees so
 * callers can convert them later into whatever class they need. transformItems turns the items
 * array into a list of T and getContent turns content into any requested type, both with the
 * shared Gson from GsonProvider and both swallowing parse errors. toJsonObject goes the other way,
 * serializing a whole group with Gson and reparsing the text as a fastjson JSONObject. Each method
 * first offers its call to the static IpChange hook and runs its body only when
 * AndroidInstantRuntime.support returns false.
 */
package me.ele.component.mist.biz.model;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import me.ele.base.GsonProvider;

public class TEntryGroup<T extends TEntry> implements Serializable {

    private static transient IpChange $ipChange;

    /**
     * Kept as a raw tree: only a JSON array is counted and converted, while an object, a
     * primitive, a JSON null or a missing value all count as no items.
     */
    @SerializedName("items")
    private JsonElement items;

    @SerializedName("action")
    private TEntry.Action action;

    @SerializedName("code")
    public String code;

    /**
     * 楼层名称
     */
    @SerializedName("name")
    public String name;

    @SerializedName("userTrack")
    private TEntry.UserTrack userTrack;

    @SerializedName("content")
    public JsonElement content;
    /**
     * 楼层排序权重
     */
    @SerializedName("sortWeight")
    public int sortWeight;

    /**
     * 是否拥有可以显示的物料
     */
    public boolean isItemsNotEmpty() {
        IpChange $ipChange = TEntryGroup.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "55925")) {
            return (Boolean) $ipChange.ipc$dispatch("55925", new Object[]{this});
        } else {
            // isJsonArray is checked before getAsJsonArray, so a non-array value gives false
            // instead of the exception Gson raises for a wrong-type cast.
            return items != null && items.isJsonArray() && items.getAsJsonArray().size() > 0;
        }
    }

    public int itemsSize() {
        IpChange $ipChange = TEntryGroup.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "55931")) {
            return (Integer) $ipChange.ipc$dispatch("55931", new Object[]{this});
        } else {
            // Reuses the emptiness check: a missing items or {"x":1} gives 0, and [a, b, c] gives
            // 3.
            return isItemsNotEmpty() ? items.getAsJsonArray().size() : 0;
        }
    }

    /**
     * 楼层更多的链接地址（action中）
     */
    public String getTargetUrl() {
        IpChange $ipChange = TEntryGroup.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "55914")) {
            return (String) $ipChange.ipc$dispatch("55914", new Object[]{this});
        } else {
            // A group without an action gives "" rather than null.
            return action != null ? action.getTargetUrl() : "";
        }
    }

    /**
     * 获取埋点参数
     */
    public TEntry.UserTrack getUserTrack() {
        IpChange $ipChange = TEntryGroup.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "55920")) {
            return (TEntry.UserTrack) $ipChange.ipc$dispatch("55920", new Object[]{this});
        } else {
            return userTrack;
        }
    }

    public static JSONObject toJsonObject(TEntryGroup entryGroup) {
        IpChange $ipChange = TEntryGroup.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "55951")) {
            return (JSONObject) $ipChange.ipc$dispatch("55951", new Object[]{entryGroup});
        } else {
            try {
                // Converts between the two JSON libraries through a string; an exception in either
                // step gives null instead of propagating, so callers must handle null.
                String entryGroupString = GsonProvider.getGson().toJson(entryGroup);
                return JSON.parseObject(entryGroupString);
            } catch (Exception e) {
                return null;
            }
        }
    }

    /**
     * 解析失败时返回空列表，不向外抛异常
     */
    public List<T> transformItems(Class<T> clazz) {
        IpChange $ipChange = TEntryGroup.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "55977")) {
            return (List) $ipChange.ipc$dispatch("55977", new Object[]{this, clazz});
        } else {
            try {
                // One try covers the whole loop, so a single element Gson cannot turn into clazz
                // discards those already converted: [good, bad] gives an empty list, not [good].
                List<T> temp = new ArrayList<>();
                Gson gson = GsonProvider.getGson();
                if (isItemsNotEmpty()) {
                    for (JsonElement s : items.getAsJsonArray()) {
                        temp.add(gson.fromJson(s, clazz));
                    }
                }
                return temp;
            } catch (Exception e) {
                return new ArrayList<>();
            }
        }
    }

    /**
     * 解析楼层大字段 content，失败时返回 null
     */
    @Nullable
    public <T> T getContent(Class<T> clazz) {
        IpChange $ipChange = TEntryGroup.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "55905")) {
            return (T) $ipChange.ipc$dispatch("55905", new Object[]{this, clazz});
        } else {
            try {
                // This method's own T shadows the class's T, so clazz need not extend TEntry; a
                // parse exception returns null.
                return GsonProvider.getGson().fromJson(content, clazz);
            } catch (Exception e) {
                return null;
            }
        }
    }
}
