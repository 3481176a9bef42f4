/*
 * Serializable list-cell model whose fields map to JSON names through Gson annotations. Each
 * constructor fills only one payload, either raw JSON data or a template cellVO, leaving the other
 * null, and the id is set only through setId.
 */
package me.ele.newretail.cell.model;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import me.ele.component.magex.model.TemplateData;

public class CellItem implements Serializable {
    @SerializedName("data")
    private JSONObject data;
    @SerializedName("index")
    private int index;
    @SerializedName("id")
    private String id;
    @SerializedName("cellVO")
    private TemplateData cellVO;

    public CellItem(JSONObject data, int index) {
        this.data = data;
        this.index = index;
    }

    public CellItem(TemplateData cellVO, int index) {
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

    /**
     * Returns null for items built from raw JSON data, because only the TemplateData constructor
     * sets cellVO.
     */
    public TemplateData getCellVO() {
        return cellVO;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getId() {
        // Returns an empty string when no id has been set, so callers never see null.
        return id == null ? "" : id;
    }
}
