/*
 * Serializable settings for the input popup. Each field is bound to the same JSON key for both
 * fastjson and Gson, so either parser can fill it. Field initializers give the defaults: text
 * input, a 255-character limit and empty input allowed.
 */
package me.ele.echeckout.ultronage.subpage.inputpopup;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class InputPopupConfig implements Serializable {

    /**
     * The values the dialog recognises for inputType. It compares them exactly, so case matters.
     */
    public static final String INPUT_TYPE_TEXT = "text";
    public static final String INPUT_TYPE_NUMBER = "number";
    public static final String INPUT_TYPE_PHONE = "phone";

    @JSONField(name = "inputType")
    @SerializedName("inputType")
    private String inputType = INPUT_TYPE_TEXT;


    @JSONField(name = "hint")
    @SerializedName("hint")
    private String hint;

    @JSONField(name = "limitCount")
    @SerializedName("limitCount")
    private int limitCount = 255;

    @JSONField(name = "allowEmpty")
    @SerializedName("allowEmpty")
    private boolean allowEmpty = true;

    @JSONField(name = "currentContent")
    @SerializedName("currentContent")
    private String currentContent;


    @JSONField(name = "title")
    @SerializedName("title")
    private String title;

    @JSONField(name = "comfirmButtonText")
    @SerializedName("comfirmButtonText")
    private String comfirmButtonText;

    @JSONField(name = "aiConfig")
    @SerializedName("aiConfig")
    private JSONObject aiConfig;

    @JSONField(name = "utTrackMap")
    @SerializedName("utTrackMap")
    private JSONObject utTrackMap;

    public String getInputType() {
        return inputType;
    }

    public void setInputType(String inputType) {
        this.inputType = inputType;
    }

    public String getHint() {
        return hint;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    public int getLimitCount() {
        return limitCount;
    }

    public void setLimitCount(int limitCount) {
        this.limitCount = limitCount;
    }

    public boolean isAllowEmpty() {
        return allowEmpty;
    }

    public void setAllowEmpty(boolean allowEmpty) {
        this.allowEmpty = allowEmpty;
    }

    public String getCurrentContent() {
        return currentContent;
    }

    public void setCurrentContent(String currentContent) {
        this.currentContent = currentContent;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getComfirmButtonText() {
        return comfirmButtonText;
    }

    public void setComfirmButtonText(String comfirmButtonText) {
        this.comfirmButtonText = comfirmButtonText;
    }

    public JSONObject getAiConfig() {
        return aiConfig;
    }

    public void setAiConfig(JSONObject aiConfig) {
        this.aiConfig = aiConfig;
    }

    public JSONObject getUtTrackMap() {
        return utTrackMap;
    }

    public void setUtTrackMap(JSONObject utTrackMap) {
        this.utTrackMap = utTrackMap;
    }
}
