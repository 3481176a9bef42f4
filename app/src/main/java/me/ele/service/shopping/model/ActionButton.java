/*
 * Holds a button description that Gson decodes through its @SerializedName keys, with a nested
 * ForbiddenReason and two enums that map the JSON's string codes to constants. Each accessor first
 * asks AndroidInstantRuntime whether the static $ipChange hook supports the method's key. If it
 * does, the accessor returns whatever ipc$dispatch gives and skips the field. Only text, the two
 * colors and utParams have setters, so action, scheme and reason come from deserialization alone.
 * isCheckable and isReqMedicineAuth derive their flags from action.
 */
package me.ele.service.shopping.model;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

public class ActionButton implements Serializable {
    /**
     * Static, so neither Java serialization nor Gson writes it, and one value is shared by every
     * instance; when it does not support a key, each method falls through to its own body.
     */
    private static transient IpChange $ipChange;
    @SerializedName("action")
    private ActionType action = ActionType.CHECKOUT;
    @SerializedName("background_color")
    private String backgroundColor;
    @SerializedName("forbidden_reason")
    private ForbiddenReason reason;
    @SerializedName("scheme")
    private String scheme;
    @SerializedName("text")
    private String text;
    @SerializedName("text_color")
    private String textColor;
    @SerializedName("ut_params")
    private HashMap<String, String> utParams;

    /**
     * Read-only from Java: its three fields have only getters, so their values come from the
     * forbidden_reason JSON object.
     */
    public static class ForbiddenReason implements Serializable {
        private static transient IpChange $ipChange;
        @SerializedName("content")
        private String content;
        @SerializedName("scheme")
        private String scheme;
        @SerializedName("types")
        private List<RestrictionType> types;

        public String getContent() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "151331")) {
                return (String) ipChange.ipc$dispatch("151331", new Object[]{this});
            }
            return this.content;
        }

        public String getScheme() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "151339")) {
                return (String) ipChange.ipc$dispatch("151339", new Object[]{this});
            }
            return this.scheme;
        }

        public List<RestrictionType> getTypes() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "151343")) {
                return (List) ipChange.ipc$dispatch("151343", new Object[]{this});
            }
            return this.types;
        }
    }

    public enum RestrictionType {
        @SerializedName("1")
        OVERWEIGHT,
        @SerializedName("2")
        FORCE_BUY,
        @SerializedName("3")
        COU_YI_COU,
        @SerializedName("4")
        TYING_ONLY
    }

    /**
     * Wire values are the lowercase strings in the annotations, and MEDICINE_AUTH is read from
     * medicine_authorized, which differs from the constant's name.
     */
    public enum ActionType {
        @SerializedName("checkout")
        CHECKOUT,
        @SerializedName("forbidden")
        FORBIDDEN,
        @SerializedName("medicine_authorized")
        MEDICINE_AUTH,
        @SerializedName("scheme")
        SCHEME
    }

    public void setText(String text) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "151455")) {
            ipChange.ipc$dispatch("151455", new Object[]{this, text});
            return;
        }
        this.text = text;
    }

    public String getText() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "151435")) {
            return (String) ipChange.ipc$dispatch("151435", new Object[]{this});
        }
        return this.text;
    }

    /**
     * True for CHECKOUT and MEDICINE_AUTH, false for FORBIDDEN, SCHEME and a null action; for
     * example, an action decoded from scheme gives false.
     */
    public boolean isCheckable() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "151443")) {
            return ((Boolean) ipChange.ipc$dispatch("151443", new Object[]{this})).booleanValue();
        }
        ActionType actionType = this.action;
        if (actionType == ActionType.CHECKOUT || actionType == ActionType.MEDICINE_AUTH) {
            return true;
        }
        return false;
    }

    public ActionType getAction() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "151419")) {
            return (ActionType) ipChange.ipc$dispatch("151419", new Object[]{this});
        }
        return this.action;
    }

    public String getScheme() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "151429")) {
            return (String) ipChange.ipc$dispatch("151429", new Object[]{this});
        }
        return this.scheme;
    }

    public ForbiddenReason getReason() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "151425")) {
            return (ForbiddenReason) ipChange.ipc$dispatch("151425", new Object[]{this});
        }
        return this.reason;
    }

    /**
     * Narrower than isCheckable because only MEDICINE_AUTH answers true, so a MEDICINE_AUTH button
     * is both checkable and needs auth, while CHECKOUT is only checkable.
     */
    public boolean isReqMedicineAuth() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "151448")) {
            return ((Boolean) ipChange.ipc$dispatch("151448", new Object[]{this})).booleanValue();
        } else if (this.action == ActionType.MEDICINE_AUTH) {
            return true;
        } else {
            return false;
        }
    }

    public String getBackgroundColor() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "151423")) {
            return (String) ipChange.ipc$dispatch("151423", new Object[]{this});
        }
        return this.backgroundColor;
    }

    public String getTextColor() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "151438")) {
            return (String) ipChange.ipc$dispatch("151438", new Object[]{this});
        }
        return this.textColor;
    }

    public void setBackgroundColor(String backgroundColor) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "151452")) {
            ipChange.ipc$dispatch("151452", new Object[]{this, backgroundColor});
            return;
        }
        this.backgroundColor = backgroundColor;
    }

    public void setTextColor(String textColor) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "151462")) {
            ipChange.ipc$dispatch("151462", new Object[]{this, textColor});
            return;
        }
        this.textColor = textColor;
    }

    public HashMap<String, String> getUtParams() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "151441")) {
            return (HashMap) ipChange.ipc$dispatch("151441", new Object[]{this});
        }
        return this.utParams;
    }

    public void setUtParams(HashMap<String, String> utParams) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "151465")) {
            ipChange.ipc$dispatch("151465", new Object[]{this, utParams});
            return;
        }
        this.utParams = utParams;
    }
}
