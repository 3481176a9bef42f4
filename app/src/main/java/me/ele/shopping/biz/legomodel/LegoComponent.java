/*
 * Holds one server-described component, decoded by Gson or fastjson through the paired key
 * annotations on each field. The raw fields stay public for the parsers, while the getters turn
 * absent data into safe defaults: empty strings for ids and URLs, a fresh empty map for extra, and
 * false for the action flags. Nested UserTrack carries tracking identifiers and a typed bizParams
 * payload, plus an optional RealtimeTrack whose bizParams is a plain string map. LegoAction
 * carries the target URL and two integer flags that count as set only when equal to 1. Every
 * method first offers the call to the $ipChange hook before running its own body.
 */
package me.ele.shopping.biz.legomodel;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.annotation.JSONField;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

import me.ele.base.utils.StringUtils2;

/**
 * T is the type that content decodes into and P is the type of userTrack.bizParams, so
 * getBizParams is typed by the caller's choice of P.
 */
public class LegoComponent<T, P> {

    /**
     * Hook checked at the start of every method; while it is unset or does not support a key, the
     * plain body runs.
     */
    private static transient IpChange $ipChange;

    /**
     * Stays null when the key is missing from the JSON; getActivityId hides that by returning an
     * empty string.
     */
    @SerializedName("activityId")
    @JSONField(name = "activityId")
    public String activityId;

    @SerializedName("action")
    @JSONField(name = "action")
    public LegoAction action;

    /**
     * Filled from the JSON key "id", not "componentId", which matters when building payloads by
     * hand.
     */
    @SerializedName("id")
    @JSONField(name = "id")
    public String componentId;

    @SerializedName("content")
    @JSONField(name = "content")
    public T content;

    /**
     * May be null after parsing; read it through getExtra to avoid null checks.
     */
    @SerializedName("extra")
    @JSONField(name = "extra")
    public Map<String, Object> extra;

    @SerializedName("userTrack")
    @JSONField(name = "userTrack")
    public UserTrack<P> userTrack;

    /**
     * On a null extra this returns a new HashMap that is not stored back, so entries put into it
     * are lost and the next call yields another empty map.
     */
    public Map<String, Object> getExtra() {
        Map<String, Object> map;
        IpChange ipChange = $ipChange;
        // Forwards to the hook when it supports this key, and casts its result back to a map.
        if (AndroidInstantRuntime.support(ipChange, "51304")) {
            return (Map) ipChange.ipc$dispatch("51304", new Object[]{this});
        }
        Map<String, Object> map2 = this.extra;
        if (map2 != null) {
            map = map2;
        } else {
            map = new HashMap<>();
        }
        return map;
    }

