/*
 * Describes a popup that asks the user to correct an address. It carries a title, detail text, a
 * map image URL, the current Poi2, a list of recommended Poi2 entries, action buttons and tracking
 * data, all read from JSON by Gson through the SerializedName keys. ActionButton pairs a label, a
 * style, an action code and its own tracking data, and isConfirm is the only member that reads the
 * action code. ButtonStyle keeps colors and font style as raw strings, and UserTrack2 maps
 * snake-case tracking keys plus a bizParams map. Any accessor can be rerouted to a patch through
 * the $ipChange hook under its id.
 */
package me.ele.address.entity;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.gson.annotations.SerializedName;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

import me.ele.service.poi.Poi2;

/**
 * Implements only Serializable. The nested ActionButton, ButtonStyle and UserTrack2 classes also
 * implement Serializable, so a popup can be serialized together with them.
 */
public class AddressCorrectPopup implements Serializable {
    // Hot-patch hook; when a patch supports a method, the call is dispatched to it.
    private static transient IpChange $ipChange;
    @SerializedName("actionButtonList")
    private List<ActionButton> actionButtonList;
    /**
     * Gson keeps the JSON array order. An absent key leaves this null rather than empty, so
     * callers that iterate it must check for null.
     */
    @SerializedName("recommendPoiList")
    private List<Poi2> recommendPoiList;
    /**
     * There is a getter but no setter here; the value arrives from the currentPoi key when Gson
     * deserializes.
     */
    @SerializedName("currentPoi")
    private Poi2 currentPoi;
    @SerializedName("detail")
    private String detail;
    @SerializedName("mapImageUrl")
    private String mapImageUrl;
    /**
     * ActionButton's tracking field uses the same JSON key and the same UserTrack2 type, so
     * popup-level and button-level tracking parse the same way.
     */
    @SerializedName("userTrack")
    private UserTrack2 userTrack;
    @SerializedName("title")
    private String title;

    static {
        ReportUtil.addClassCallTime(-1882476579);
        ReportUtil.addClassCallTime(1028243835);
    }

    /**
     * Despite the name, this returns the UserTrack2 object, not a Map. The map of extra values
     * sits inside it and is reached through getBizParams.
     */
    public UserTrack2 getUserTrackMap() {
        IpChange change = $ipChange;
        if (!AndroidInstantRuntime.support(change, "105633")) {
            return userTrack;
        } else {
            return (UserTrack2) change.ipc$dispatch("105633", new Object[]{this});
        }
    }

    public Poi2 getCurrentPoi() {
        IpChange change = $ipChange;
        if (!AndroidInstantRuntime.support(change, "105603")) {
            return currentPoi;
        } else {
            return (Poi2) change.ipc$dispatch("105603", new Object[]{this});
        }
    }

    public String getMapImageUrl() {
        IpChange change = $ipChange;
        if (!AndroidInstantRuntime.support(change, "105618")) {
            return mapImageUrl;
        } else {
            return (String) change.ipc$dispatch("105618", new Object[]{this});
        }
    }

    public void setMapImageUrl(String mapImageUrl) {
        IpChange change = $ipChange;
        if (!AndroidInstantRuntime.support(change, "105656")) {
            this.mapImageUrl = mapImageUrl;
        } else {
            change.ipc$dispatch("105656", new Object[]{this, mapImageUrl});
        }
    }

    public String getDetail() {
        IpChange change = $ipChange;
        if (!AndroidInstantRuntime.support(change, "105609")) {
            return detail;
        } else {
            return (String) change.ipc$dispatch("105609", new Object[]{this});
        }
    }

    public void setDetail(String detail) {
        IpChange change = $ipChange;
        if (!AndroidInstantRuntime.support(change, "105649")) {
            this.detail = detail;
        } else {
            change.ipc$dispatch("105649", new Object[]{this, detail});
        }
    }

    public String getTitle() {
        IpChange change = $ipChange;
        if (!AndroidInstantRuntime.support(change, "105629")) {
            return title;
        } else {
            return (String) change.ipc$dispatch("105629", new Object[]{this});
        }
    }

    public void setTitle(String title) {
        IpChange change = $ipChange;
        if (!AndroidInstantRuntime.support(change, "105662")) {
            this.title = title;
        } else {
            change.ipc$dispatch("105662", new Object[]{this, title});
        }
    }

