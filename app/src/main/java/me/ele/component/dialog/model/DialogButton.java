/*
 * Describes one dialog button parsed by Gson: its label and two alternative actions, which are an
 * action code with extra info or a scheme URL.
 */
package me.ele.component.dialog.model;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DialogButton implements Serializable {

    @SerializedName("btnText")
    private String btnText;
    /**
     * When non-empty, this code takes priority over btnActionUrl in DialogPresenter's click
     * handling, and the URL is then not dispatched.
     */
    @SerializedName("btnActionCode")
    private String btnActionCode;
    @SerializedName("btnActionUrl")
    private String btnActionUrl;
    /**
     * The same reference is placed into the ButtonActionEvent, and only when btnActionCode is
     * non-empty; otherwise it is not read.
     */
    @SerializedName("btnActionInfo")
    private JSONObject btnActionInfo;

    public String getBtnText() {
        return btnText;
    }

    public void setBtnText(String btnText) {
        this.btnText = btnText;
    }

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

    public JSONObject getBtnActionInfo() {
        return btnActionInfo;
    }

    public void setBtnActionInfo(JSONObject btnActionInfo) {
        this.btnActionInfo = btnActionInfo;
    }
}