    public void setActivityId(String activityId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "51349")) {
            ipChange.ipc$dispatch("51349", new Object[]{this, activityId});
            return;
        }
        this.activityId = activityId;
    }

    public void setComponentId(String componentId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "51355")) {
            ipChange.ipc$dispatch("51355", new Object[]{this, componentId});
            return;
        }
        this.componentId = componentId;
    }

    public LegoAction getAction() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "51281")) {
            return (LegoAction) ipChange.ipc$dispatch("51281", new Object[]{this});
        }
        return this.action;
    }

    public void setAction(LegoAction action) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "51345")) {
            ipChange.ipc$dispatch("51345", new Object[]{this, action});
            return;
        }
        this.action = action;
    }

    public UserTrack<P> getUserTrack() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "51325")) {
            return (UserTrack) ipChange.ipc$dispatch("51325", new Object[]{this});
        }
        return this.userTrack;
    }

    public void setUserTrack(UserTrack<P> userTrack) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "51363")) {
            ipChange.ipc$dispatch("51363", new Object[]{this, userTrack});
            return;
        }
        this.userTrack = userTrack;
    }

    public String getActivityId() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "51286")) {
            return (String) ipChange.ipc$dispatch("51286", new Object[]{this});
        }
        // A missing activityId comes back as "" rather than null.
        return StringUtils2.nullToEmpty(this.activityId);
    }

    public String getComponentId() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "51311")) {
            return (String) ipChange.ipc$dispatch("51311", new Object[]{this});
        }
        // Same null-to-empty rule as getActivityId, applied to the "id" field.
        return StringUtils2.nullToEmpty(this.componentId);
    }

    /**
     * Returns null when the JSON had no content or it failed to decode; hasContent answers the
     * same question without a cast.
     */
    @Nullable
    public T getContent() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "51297")) {
            return (T) ipChange.ipc$dispatch("51297", new Object[]{this});
        }
        return this.content;
    }

    /**
     * True exactly when getContent would return non-null, apart from the hook path.
     */
    public boolean hasContent() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "51334")) {
            return ((Boolean) ipChange.ipc$dispatch("51334", new Object[]{this})).booleanValue();
        } else if (this.content != null) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Reads through the userTrack field directly, so a missing userTrack and a missing bizParams
     * both give null.
     */
    @Nullable
    public P getBizParams() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "51291")) {
            return (P) ipChange.ipc$dispatch("51291", new Object[]{this});
        } else if (this.userTrack != null) {
            return this.userTrack.bizParams;
        } else {
            return null;
        }
    }

    /**
     * True only when both userTrack and its bizParams are present; a caller can check this before
     * using getBizParams without a further null test.
     */
    public boolean hasBizParams() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "51328")) {
            return ((Boolean) ipChange.ipc$dispatch("51328", new Object[]{this})).booleanValue();
        } else if (this.userTrack == null || this.userTrack.bizParams == null) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * A missing action gives ""; otherwise the action's URL, which LegoAction.getTargetUrl already
     * turns from null into "".
     */
    public String getActionUrl() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "51317")) {
            return (String) ipChange.ipc$dispatch("51317", new Object[]{this});
        } else if (this.action != null) {
            return StringUtils2.nullToEmpty(this.action.getTargetUrl());
        } else {
            return "";
        }
    }

    /**
     * False when there is no action; otherwise it follows LegoAction.isBindTaobao, so bindTaobao 1
     * gives true and 0 or 2 give false.
     */
    public boolean isBindTaobao() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "51339")) {
            return ((Boolean) ipChange.ipc$dispatch("51339", new Object[]{this})).booleanValue();
        } else if (this.action == null || !this.action.isBindTaobao()) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Same shape as isBindTaobao, using the login flag: no action or a loginFlag other than 1
     * gives false.
     */
    public boolean isLoginRequired() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "51344")) {
            return ((Boolean) ipChange.ipc$dispatch("51344", new Object[]{this})).booleanValue();
        } else if (this.action == null || !this.action.isLogin()) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Tracking data attached to a component or section; P types only bizParams, and every other
     * field is a nullable string or nested object.
     */
    public static class UserTrack<P> {

        private static transient IpChange $ipChange;

        /**
         * The JSON keys are snake_case, so Java names differ from wire names here and on the
         * fields below.
         */
        @SerializedName("spm_c")
        @JSONField(name = "spm_c")
        public String spmC;

        @SerializedName("spm_d")
        @JSONField(name = "spm_d")
        public String spmD;

        @SerializedName("ubt_expose_id")
        @JSONField(name = "ubt_expose_id")
        public String ubtExposeId;

        @SerializedName("ubt_click_id")
        @JSONField(name = "ubt_click_id")
        public String ubtClickId;

        @SerializedName("exposure_name")
        @JSONField(name = "exposure_name")
        public String exposureName;

        @SerializedName("control_name")
        @JSONField(name = "control_name")
        public String controlName;

        /**
         * Typed by the caller's P, unlike RealtimeTrack.bizParams, which is always a
         * string-to-string map.
         */
        @SerializedName("bizParams")
        @JSONField(name = "bizParams")
        public P bizParams;

        /**
         * Optional nested block from "realtime_track"; its getter returns null when the key was
         * absent.
         */
        @SerializedName("realtime_track")
        @JSONField(name = "realtime_track")
        public RealtimeTrack realtimeTrack;

        public String getSpmC() {
            IpChange ipChange = $ipChange;
            // One-line form of the same hook check: the hook's result when supported, else the raw
            // field with no null-to-empty conversion.
            return AndroidInstantRuntime.support(ipChange, "51169") ? (String) ipChange.ipc$dispatch("51169", new Object[]{this}) : this.spmC;
        }

        public void setSpmC(String spmC) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "51231")) {
                ipChange.ipc$dispatch("51231", new Object[]{this, spmC});
                return;
            }
            this.spmC = spmC;
        }

        public String getSpmD() {
            IpChange ipChange = $ipChange;
            return AndroidInstantRuntime.support(ipChange, "51180") ? (String) ipChange.ipc$dispatch("51180", new Object[]{this}) : this.spmD;
        }

        public void setSpmD(String spmD) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "51233")) {
                ipChange.ipc$dispatch("51233", new Object[]{this, spmD});
                return;
            }
            this.spmD = spmD;
        }

        public String getUbtExposeId() {
            IpChange ipChange = $ipChange;
            return AndroidInstantRuntime.support(ipChange, "51197") ? (String) ipChange.ipc$dispatch("51197", new Object[]{this}) : this.ubtExposeId;
        }

        public void setUbtExposeId(String ubtExposeId) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "51242")) {
                ipChange.ipc$dispatch("51242", new Object[]{this, ubtExposeId});
                return;
            }
            this.ubtExposeId = ubtExposeId;
        }

        public String getUbtClickId() {
            IpChange ipChange = $ipChange;
            return AndroidInstantRuntime.support(ipChange, "51187") ? (String) ipChange.ipc$dispatch("51187", new Object[]{this}) : this.ubtClickId;
        }

        public void setUbtClickId(String ubtClickId) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "51237")) {
                ipChange.ipc$dispatch("51237", new Object[]{this, ubtClickId});
                return;
            }
            this.ubtClickId = ubtClickId;
        }

        public String getExposureName() {
            IpChange ipChange = $ipChange;
            return AndroidInstantRuntime.support(ipChange, "51142") ? (String) ipChange.ipc$dispatch("51142", new Object[]{this}) : this.exposureName;
        }

        public void setExposureName(String exposureName) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "51218")) {
                ipChange.ipc$dispatch("51218", new Object[]{this, exposureName});
                return;
            }
            this.exposureName = exposureName;
        }

        public String getControlName() {
            IpChange ipChange = $ipChange;
            return AndroidInstantRuntime.support(ipChange, "51135") ? (String) ipChange.ipc$dispatch("51135", new Object[]{this}) : this.controlName;
        }

        public void setControlName(String controlName) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "51214")) {
                ipChange.ipc$dispatch("51214", new Object[]{this, controlName});
                return;
            }
            this.controlName = controlName;
        }

        public void setBizParams(P bizParams) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "51207")) {
                ipChange.ipc$dispatch("51207", new Object[]{this, bizParams});
                return;
            }
            this.bizParams = bizParams;
        }

        public RealtimeTrack getRealtimeTrack() {
            IpChange ipChange = $ipChange;
            return AndroidInstantRuntime.support(ipChange, "51152") ? (RealtimeTrack) ipChange.ipc$dispatch("51152", new Object[]{this}) : this.realtimeTrack;
        }

        public void setRealtimeTrack(RealtimeTrack realtimeTrack) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "51227")) {
                ipChange.ipc$dispatch("51227", new Object[]{this, realtimeTrack});
                return;
            }
            this.realtimeTrack = realtimeTrack;
        }

        /**
         * Returns the raw field, possibly null; LegoComponent.getBizParams adds the outer null
         * check on userTrack.
         */
        public P getBizParams() {
            IpChange ipChange = $ipChange;
            return AndroidInstantRuntime.support(ipChange, "51122") ? (P) ipChange.ipc$dispatch("51122", new Object[]{this}) : this.bizParams;
        }

        /**
         * Real-time tracking strings plus their own parameter map, all nullable and returned as
         * stored.
         */
        public static class RealtimeTrack {

            private static transient IpChange $ipChange;

            @JSONField(name = "realtime_expose")
            @SerializedName("realtime_expose")
            public String realtimeExpose;

            @JSONField(name = "realtime_click")
            @SerializedName("realtime_click")
            public String realtimeClick;

            /**
             * Shares the "bizParams" key with UserTrack.bizParams but always decodes as a
             * string-to-string map.
             */
            @JSONField(name = "bizParams")
            @SerializedName("bizParams")
            public Map<String, String> bizParams;

            public String getRealtimeExpose() {
                IpChange ipChange = $ipChange;
                return AndroidInstantRuntime.support(ipChange, "51391") ? (String) ipChange.ipc$dispatch("51391", new Object[]{this}) : this.realtimeExpose;
            }

            public void setRealtimeExpose(String realtimeExpose) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "51417")) {
                    ipChange.ipc$dispatch("51417", new Object[]{this, realtimeExpose});
                    return;
                }
                this.realtimeExpose = realtimeExpose;
            }

            public String getRealtimeClick() {
                IpChange ipChange = $ipChange;
                return AndroidInstantRuntime.support(ipChange, "51389") ? (String) ipChange.ipc$dispatch("51389", new Object[]{this}) : this.realtimeClick;
            }

            public void setRealtimeClick(String realtimeClick) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "51409")) {
                    ipChange.ipc$dispatch("51409", new Object[]{this, realtimeClick});
                    return;
                }
                this.realtimeClick = realtimeClick;
            }

            public Map<String, String> getBizParams() {
                IpChange ipChange = $ipChange;
                return AndroidInstantRuntime.support(ipChange, "51383") ? (Map) ipChange.ipc$dispatch("51383", new Object[]{this}) : this.bizParams;
            }

            public void setBizParams(Map<String, String> bizParams) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "51401")) {
                    ipChange.ipc$dispatch("51401", new Object[]{this, bizParams});
                    return;
                }
                this.bizParams = bizParams;
            }
        }
    }

    /**
     * Navigation target and two gate flags that both parsers decode; a missing flag key leaves the
     * int at its default 0.
     */
    public static class LegoAction {

        private static transient IpChange $ipChange;

        @SerializedName("targetUrl")
        @JSONField(name = "targetUrl")
        public String targetUrl;
        /**
         * Kept as an int rather than a boolean; isLogin maps it to a boolean by comparing with 1.
         */
        @SerializedName("login")
        @JSONField(name = "login")
        public int loginFlag;
        @SerializedName("bindTaobao")
        @JSONField(name = "bindTaobao")
        public int bindTaobao;

        /**
         * Never returns null: a missing targetUrl becomes "".
         */
        public String getTargetUrl() {
            IpChange ipChange = $ipChange;
            return AndroidInstantRuntime.support(ipChange, "51253") ? (String) ipChange.ipc$dispatch("51253", new Object[]{this}) : StringUtils2.nullToEmpty(this.targetUrl);
        }

        // The flags are set when the server sends 1.
        public boolean isBindTaobao() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "51261")) {
                return ((Boolean) ipChange.ipc$dispatch("51261", new Object[]{this})).booleanValue();
            }
            // Any other value, including the default 0 when the key is missing, yields false.
            return this.bindTaobao == 1;
        }

        public boolean isLogin() {
            IpChange ipChange = $ipChange;
            // Compact form of the same rule as isBindTaobao: true only when loginFlag equals 1.
            return AndroidInstantRuntime.support(ipChange, "51267") ? ((Boolean) ipChange.ipc$dispatch("51267", new Object[]{this})).booleanValue() : this.loginFlag == 1;
        }
    }
}