    /**
     * Returns the stored list itself, not a copy, so callers that add or remove buttons change
     * this popup.
     */
    public List<ActionButton> getActionButtonList() {
        IpChange change = $ipChange;
        if (!AndroidInstantRuntime.support(change, "105590")) {
            return actionButtonList;
        } else {
            return (List<ActionButton>) change.ipc$dispatch("105590", new Object[]{this});
        }
    }

    public void setActionButtonList(List<ActionButton> actionButtonList) {
        IpChange change = $ipChange;
        if (!AndroidInstantRuntime.support(change, "105641")) {
            this.actionButtonList = actionButtonList;
        } else {
            change.ipc$dispatch("105641", new Object[]{this, actionButtonList});
        }
    }

    public List<Poi2> getRecommendPoiList() {
        IpChange change = $ipChange;
        if (!AndroidInstantRuntime.support(change, "105627")) {
            return recommendPoiList;
        } else {
            return (List<Poi2>) change.ipc$dispatch("105627", new Object[]{this});
        }
    }

    public void setRecommendPoiList(List<Poi2> recommendPoiList) {
        IpChange change = $ipChange;
        if (!AndroidInstantRuntime.support(change, "105660")) {
            this.recommendPoiList = recommendPoiList;
        } else {
            change.ipc$dispatch("105660", new Object[]{this, recommendPoiList});
        }
    }

    /**
     * One entry of actionButtonList; the buttons keep the order they have in the JSON array.
     */
    public static class ActionButton implements Serializable {
        private static transient IpChange $ipChange;

        @SerializedName("btnStyle")
        private ButtonStyle btnStyle;
        @SerializedName("btnText")
        private String btnText;
        @SerializedName("userTrack")
        private UserTrack2 userTrack;
        /**
         * Has no getter or setter; only isConfirm reads it.
         */
        @SerializedName("btnActionCode")
        private String btnActionCode;

        static {
            ReportUtil.addClassCallTime(811314461);
            ReportUtil.addClassCallTime(1028243835);
        }

        /**
         * Returns this button's own tracking data, which is separate from the popup-level object
         * returned by the outer getUserTrackMap.
         */
        public UserTrack2 getUserTrackMap() {
            IpChange change = $ipChange;
            if (!AndroidInstantRuntime.support(change, "105563")) {
                return userTrack;
            } else {
                return (UserTrack2) change.ipc$dispatch("105563", new Object[]{this});
            }
        }

        /**
         * Putting the literal on the left means a null or missing btnActionCode yields false
         * instead of throwing. For example, "confirm" gives true, while "Confirm" or "cancel"
         * gives false because equals is case-sensitive.
         */
        public boolean isConfirm() {
            IpChange change = $ipChange;
            if (!AndroidInstantRuntime.support(change, "105570")) {
                return "confirm".equals(btnActionCode);
            } else {
                // The patched result comes back as an Object and is unboxed from Boolean.
                return ((Boolean) change.ipc$dispatch("105570", new Object[]{this})).booleanValue();
            }
        }

        public ButtonStyle getBtnStyle() {
            IpChange change = $ipChange;
            if (!AndroidInstantRuntime.support(change, "105555")) {
                return btnStyle;
            } else {
                return (ButtonStyle) change.ipc$dispatch("105555", new Object[]{this});
            }
        }

        public void setBtnStyle(ButtonStyle btnStyle) {
            IpChange change = $ipChange;
            if (!AndroidInstantRuntime.support(change, "105572")) {
                this.btnStyle = btnStyle;
            } else {
                change.ipc$dispatch("105572", new Object[]{this, btnStyle});
            }
        }

        public String getBtnText() {
            IpChange change = $ipChange;
            if (!AndroidInstantRuntime.support(change, "105560")) {
                return btnText;
            } else {
                return (String) change.ipc$dispatch("105560", new Object[]{this});
            }
        }

        public void setBtnText(String btnText) {
            IpChange change = $ipChange;
            if (!AndroidInstantRuntime.support(change, "105579")) {
                this.btnText = btnText;
            } else {
                change.ipc$dispatch("105579", new Object[]{this, btnText});
            }
        }

