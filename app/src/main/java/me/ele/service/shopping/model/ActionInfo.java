/*
 * Holds one action parsed by Gson from JSON: the kind of action, its label text, scheme, colours,
 * tracking parameters and, when the action is blocked, a reason. Each accessor first asks the
 * static $ipChange hook whether it supports that method's key; if so, the call is forwarded with
 * this and any argument, and the hook's result is returned. Otherwise the field is read or written
 * directly. No other state is shared between instances, and only text, both colours and utParams
 * can be changed after parsing.
 */
package me.ele.service.shopping.model;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.gson.annotations.SerializedName;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

public class ActionInfo implements Serializable {
    /**
     * Static and transient, so it is shared by all instances and never serialized; when it
     * supports a method's key, that method's own body is skipped.
     */
    private static transient IpChange $ipChange;

    public static enum ActionType {
        @SerializedName("checkout")
        CHECKOUT,
        @SerializedName("forbidden")
        FORBIDDEN,
        @SerializedName("medicine_authorized")
        MEDICINE_AUTH,
        @SerializedName("scheme")
        SCHEME,
    }

    /**
     * Encoded in JSON as quoted digit strings, so "3" parses to COU_YI_COU and "4" to TYING_ONLY.
     */
    public static enum TyingType {
        @SerializedName("1")
        OVERWEIGHT,
        @SerializedName("2")
        FORCE_BUY,
        @SerializedName("3")
        COU_YI_COU,
        @SerializedName("4")
        TYING_ONLY,
    }

    /**
     * Describes why an action is blocked: a message, a scheme and the tying types that apply. It
     * has no setters, so its values come only from deserialization.
     */
    public static class ForbiddenReason implements Serializable {
        private static transient IpChange $ipChange;
        @SerializedName("content")
        private String content;
        @SerializedName("scheme")
        private String scheme;
        @SerializedName("types")
        private List<TyingType> types;

        static {
            // Reports the class load to ReportUtil with two fixed codes; the second code is the
            // same in every model class here.
            ReportUtil.addClassCallTime(-1079736310);
            ReportUtil.addClassCallTime(1028243835);
        }

        public String getContent() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "60933")) {
                return (String) change.ipc$dispatch("60933", new Object[]{this});
            }
            return content;
        }

        public String getScheme() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "60938")) {
                return (String) change.ipc$dispatch("60938", new Object[]{this});
            }
            return scheme;
        }

        /**
         * Returns the parsed list itself, not a copy, and null when the JSON has no "types" key.
         */
        public List<TyingType> getTypes() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "60940")) {
                return (List) change.ipc$dispatch("60940", new Object[]{this});
            }
            return types;
        }
    }

    @SerializedName("action")
    private ActionType action = ActionType.CHECKOUT;
    @SerializedName("text")
    private String text;
    @SerializedName("scheme")
    private String scheme;
    @SerializedName("forbidden_reason")
    private ForbiddenReason reason;
    @SerializedName("background_color")
    private String backgroundColor;
    @SerializedName("text_color")
    private String textColor;
    /**
     * Declared as HashMap rather than Map, so Gson builds a HashMap and callers get that exact
     * type back.
     */
    @SerializedName("ut_params")
    private HashMap<String, String> utParams;

    static {
        ReportUtil.addClassCallTime(1125688113);
        ReportUtil.addClassCallTime(1028243835);
    }

    /**
     * Overrides the parsed label, e.g. so a caller can relabel the button locally.
     */
    public void setText(String text) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "61101")) {
            change.ipc$dispatch("61101", new Object[]{this, text});
            return;
        }
        this.text = text;
    }

    public String getText() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "61051")) {
            return (String) change.ipc$dispatch("61051", new Object[]{this});
        }
        return text;
    }

    /**
     * True for CHECKOUT and MEDICINE_AUTH and false for FORBIDDEN, SCHEME or a null action. A
     * medicine action is therefore both checkable and reported by isReqMedicineAuth.
     */
    public boolean isCheckable() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "61080")) {
            return (Boolean) change.ipc$dispatch("61080", new Object[]{this});
        }
        return action == ActionType.CHECKOUT || action == ActionType.MEDICINE_AUTH;
    }

    public ActionType getAction() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "61028")) {
            return (ActionType) change.ipc$dispatch("61028", new Object[]{this});
        }
        return action;
    }

    public String getScheme() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "61047")) {
            return (String) change.ipc$dispatch("61047", new Object[]{this});
        }
        return scheme;
    }

    public ForbiddenReason getReason() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "61042")) {
            return (ForbiddenReason) change.ipc$dispatch("61042", new Object[]{this});
        }
        return reason;
    }

    /**
     * Narrower than isCheckable: only MEDICINE_AUTH returns true, so a CHECKOUT action is
     * checkable without needing authorization.
     */
    public boolean isReqMedicineAuth() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "61091")) {
            return (Boolean) change.ipc$dispatch("61091", new Object[]{this});
        }
        return action == ActionType.MEDICINE_AUTH;
    }

    public String getBackgroundColor() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "61037")) {
            return (String) change.ipc$dispatch("61037", new Object[]{this});
        }
        return backgroundColor;
    }

    public String getTextColor() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "61059")) {
            return (String) change.ipc$dispatch("61059", new Object[]{this});
        }
        return textColor;
    }

    /**
     * Colours are stored as raw strings with no parsing or format check.
     */
    public void setBackgroundColor(String backgroundColor) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "61095")) {
            change.ipc$dispatch("61095", new Object[]{this, backgroundColor});
            return;
        }
        this.backgroundColor = backgroundColor;
    }

    public void setTextColor(String textColor) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "61110")) {
            change.ipc$dispatch("61110", new Object[]{this, textColor});
            return;
        }
        this.textColor = textColor;
    }

    public HashMap<String, String> getUtParams() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "61071")) {
            return (HashMap) change.ipc$dispatch("61071", new Object[]{this});
        }
        return utParams;
    }

    /**
     * Stores the given map by reference, so later changes to it by the caller show through
     * getUtParams.
     */
    public void setUtParams(HashMap<String, String> utParams) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "61116")) {
            change.ipc$dispatch("61116", new Object[]{this, utParams});
            return;
        }
        this.utParams = utParams;
    }
}
