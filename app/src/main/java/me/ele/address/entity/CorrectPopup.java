/*
 * Models an address-correction popup that Gson builds from JSON: a title, detail text, a map image
 * URL, the current Poi2, a list of recommended Poi2 entries, tracking parameters and a list of
 * buttons. Each PopupButton holds an action code, a label, tracking parameters and a ButtonStyle
 * whose colors and font style are strings. The outer class and both nested classes each keep their
 * own static $ipChange. Every accessor forwards to ipc$dispatch when AndroidInstantRuntime.support
 * accepts its key, and falls back to the field otherwise. isConfirm is the only method that
 * computes anything, testing a button's action code.
 */
package me.ele.address.entity;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

import me.ele.service.address2.Poi2;

public class CorrectPopup implements Serializable {
    /**
     * Shared by all CorrectPopup instances; the nested ButtonStyle and PopupButton classes do not
     * use it and declare their own.
     */
    private static transient IpChange $ipChange;

    /**
     * Null when the JSON has no actionButtonList; otherwise the buttons keep the order of the JSON
     * array.
     */
    @SerializedName("actionButtonList")
    private List<PopupButton> actionButtonList;

    /**
     * currentPoi and recommendPoiList are bound from separate keys: the first is a single object,
     * the second an array.
     */
    @SerializedName("currentPoi")
    private Poi2 currentPoi;

    @SerializedName("detail")
    private String detail;

    @SerializedName("mapImageUrl")
    private String mapImageUrl;

    @SerializedName("recommendPoiList")
    private List<Poi2> recommendPoiList;

    @SerializedName("title")
    private String title;

    /**
     * Tracking data for the popup itself; each PopupButton carries a separate TrackParams under
     * the same userTrack key inside its own button object.
     */
    @SerializedName("userTrack")
    private TrackParams userTrack;

    /**
     * Holds a button's colors and font style exactly as the strings from the JSON; nothing here
     * parses them, so any conversion is left to the code that reads them.
     */
    public static class ButtonStyle implements Serializable {
        private static transient IpChange $ipChange;

        @SerializedName("backgroundColor")
        private String backgroundColor;

        @SerializedName("borderColor")
        private String borderColor;

        @SerializedName("fontStyle")
        private String fontStyle;

        @SerializedName("textColor")
        private String textColor;

        /**
         * Each ButtonStyle getter returns null for a value the JSON omitted.
         */
        public String getBackgroundColor() {
            if (AndroidInstantRuntime.support($ipChange, "90037")) {
                return (String) $ipChange.ipc$dispatch("90037", new Object[]{this});
            }
            return this.backgroundColor;
        }

        public void setBackgroundColor(String str) {
            if (AndroidInstantRuntime.support($ipChange, "90055")) {
                $ipChange.ipc$dispatch("90055", new Object[]{this, str});
                // When the call is dispatched, this return skips the plain assignment below; this
                // early-return form behaves the same as the else branch used in the outer class.
                return;
            }
            this.backgroundColor = str;
        }

        public String getBorderColor() {
            if (AndroidInstantRuntime.support($ipChange, "90044")) {
                return (String) $ipChange.ipc$dispatch("90044", new Object[]{this});
            }
            return this.borderColor;
        }

        public void setBorderColor(String str) {
            if (AndroidInstantRuntime.support($ipChange, "90058")) {
                $ipChange.ipc$dispatch("90058", new Object[]{this, str});
                return;
            }
            this.borderColor = str;
        }

        public String getTextColor() {
            if (AndroidInstantRuntime.support($ipChange, "90052")) {
                return (String) $ipChange.ipc$dispatch("90052", new Object[]{this});
            }
            return this.textColor;
        }

        public void setTextColor(String str) {
            if (AndroidInstantRuntime.support($ipChange, "90067")) {
                $ipChange.ipc$dispatch("90067", new Object[]{this, str});
                return;
            }
            this.textColor = str;
        }

