/*
 * Holds the data for a dialog with a title, body text, bottom tip, two buttons and per-element
 * tracking entries, and can be filled from JSON by either fastjson or Gson. Every field carries an
 * explicit key for each library, so both read and write the same JSON names. The nested button and
 * tracking classes are reached only through the outer model's getters. It implements Serializable
 * so a whole dialog description can be passed as one value.
 */
package me.ele.echeckout.ultronage.dialog;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DialogModel implements Serializable {

    @JSONField(name = "title")
    @SerializedName(value = "title")
    private String title;

    @JSONField(name = "content")
    @SerializedName(value = "content")
    private String content;

    @JSONField(name = "bottomTip")
    @SerializedName(value = "bottomTip")
    private String bottomTip;

    @JSONField(name = "positiveBtn")
    @SerializedName(value = "positiveBtn")
    private ButtonModel positiveBtn;

    @JSONField(name = "negativeBtn")
    @SerializedName(value = "negativeBtn")
    private ButtonModel negativeBtn;

    @JSONField(name = "userTrackMap")
    @SerializedName(value = "userTrackMap")
    private UserTrackMap userTrackMap;

    public String getTitle() {
        // TextUtils.isEmpty is true for both null and "", so a missing or blank title is replaced
        // by a fixed default title.
        if (TextUtils.isEmpty(title)) {
            // The default is written back into the field, not just returned. After the first call
            // the model holds a non-empty title, and a later serialization will include it even if
            // the input JSON had none.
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

    /**
     * Returns null when the JSON lacks "positiveBtn". Callers must check before reading the
     * button's text or action.
     */
    public ButtonModel getPositiveBtn() {
        return positiveBtn;
    }

    public void setPositiveBtn(ButtonModel positiveBtn) {
        this.positiveBtn = positiveBtn;
    }

    public ButtonModel getNegativeBtn() {
        return negativeBtn;
    }

    public void setNegativeBtn(ButtonModel negativeBtn) {
        this.negativeBtn = negativeBtn;
    }

    public UserTrackMap getUserTrackMap() {
        return userTrackMap;
    }

    public void setUserTrackMap(UserTrackMap userTrackMap) {
        this.userTrackMap = userTrackMap;
    }

    /**
     * Describes one dialog button: its label, an action code, a free-form JSON payload for that
     * action, and a URL.
     */
    public static class ButtonModel implements Serializable {

        @JSONField(name = "btnText")
        @SerializedName(value = "btnText")
        private String btnText;

        @JSONField(name = "btnActionCode")
        @SerializedName(value = "btnActionCode")
        private String btnActionCode;

        /**
         * Kept as a fastjson JSONObject rather than a typed class, so any action-specific keys
         * pass through unchanged.
         */
        @JSONField(name = "btnActionInfo")
        @SerializedName(value = "btnActionInfo")
        private JSONObject btnActionInfo;

        /**
         * Only Gson gets an explicit key here. fastjson falls back to the name it derives from the
         * getter and setter, which is the same "btnActionUrl".
         */
        @SerializedName(value = "btnActionUrl")
        private String btnActionUrl;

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
     * Groups tracking entries for the dialog's exposure and for each button, including a close
     * button that has no matching ButtonModel.
     */
    public static class UserTrackMap implements Serializable {

        @JSONField(name = "dialogExposure")
        @SerializedName(value = "dialogExposure")
        private TrackModel dialogExposure;

        /**
         * Uses the same JSON key as the outer positiveBtn, but inside "userTrackMap" it is parsed
         * as a TrackModel.
         */
        @JSONField(name = "positiveBtn")
        @SerializedName(value = "positiveBtn")
        private TrackModel positiveBtn;

        @JSONField(name = "negativeBtn")
        @SerializedName(value = "negativeBtn")
        private TrackModel negativeBtn;

        @JSONField(name = "closeBtn")
        @SerializedName(value = "closeBtn")
        private TrackModel closeBtn;

        public TrackModel getDialogExposure() {
            return dialogExposure;
        }

        public void setDialogExposure(TrackModel dialogExposure) {
            this.dialogExposure = dialogExposure;
        }

        public TrackModel getPositiveBtn() {
            return positiveBtn;
        }

        public void setPositiveBtn(TrackModel positiveBtn) {
            this.positiveBtn = positiveBtn;
        }

        public TrackModel getNegativeBtn() {
            return negativeBtn;
        }

        public void setNegativeBtn(TrackModel negativeBtn) {
            this.negativeBtn = negativeBtn;
        }

        public TrackModel getCloseBtn() {
            return closeBtn;
        }

        public void setCloseBtn(TrackModel closeBtn) {
            this.closeBtn = closeBtn;
        }
    }

}
