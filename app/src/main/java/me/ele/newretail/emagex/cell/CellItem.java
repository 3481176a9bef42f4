/*
 * Holds one cell's payload for serialization, either as a raw fastjson JSONObject or as a
 * BlockData, plus its position index and an optional id. Every accessor first asks
 * AndroidInstantRuntime whether the static $ipChange handler supports its key string; if so, the
 * call and its arguments go to ipc$dispatch instead of touching the field.
 */
package me.ele.newretail.emagex.cell;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import me.ele.component.magex.model.BlockData;

public class CellItem implements Serializable {
    /**
     * Shared by all instances; when support reports false for an accessor's key, that accessor
     * reads or writes its own field directly.
     */
    private static transient IpChange $ipChange;

    @SerializedName("id")
    private String id;

    @SerializedName("data")
    private JSONObject data;

    @SerializedName("index")
    private int index;

    @SerializedName("cellVO")
    private BlockData cellVO;

    /**
     * Leaves cellVO null, so getCellVO returns null for items built from JSON; id also stays null
     * until setId is called.
     */
    public CellItem(JSONObject data, int index) {
        this.data = data;
        this.index = index;
    }

    /**
     * Leaves data null, so which form an item carries depends on the constructor used.
     */
    public CellItem(BlockData blockData, int index) {
        this.cellVO = blockData;
        this.index = index;
    }

    public JSONObject getData() {
        if (AndroidInstantRuntime.support($ipChange, "5078")) {
            return (JSONObject) $ipChange.ipc$dispatch("5078", new Object[]{this});
        } else {
            return data;
        }

    }

    public void setData(JSONObject data) {
        if (AndroidInstantRuntime.support($ipChange, "5087")) {
            $ipChange.ipc$dispatch("5087", new Object[]{this, data});
        } else {
            this.data = data;
        }

    }

    public int getIndex() {
        if (AndroidInstantRuntime.support($ipChange, "5084")) {
            return (int) $ipChange.ipc$dispatch("5084", new Object[]{this});
        } else {
            return index;
        }

    }

    public void setIndex(int index) {
        if (AndroidInstantRuntime.support($ipChange, "5093")) {
            $ipChange.ipc$dispatch("5093", new Object[]{this, index});
        } else {
            this.index = index;
        }

    }

    public BlockData getCellVO() {
        if (AndroidInstantRuntime.support($ipChange, "5075")) {
            return (BlockData) $ipChange.ipc$dispatch("5075", new Object[]{this});
        } else {
            return cellVO;
        }

    }

    public void setId(String componentId) {
        if (AndroidInstantRuntime.support($ipChange, "5090")) {
            $ipChange.ipc$dispatch("5090", new Object[]{this, componentId});
        } else {
            this.id = componentId;
        }

    }

    public String getId() {
        if (AndroidInstantRuntime.support($ipChange, "5082")) {
            return (String) $ipChange.ipc$dispatch("5082", new Object[]{this});
        } else {
            // An unset or null id is reported as an empty string, so this branch never returns
            // null.
            return id == null ? "" : id;
        }

    }
}