        public String getFontStyle() {
            if (AndroidInstantRuntime.support($ipChange, "90050")) {
                return (String) $ipChange.ipc$dispatch("90050", new Object[]{this});
            }
            return this.fontStyle;
        }

        public void setFontStyle(String str) {
            if (AndroidInstantRuntime.support($ipChange, "90061")) {
                $ipChange.ipc$dispatch("90061", new Object[]{this, str});
                return;
            }
            this.fontStyle = str;
        }
    }

    /**
     * One action button of the popup: only its action code is interpreted, through isConfirm,
     * while text, style and tracking data are handed out as given.
     */
    public static class PopupButton implements Serializable {
        private static transient IpChange $ipChange;

        /**
         * The Java field name differs from the JSON key btnActionCode, so the annotation must stay
         * when the field is renamed.
         */
        @SerializedName("btnActionCode")
        private String buttonActionCode;

        /**
         * Null when the button object has no btnStyle, so callers of getButtonStyle must handle a
         * missing style.
         */
        @SerializedName("btnStyle")
        private ButtonStyle buttonStyle;

        @SerializedName("btnText")
        private String buttonText;

        @SerializedName("userTrack")
        private TrackParams userTrack;

        /**
         * Returns the raw action code; isConfirm is the helper that interprets it.
         */
        public String getButtonActionCode() {
            if (AndroidInstantRuntime.support($ipChange, "89913")) {
                return (String) $ipChange.ipc$dispatch("89913", new Object[]{this});
            }
            return this.buttonActionCode;
        }

        public void setButtonActionCode(String str) {
            if (AndroidInstantRuntime.support($ipChange, "89939")) {
                $ipChange.ipc$dispatch("89939", new Object[]{this, str});
                return;
            }
            this.buttonActionCode = str;
        }

        public ButtonStyle getButtonStyle() {
            if (AndroidInstantRuntime.support($ipChange, "89917")) {
                return (ButtonStyle) $ipChange.ipc$dispatch("89917", new Object[]{this});
            }
            return this.buttonStyle;
        }

        public void setButtonStyle(ButtonStyle buttonStyle) {
            if (AndroidInstantRuntime.support($ipChange, "89943")) {
                $ipChange.ipc$dispatch("89943", new Object[]{this, buttonStyle});
                return;
            }
            this.buttonStyle = buttonStyle;
        }

        public String getButtonText() {
            if (AndroidInstantRuntime.support($ipChange, "89927")) {
                return (String) $ipChange.ipc$dispatch("89927", new Object[]{this});
            }
            return this.buttonText;
        }

        public void setButtonText(String str) {
            if (AndroidInstantRuntime.support($ipChange, "89946")) {
                $ipChange.ipc$dispatch("89946", new Object[]{this, str});
                return;
            }
            this.buttonText = str;
        }

        public TrackParams getUserTrack() {
            if (AndroidInstantRuntime.support($ipChange, "89931")) {
                return (TrackParams) $ipChange.ipc$dispatch("89931", new Object[]{this});
            }
            return this.userTrack;
        }

        /**
         * Replaces this button's tracking data only; the popup-level userTrack is left as it is.
         */
        public void setUserTrack(TrackParams trackParams) {
            if (AndroidInstantRuntime.support($ipChange, "89947")) {
                $ipChange.ipc$dispatch("89947", new Object[]{this, trackParams});
                return;
            }
            this.userTrack = trackParams;
        }

        /**
         * True only when buttonActionCode is exactly the lowercase string confirm. Calling equals
         * on the literal makes a null code give false instead of throwing. For example, "confirm"
         * gives true, while "Confirm" or null give false.
         */
        public boolean isConfirm() {
            if (AndroidInstantRuntime.support($ipChange, "89934")) {
                return ((Boolean) $ipChange.ipc$dispatch("89934", new Object[]{this})).booleanValue();
            }
            return "confirm".equals(this.buttonActionCode);
        }
    }