        /**
         * The colors and font style stay as raw strings exactly as the JSON supplies them. Nothing
         * here parses or validates them, so code that applies them must cope with null or
         * malformed values.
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

            static {
                ReportUtil.addClassCallTime(-883755444);
                ReportUtil.addClassCallTime(1028243835);
            }

            /**
             * Has a getter but no setter, unlike the three color fields.
             */
            public String getFontStyle() {
                IpChange change = $ipChange;
                if (!AndroidInstantRuntime.support(change, "105697")) {
                    return fontStyle;
                } else {
                    return (String) change.ipc$dispatch("105697", new Object[]{this});
                }
            }

            public String getBackgroundColor() {
                IpChange change = $ipChange;
                if (!AndroidInstantRuntime.support(change, "105680")) {
                    return backgroundColor;
                } else {
                    return (String) change.ipc$dispatch("105680", new Object[]{this});
                }
            }

            public void setBackgroundColor(String backgroundColor) {
                IpChange change = $ipChange;
                if (!AndroidInstantRuntime.support(change, "105710")) {
                    this.backgroundColor = backgroundColor;
                } else {
                    change.ipc$dispatch("105710", new Object[]{this, backgroundColor});
                }
            }

            public String getBorderColor() {
                IpChange change = $ipChange;
                if (!AndroidInstantRuntime.support(change, "105692")) {
                    return borderColor;
                } else {
                    return (String) change.ipc$dispatch("105692", new Object[]{this});
                }
            }

            public void setBorderColor(String borderColor) {
                IpChange change = $ipChange;
                if (!AndroidInstantRuntime.support(change, "105716")) {
                    this.borderColor = borderColor;
                } else {
                    change.ipc$dispatch("105716", new Object[]{this, borderColor});
                }
            }

            public String getTextColor() {
                IpChange change = $ipChange;
                if (!AndroidInstantRuntime.support(change, "105703")) {
                    return textColor;
                } else {
                    return (String) change.ipc$dispatch("105703", new Object[]{this});
                }
            }

            public void setTextColor(String textColor) {
                IpChange change = $ipChange;
                if (!AndroidInstantRuntime.support(change, "105724")) {
                    this.textColor = textColor;
                } else {
                    change.ipc$dispatch("105724", new Object[]{this, textColor});
                }
            }
        }
    }

    /**
     * SerializedName maps the snake-case JSON keys control_name, spm_d, spm_c and exposure_name
     * onto camel-case fields. The class offers only getters, so its values come from
     * deserialization.
     */
    public static class UserTrack2 implements Serializable {
        private static transient IpChange $ipChange;
        @SerializedName("control_name")
        private String controlName;
        @SerializedName("spm_d")
        private String spmD;
        @SerializedName("spm_c")
        private String spmC;
        @SerializedName("exposure_name")
        private String exposureName;
        /**
         * Package-private rather than private, unlike the other fields, so code in
         * me.ele.address.entity can read or replace the map without going through the getter.
         */
        @SerializedName("bizParams")
        Map<String, String> bizParams;

        static {
            ReportUtil.addClassCallTime(-41154941);
            ReportUtil.addClassCallTime(1028243835);
        }

        public String getExposureName() {
            IpChange change = $ipChange;
            if (!AndroidInstantRuntime.support(change, "105751")) {
                return exposureName;
            } else {
                return (String) change.ipc$dispatch("105751", new Object[]{this});
            }
        }

        public String getControlName() {
            IpChange change = $ipChange;
            if (!AndroidInstantRuntime.support(change, "105749")) {
                return controlName;
            } else {
                return (String) change.ipc$dispatch("105749", new Object[]{this});
            }
        }

        public String getSpmC() {
            IpChange change = $ipChange;
            if (!AndroidInstantRuntime.support(change, "105758")) {
                return spmC;
            } else {
                return (String) change.ipc$dispatch("105758", new Object[]{this});
            }
        }

        public String getSpmD() {
            IpChange change = $ipChange;
            if (!AndroidInstantRuntime.support(change, "105762")) {
                return spmD;
            } else {
                return (String) change.ipc$dispatch("105762", new Object[]{this});
            }
        }

        /**
         * Returns the stored map itself, not a copy. A missing bizParams key leaves it null.
         */
        public Map<String, String> getBizParams() {
            IpChange change = $ipChange;
            if (!AndroidInstantRuntime.support(change, "105742")) {
                return bizParams;
            } else {
                return (Map<String, String>) change.ipc$dispatch("105742", new Object[]{this});
            }
        }
    }

}
