/*
 * Serializable cell model that holds either a fastjson data object or a TemplateContext2. Which
 * one it holds depends on the constructor used. It also carries the cell's position and an
 * optional id, with Gson names matching the Java fields.
 */
package me.ele.newretail.cell;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import me.ele.component.magex.context.TemplateContext2;

public class CellItem implements Serializable {
    @SerializedName("id")
    private String id;
    @SerializedName("data")
    private JSONObject data;

    @SerializedName("index")
    private int index;

    @SerializedName("cellVO")
    private TemplateContext2 cellVO;

    public CellItem(JSONObject json, int index) {
        this.data = json;
        this.index = index;
    }

    /**
     * Cells built this way leave data null, so getData returns null unless setData is called
     * later.
     */
    public CellItem(TemplateContext2 cellVO, int index) {
        this.cellVO = cellVO;
        this.index = index;
    }

    public JSONObject getData() {
        return data;
    }

    public void setData(JSONObject data) {
        this.data = data;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public TemplateContext2 getCellVO() {
        return cellVO;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Returns an empty string instead of null, so an unset id or setId(null) both read back as "".
     */
    public String getId() {
        return id == null ? "" : id;
    }
}