    /**
     * Title and detail are plain strings as received, and are null when their keys are absent.
     */
    public String getTitle() {
        if (AndroidInstantRuntime.support($ipChange, "89987")) {
            return (String) $ipChange.ipc$dispatch("89987", new Object[]{this});
        }
        return this.title;
    }

    public void setTitle(String str) {
        if (AndroidInstantRuntime.support($ipChange, "90015")) {
            $ipChange.ipc$dispatch("90015", new Object[]{this, str});
        } else {
            this.title = str;
        }
    }

    public String getDetail() {
        if (AndroidInstantRuntime.support($ipChange, "89972")) {
            return (String) $ipChange.ipc$dispatch("89972", new Object[]{this});
        }
        return this.detail;
    }

    public void setDetail(String str) {
        if (AndroidInstantRuntime.support($ipChange, "90004")) {
            $ipChange.ipc$dispatch("90004", new Object[]{this, str});
        } else {
            this.detail = str;
        }
    }

    /**
     * mapImageUrl is only stored; nothing here loads or checks the URL.
     */
    public String getMapImageUrl() {
        if (AndroidInstantRuntime.support($ipChange, "89976")) {
            return (String) $ipChange.ipc$dispatch("89976", new Object[]{this});
        }
        return this.mapImageUrl;
    }

    public void setMapImageUrl(String str) {
        if (AndroidInstantRuntime.support($ipChange, "90008")) {
            $ipChange.ipc$dispatch("90008", new Object[]{this, str});
        } else {
            this.mapImageUrl = str;
        }
    }

    /**
     * Returns the stored list itself, so changes a caller makes to it are seen by this popup.
     */
    public List<PopupButton> getActionButtonList() {
        if (AndroidInstantRuntime.support($ipChange, "89959")) {
            return (List) $ipChange.ipc$dispatch("89959", new Object[]{this});
        }
        return this.actionButtonList;
    }

    public void setActionButtonList(List<PopupButton> list) {
        if (AndroidInstantRuntime.support($ipChange, "89995")) {
            $ipChange.ipc$dispatch("89995", new Object[]{this, list});
        } else {
            this.actionButtonList = list;
        }
    }

    public Poi2 getCurrentPoi() {
        if (AndroidInstantRuntime.support($ipChange, "89967")) {
            return (Poi2) $ipChange.ipc$dispatch("89967", new Object[]{this});
        }
        return this.currentPoi;
    }

    public void setCurrentPoi(Poi2 poi2) {
        if (AndroidInstantRuntime.support($ipChange, "90001")) {
            $ipChange.ipc$dispatch("90001", new Object[]{this, poi2});
        } else {
            this.currentPoi = poi2;
        }
    }

    /**
     * Like getActionButtonList, this hands back the stored reference, or null if recommendPoiList
     * was absent.
     */
    public List<Poi2> getRecommendPoiList() {
        if (AndroidInstantRuntime.support($ipChange, "89983")) {
            return (List) $ipChange.ipc$dispatch("89983", new Object[]{this});
        }
        return this.recommendPoiList;
    }

    public void setRecommendPoiList(List<Poi2> list) {
        if (AndroidInstantRuntime.support($ipChange, "90011")) {
            $ipChange.ipc$dispatch("90011", new Object[]{this, list});
        } else {
            this.recommendPoiList = list;
        }
    }

    public TrackParams getUserTrack() {
        if (AndroidInstantRuntime.support($ipChange, "89992")) {
            return (TrackParams) $ipChange.ipc$dispatch("89992", new Object[]{this});
        }
        return this.userTrack;
    }

    /**
     * Sets the popup-level tracking data, independent of any button's userTrack.
     */
    public void setUserTrack(TrackParams trackParams) {
        if (AndroidInstantRuntime.support($ipChange, "90016")) {
            $ipChange.ipc$dispatch("90016", new Object[]{this, trackParams});
        } else {
            this.userTrack = trackParams;
        }
    }
}
