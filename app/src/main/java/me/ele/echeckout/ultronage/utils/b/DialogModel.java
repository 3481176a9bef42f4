/*
 * Holds the data for a prompt dialog parsed from JSON: a title, body text, a bottom tip, two
 * buttons (ButtonModel) and tracking entries (UserTrackMap2, whose values are TrackInfo objects).
 * Every field carries the same key for both fastjson and Gson, so either library fills the same
 * fields. Each accessor first asks AndroidInstantRuntime.support whether its string key is
 * handled; if it is, the call goes to the shared $ipChange's ipc$dispatch, otherwise the plain get
 * or set runs. The only accessor with extra logic is getTitle, which writes a default title into
 * the field when it is empty.
 */
package me.ele.echeckout.ultronage.utils.b;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DialogModel implements Serializable {
    /**
     * Static, so one instance serves all DialogModel objects; while it does not support a key,
     * every accessor below runs its own body.
     */
    private static transient IpChange $ipChange;
    @JSONField(name = "bottomTip")
    @SerializedName("bottomTip")
    private String bottomTip;
    @JSONField(name = "content")
    @SerializedName("content")
    private String content;
    @JSONField(name = "negativeBtn")
    @SerializedName("negativeBtn")
    private ButtonModel negativeBtn;
    @JSONField(name = "positiveBtn")
    @SerializedName("positiveBtn")
    private ButtonModel positiveBtn;
    @JSONField(name = "title")
    @SerializedName("title")
    private String title;
    @JSONField(name = "userTrackMap")
    @SerializedName("userTrackMap")
    private UserTrackMap2 userTrackMap;

    /**
     * One dialog button: its label, an action code, a free-form action payload and an action URL,
     * each parsed under the key named on its field.
     */
    public static class ButtonModel implements Serializable {
        private static transient IpChange $ipChange;
        @JSONField(name = "btnActionCode")
        @SerializedName("btnActionCode")
        private String btnActionCode;
        @JSONField(name = "btnActionInfo")
        @SerializedName("btnActionInfo")
        private JSONObject btnActionInfo;
        /**
         * Only a Gson name is declared here; fastjson falls back on the property name from
         * getBtnActionUrl and setBtnActionUrl, which is the same key.
         */
        @SerializedName("btnActionUrl")
        private String btnActionUrl;
        @JSONField(name = "btnText")
        @SerializedName("btnText")
        private String btnText;

        /**
         * Like every accessor in this file, it returns the dispatched result when key support is
         * reported, and the stored field otherwise.
         */
        public String getBtnText() {
            IpChange ipChange = $ipChange;
            return AndroidInstantRuntime.support(ipChange, "17965") ? (String) ipChange.ipc$dispatch("17965", new Object[]{this}) : this.btnText;
        }

        public void setBtnText(String str) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "17991")) {
                ipChange.ipc$dispatch("17991", new Object[]{this, str});
            } else {
                this.btnText = str;
            }
        }

        public String getBtnActionCode() {
            IpChange ipChange = $ipChange;
            return AndroidInstantRuntime.support(ipChange, "17943") ? (String) ipChange.ipc$dispatch("17943", new Object[]{this}) : this.btnActionCode;
        }

        public void setBtnActionCode(String str) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "17971")) {
                ipChange.ipc$dispatch("17971", new Object[]{this, str});
            } else {
                this.btnActionCode = str;
            }
        }

        public JSONObject getBtnActionInfo() {
            IpChange ipChange = $ipChange;
            return AndroidInstantRuntime.support(ipChange, "17953") ? (JSONObject) ipChange.ipc$dispatch("17953", new Object[]{this}) : this.btnActionInfo;
        }

        public void setBtnActionInfo(JSONObject btnActionInfo) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "17978")) {
                ipChange.ipc$dispatch("17978", new Object[]{this, btnActionInfo});
            } else {
                this.btnActionInfo = btnActionInfo;
            }
        }

        public String getBtnActionUrl() {
            IpChange ipChange = $ipChange;
            return AndroidInstantRuntime.support(ipChange, "17960") ? (String) ipChange.ipc$dispatch("17960", new Object[]{this}) : this.btnActionUrl;
        }

        public void setBtnActionUrl(String str) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "17983")) {
                ipChange.ipc$dispatch("17983", new Object[]{this, str});
            } else {
                this.btnActionUrl = str;
            }
        }
    }

    /**
     * Groups the four tracking entries for one dialog: its exposure plus the close, negative and
     * positive buttons; any entry the JSON omits stays null.
     */
    public static class UserTrackMap2 implements Serializable {
        private static transient IpChange $ipChange;
        @JSONField(name = "closeBtn")
        @SerializedName("closeBtn")
        private TrackInfo closeBtn;
        @JSONField(name = "dialogExposure")
        @SerializedName("dialogExposure")
        private TrackInfo dialogExposure;
        @JSONField(name = "negativeBtn")
        @SerializedName("negativeBtn")
        private TrackInfo negativeBtn;
        @JSONField(name = "positiveBtn")
        @SerializedName("positiveBtn")
        private TrackInfo positiveBtn;

        /**
         * Returns the entry for the dialog being shown; calling triggerTrack on it sends whichever
         * click or exposure events that TrackInfo names.
         */
        public TrackInfo getDialogExposure() {
            IpChange ipChange = $ipChange;
            return AndroidInstantRuntime.support(ipChange, "18022") ? (TrackInfo) ipChange.ipc$dispatch("18022", new Object[]{this}) : this.dialogExposure;
        }

        public void setDialogExposure(TrackInfo trackInfo) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "18046")) {
                ipChange.ipc$dispatch("18046", new Object[]{this, trackInfo});
            } else {
                this.dialogExposure = trackInfo;
            }
        }

        public TrackInfo getPositiveBtn() {
            IpChange ipChange = $ipChange;
            return AndroidInstantRuntime.support(ipChange, "18034") ? (TrackInfo) ipChange.ipc$dispatch("18034", new Object[]{this}) : this.positiveBtn;
        }

        public void setPositiveBtn(TrackInfo trackInfo) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "18062")) {
                ipChange.ipc$dispatch("18062", new Object[]{this, trackInfo});
            } else {
                this.positiveBtn = trackInfo;
            }
        }

        public TrackInfo getNegativeBtn() {
            IpChange ipChange = $ipChange;
            return AndroidInstantRuntime.support(ipChange, "18029") ? (TrackInfo) ipChange.ipc$dispatch("18029", new Object[]{this}) : this.negativeBtn;
        }

        public void setNegativeBtn(TrackInfo trackInfo) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "18053")) {
                ipChange.ipc$dispatch("18053", new Object[]{this, trackInfo});
            } else {
                this.negativeBtn = trackInfo;
            }
        }

        /**
         * The close button has no ButtonModel in DialogModel, so this entry is the only data the
         * model holds for it.
         */
        public TrackInfo getCloseBtn() {
            IpChange ipChange = $ipChange;
            return AndroidInstantRuntime.support(ipChange, "18013") ? (TrackInfo) ipChange.ipc$dispatch("18013", new Object[]{this}) : this.closeBtn;
        }

        public void setCloseBtn(TrackInfo trackInfo) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "18043")) {
                ipChange.ipc$dispatch("18043", new Object[]{this, trackInfo});
            } else {
                this.closeBtn = trackInfo;
            }
        }
    }

    /**
     * Unlike the other getters, this one can change state: it stores the default in the field
     * rather than only returning it.
     */
    public String getTitle() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "17885")) {
            return (String) ipChange.ipc$dispatch("17885", new Object[]{this});
        }
        // TextUtils.isEmpty is true for both null and "", so a payload with no title or "title":""
        // gets the fixed default; for example, after setTitle(null), getTitle() returns the
        // default and the field keeps it for any later serialization.
        if (TextUtils.isEmpty(this.title)) {
            this.title = "温馨提示";
        }
        return this.title;
    }

    public void setTitle(String str) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "17925")) {
            ipChange.ipc$dispatch("17925", new Object[]{this, str});
        } else {
            // Stores the value as given; an empty value is replaced only on the next getTitle
            // call.
            this.title = str;
        }
    }

    /**
     * No default is applied here, so the result is null when the JSON has no content key.
     */
    public String getContent() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "17861") ? (String) ipChange.ipc$dispatch("17861", new Object[]{this}) : this.content;
    }

    public void setContent(String str) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "17907")) {
            ipChange.ipc$dispatch("17907", new Object[]{this, str});
        } else {
            this.content = str;
        }
    }

    /**
     * Returns the raw bottom tip, null if absent, with no default like the one in getTitle.
     */
    public String getBottomTip() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "17851") ? (String) ipChange.ipc$dispatch("17851", new Object[]{this}) : this.bottomTip;
    }

    public void setBottomTip(String str) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "17900")) {
            ipChange.ipc$dispatch("17900", new Object[]{this, str});
        } else {
            this.bottomTip = str;
        }
    }

    public ButtonModel getPositiveBtn() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "17879") ? (ButtonModel) ipChange.ipc$dispatch("17879", new Object[]{this}) : this.positiveBtn;
    }

    public void setPositiveBtn(ButtonModel buttonModel) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "17918")) {
            ipChange.ipc$dispatch("17918", new Object[]{this, buttonModel});
        } else {
            this.positiveBtn = buttonModel;
        }
    }

    public ButtonModel getNegativeBtn() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "17871") ? (ButtonModel) ipChange.ipc$dispatch("17871", new Object[]{this}) : this.negativeBtn;
    }

    public void setNegativeBtn(ButtonModel buttonModel) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "17913")) {
            ipChange.ipc$dispatch("17913", new Object[]{this, buttonModel});
        } else {
            this.negativeBtn = buttonModel;
        }
    }

    /**
     * The result may be null when the payload has no tracking data, so callers must check it
     * before reaching the four TrackInfo entries.
     */
    public UserTrackMap2 getUserTrackMap() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "17894") ? (UserTrackMap2) ipChange.ipc$dispatch("17894", new Object[]{this}) : this.userTrackMap;
    }

    public void setUserTrackMap(UserTrackMap2 userTrackMap2) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "17927")) {
            ipChange.ipc$dispatch("17927", new Object[]{this, userTrackMap2});
        } else {
            this.userTrackMap = userTrackMap2;
        }
    }
}
