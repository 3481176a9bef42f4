/*
 * Holds the data for a two-button prompt dialog, parsed from JSON by either fastjson or Gson under
 * the same keys, which DialogUtil turns into a dialog. The outer model carries the title, body
 * text, footer tip, two optional buttons and a nested set of tracking entries, one per dialog
 * event. Each DialogButton says what a tap does, either through an action code with its payload or
 * through a URL. UserTrackMap2 groups the TrackInfo entries fired on exposure and on each button.
 * All types are Serializable, so any nested value must be Serializable too.
 */
package me.ele.echeckout.ultronage.utils.dialog;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 弹窗数据Model
 */
public class DialogModel implements Serializable {

    /**
     * Each field carries both a fastjson and a Gson key, so the model parses the same way
     * whichever library reads it.
     */
    @JSONField(name = "title")
    @SerializedName("title")
    private String title;

    @JSONField(name = "content")
    @SerializedName("content")
    private String content;

    @JSONField(name = "bottomTip")
    @SerializedName("bottomTip")
    private String bottomTip;

    @JSONField(name = "positiveBtn")
    @SerializedName("positiveBtn")
    private DialogButton positiveBtn;

    @JSONField(name = "negativeBtn")
    @SerializedName("negativeBtn")
    private DialogButton negativeBtn;

    @JSONField(name = "userTrackMap")
    @SerializedName("userTrackMap")
    private UserTrackMap2 userTrackMap;

    public DialogModel() {
    }

    /**
     * Falls back to a fixed default title when the stored one is null or empty, and writes that
     * default back into the field, so later calls and anything reading the field see the default
     * instead of the empty value.
     */
    public String getTitle() {
        if (TextUtils.isEmpty(title)) {
            title = "温馨提示";
        }
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getBottomTip() {
        return bottomTip;
    }

    public void setBottomTip(String bottomTip) {
        this.bottomTip = bottomTip;
    }

    public DialogButton getPositiveBtn() {
        return positiveBtn;
    }

    public void setPositiveBtn(DialogButton positiveBtn) {
        this.positiveBtn = positiveBtn;
    }

    public DialogButton getNegativeBtn() {
        return negativeBtn;
    }

    public void setNegativeBtn(DialogButton negativeBtn) {
        this.negativeBtn = negativeBtn;
    }

    public UserTrackMap2 getUserTrackMap() {
        return userTrackMap;
    }

    public void setUserTrackMap(UserTrackMap2 userTrackMap) {
        this.userTrackMap = userTrackMap;
    }

    /**
     * One dialog button: its label, plus either an action code with a JSON payload or a URL, which
     * DialogUtil dispatches on tap with the code taking priority.
     */
    public static class DialogButton implements Serializable {
        @JSONField(name = "btnText")
        @SerializedName("btnText")
        private String btnText;

        @JSONField(name = "btnActionCode")
        @SerializedName("btnActionCode")
        private String btnActionCode;

        @JSONField(name = "btnActionInfo")
        @SerializedName("btnActionInfo")
        private JSONObject btnActionInfo;

        /**
         * Unlike the other fields, only the Gson key is declared here; it matches the field name.
         */
        @SerializedName("btnActionUrl")
        private String btnActionUrl;

        public DialogButton() {
        }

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

        public JSONObject getBtnActionInfo() {
            return btnActionInfo;
        }

        public void setBtnActionInfo(JSONObject btnActionInfo) {
            this.btnActionInfo = btnActionInfo;
        }

        public String getBtnActionUrl() {
            return btnActionUrl;
        }

        public void setBtnActionUrl(String btnActionUrl) {
            this.btnActionUrl = btnActionUrl;
        }
    }

    /**
     * Tracking entries keyed by dialog event; any of them may be null, and DialogUtil checks each
     * one it uses before firing it.
     */
    public static class UserTrackMap2 implements Serializable {
        @JSONField(name = "dialogExposure")
        @SerializedName("dialogExposure")
        private TrackInfo dialogExposure;

        @JSONField(name = "positiveBtn")
        @SerializedName("positiveBtn")
        private TrackInfo positiveBtn;

        @JSONField(name = "negativeBtn")
        @SerializedName("negativeBtn")
        private TrackInfo negativeBtn;

        @JSONField(name = "closeBtn")
        @SerializedName("closeBtn")
        private TrackInfo closeBtn;

        public UserTrackMap2() {
        }

        public TrackInfo getDialogExposure() {
            return dialogExposure;
        }

        public void setDialogExposure(TrackInfo dialogExposure) {
            this.dialogExposure = dialogExposure;
        }

        public TrackInfo getPositiveBtn() {
            return positiveBtn;
        }

        public void setPositiveBtn(TrackInfo positiveBtn) {
            this.positiveBtn = positiveBtn;
        }

        public TrackInfo getNegativeBtn() {
            return negativeBtn;
        }

        public void setNegativeBtn(TrackInfo negativeBtn) {
            this.negativeBtn = negativeBtn;
        }

        public TrackInfo getCloseBtn() {
            return closeBtn;
        }

        public void setCloseBtn(TrackInfo closeBtn) {
            this.closeBtn = closeBtn;
        }
    }
}
