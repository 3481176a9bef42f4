/*
 * Serializable bean describing one dialog button, with every field mapped to the same JSON key for
 * both fastjson (@JSONField) and Gson (@SerializedName), so either parser can read or write it
 * with the same names. Each field has a plain getter and setter that neither checks nor copies
 * values. When a key is missing from the JSON, booleans stay false and references stay null.
 * ErrorActionResolver builds instances directly and sets only the action code, the button text
 * and, for jump buttons, the action url. The other fields are filled only when a parser supplies
 * them.
 */
package me.ele.newretail.submit.action.model;

import com.alibaba.fastjson.annotation.JSONField;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * 按钮实体
 */
public class ActionBtnInfo implements Serializable {
    /**
     * 动作code
     */
    @JSONField(name = "btnActionCode")
    @SerializedName("btnActionCode")
    private String btnActionCode;
    /**
     * 动作url
     */
    @JSONField(name = "btnActionUrl")
    @SerializedName("btnActionUrl")
    private String btnActionUrl;
    /**
     * 按钮文字
     */
    @JSONField(name = "btnText")
    @SerializedName("btnText")
    private String btnText;
    /**
     * Defaults to false when the key is absent, as do disable and hidden below.
     */
    @JSONField(name = "checked")
    @SerializedName("checked")
    private boolean checked;
    @JSONField(name = "disable")
    @SerializedName("disable")
    private boolean disable;
    @JSONField(name = "hidden")
    @SerializedName("hidden")
    private boolean hidden;
    @JSONField(name = "id")
    @SerializedName("id")
    private String id;
    @JSONField(name = "name")
    @SerializedName("name")
    private String name;

    /**
     * Kept as an opaque string; nothing shown here parses it.
     */
    @JSONField(name = "removeBuyParam")
    @SerializedName("removeBuyParam")
    private String removeBuyParam;

    @JSONField(name = "status")
    @SerializedName("status")
    private String status;
    /**
     * Raw List, so the element type is whatever the JSON parser produces for this key, and readers
     * must cast each element themselves.
     */
    @JSONField(name = "attributes")
    @SerializedName("attributes")
    private List attributes;

    @JSONField(name = "removeData")
    @SerializedName("removeData")
    private String removeData;

    /**
     * 埋点信息
     */
    @JSONField(name = "clickData")
    @SerializedName("clickData")
    private ClickTrackInfo clickData;

    /**
     * Primitive, so an absent key reads as false rather than null.
     */
    @JSONField(name = "allowDuplicate")
    @SerializedName("allowDuplicate")
    private boolean allowDuplicate;

    /**
     * Opaque string, carried through unchanged by its getter and setter.
     */
    @JSONField(name = "rebuildBuyParams")
    @SerializedName("rebuildBuyParams")
    private String rebuildBuyParams;

    public String getRebuildBuyParams() {
        return rebuildBuyParams;
    }

    public void setRebuildBuyParams(String rebuildBuyParams) {
        this.rebuildBuyParams = rebuildBuyParams;
    }

    public boolean isAllowDuplicate() {
        return allowDuplicate;
    }

    public void setAllowDuplicate(boolean allowDuplicate) {
        this.allowDuplicate = allowDuplicate;
    }

    /**
     * Values are meant to match the ActionBtnWrapper.ACTION_CODE_* constants, which are compared
     * as exact, case-sensitive strings.
     */
    public String getBtnActionCode() {
        return btnActionCode;
    }

    public void setBtnActionCode(String btnActionCode) {
        this.btnActionCode = btnActionCode;
    }

    public String getBtnActionUrl() {
        return btnActionUrl;
    }

    public void setBtnActionUrl(String btnActionUrl) {
        this.btnActionUrl = btnActionUrl;
    }

    public String getBtnText() {
        return btnText;
    }

    public void setBtnText(String btnText) {
        this.btnText = btnText;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public boolean isDisable() {
        return disable;
    }

    public void setDisable(boolean disable) {
        this.disable = disable;
    }

    public boolean isHidden() {
        return hidden;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getRemoveBuyParam() {
        return removeBuyParam;
    }

    public void setRemoveBuyParam(String removeBuyParam) {
        this.removeBuyParam = removeBuyParam;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public List getAttributes() {
        return attributes;
    }

    public void setAttributes(List attributes) {
        this.attributes = attributes;
    }

    public String getRemoveData() {
        return removeData;
    }

    public void setRemoveData(String removeData) {
        this.removeData = removeData;
    }

    /**
     * Null unless the JSON carried a clickData object or a caller set one, so check before reading
     * tracking parameters.
     */
    public ClickTrackInfo getClickData() {
        return clickData;
    }

    public void setClickData(ClickTrackInfo clickData) {
        this.clickData = clickData;
    }
}
