/*
 * Holds one dialog button as a serializable data object. Each field carries matching fastjson and
 * Gson annotations, so either library reads and writes the same JSON keys, which equal the field
 * names. The class is mostly plain getters and setters. isMedicalPayAction derives a flag from the
 * action code against a constant in ActionButtonWrapper.
 */
package me.ele.newretail.submit.error.model;

import com.alibaba.fastjson.annotation.JSONField;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * 操作按钮信息体
 */
public class ActionButtonInfo implements Serializable{

    /*
   * 按钮操作 code
   * */
    @JSONField(name = "btnActionCode")
    @SerializedName("btnActionCode")
    private String btnActionCode;


    /**
     * 按钮操作 Url
     */
    @JSONField(name = "btnActionUrl")
    @SerializedName("btnActionUrl")
    private String btnActionUrl;


    /**
     * 按钮文案
     */
    @JSONField(name = "btnText")
    @SerializedName("btnText")
    private String btnText;

    /**
     * 按钮是否选中
     */
    @JSONField(name = "checked")
    @SerializedName("checked")
    private boolean checked;


    /** 是否置灰，禁止使用
     */
    @JSONField(name = "disable")
    @SerializedName("disable")
    private boolean disable;

    /** 是否隐藏按钮
     */
    @JSONField(name = "hidden")
    @SerializedName("hidden")
    private boolean hidden;


    /** 按钮 id
     */
    @JSONField(name = "id")
    @SerializedName("id")
    private String id;


    /** 按钮名称
     */
    @JSONField(name = "name")
    @SerializedName("name")
    private String name;


    /**
     * 移除的购买参数
     */
    @JSONField(name = "removeBuyParam")
    @SerializedName("removeBuyParam")
    private String removeBuyParam;


    /** 按钮状态
     */
    @JSONField(name = "status")
    @SerializedName("status")
    private String status;


    /**
     *  按钮属性配置列表
     */
    @JSONField(name = "attributes")
    @SerializedName("attributes")
    private List attributes;

    /**
     * 需要移除的数据
     */
    @JSONField(name = "removeData")
    @SerializedName("removeData")
    private String removeData;

    /**
     * 点击事件的埋点上报数据
     */
    @JSONField(name = "clickData")
    @SerializedName("clickData")
    private ClickTrackingData clickData;

    /**
     * 是否允许重复下单
     */
    @JSONField(name = "allowDuplicate")
    @SerializedName("allowDuplicate")
    private boolean allowDuplicate;


    /**
     * 按钮操作信息
     */
    @JSONField(name = "btnActionInfo")
    @SerializedName("btnActionInfo")
    private ButtonActionInfo btnActionInfo;


    /**
     * 重构购物车参数
     */
    @JSONField(name = "rebuildBuyParams")
    @SerializedName("rebuildBuyParams")
    private String rebuildBuyParams;

    /**
     * This is a raw string carried as-is; its meaning depends on the
     * ACTION_CODE_REBUILD_BUY_PARAMS handling elsewhere.
     */
    public String getRebuildBuyParams() {
        return rebuildBuyParams;
    }

    /**
     * This is a nested object that may be null when the JSON has no btnActionInfo key.
     */
    public ButtonActionInfo getBtnActionInfo() {
        return btnActionInfo;
    }
    public void setBtnActionInfo(ButtonActionInfo btnActionInfo) {
        this.btnActionInfo = btnActionInfo;
    }

    public void setRebuildBuyParams(String rebuildBuyParams) {
        this.rebuildBuyParams = rebuildBuyParams;
    }

    /**
     * allowDuplicate is a primitive boolean, so it reads false when never set or absent from the
     * data.
     */
    public boolean isAllowDuplicate() {
        return allowDuplicate;
    }

    public void setAllowDuplicate(boolean allowDuplicate) {
        this.allowDuplicate = allowDuplicate;
    }

    public String getBtnActionCode() {
        return btnActionCode;
    }

    /**
     * Values are meant to be the ActionButtonWrapper constants; SubmitErrorMapper always sets one
     * from there.
     */
    public void setBtnActionCode(String btnActionCode) {
        this.btnActionCode = btnActionCode;
    }

    public String getBtnActionUrl() {
        return btnActionUrl;
    }

    /**
     * In SubmitErrorMapper only the view-order buttons set a URL; every other button leaves it
     * null.
     */
    public void setBtnActionUrl(String btnActionUrl) {
        this.btnActionUrl = btnActionUrl;
    }

    public String getBtnText() {
        return btnText;
    }

    public void setBtnText(String btnText) {
        this.btnText = btnText;
    }

    /**
     * Like disable and hidden, checked is a primitive boolean that defaults to false.
     */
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

    /**
     * removeBuyParam and removeData are separate string fields; nothing here links them to each
     * other.
     */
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

    /**
     * The list is raw, so its element type is unchecked, and any cast of elements is up to the
     * reader.
     */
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
     * clickData is null unless supplied; its getTrackInfoParams turns the tracking JSON into a
     * string map.
     */
    public ClickTrackingData getClickData() {
        return clickData;
    }

    public void setClickData(ClickTrackingData clickData) {
        this.clickData = clickData;
    }

    /**
     * Calling equals on the constant makes a null btnActionCode give false instead of throwing.
     */
    public boolean isMedicalPayAction() {
        return ActionButtonWrapper.ACTION_CODE_AUTH_PAGE.equals(btnActionCode);
    }
}
