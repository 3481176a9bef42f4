/*
 * Models one list entry for template rendering, readable by both fastjson and Gson under the same
 * key names. An entry groups an id, an activity id, a click Action, typed content T, tracking data
 * in a UserTrack parameterized by P, and a free extra map. The getters on TEntry reach into action
 * and userTrack with null checks, so callers get false flags, an empty target URL or null
 * bizParams instead of an exception. Action stores its login and Taobao-binding switches as ints,
 * where only 1 counts as true.
 */
package me.ele.component.mist.biz.model;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.annotation.JSONField;
import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

import me.ele.base.utils.StringUtils2;

/**
 * 模版渲染数据结构
 */
public class TEntry<T, P> {

    /**
     * ListItem id
     */
    @SerializedName("id")
    @JSONField(name = "id")
    public String id;
    /**
     * Read back through getActivityId, which passes it through StringUtils2.nullToEmpty, as getId
     * does for id.
     */
    @SerializedName("activityId")
    @JSONField(name = "activityId")
    public String activityId;
    /**
     * 跳转 相关数据
     */
    @SerializedName("action")
    @JSONField(name = "action")
    public Action action;
    /**
     * 模板数据
     */
    @SerializedName("content")
    @JSONField(name = "content")
    public T content;
    /**
     * 上报数据
     */
    @SerializedName("userTrack")
    @JSONField(name = "userTrack")
    public UserTrack<P> userTrack;
    /**
     * 额外字段
     */
    @SerializedName("extra")
    @JSONField(name = "extra")
    public Map<String, Object> extra;

    public UserTrack<P> getUserTrack() {
        return userTrack;
    }

    public void setUserTrack(UserTrack<P> userTrack) {
        this.userTrack = userTrack;
    }

    public String getActivityId() {
        return StringUtils2.nullToEmpty(activityId);
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Action getAction() {
        return action;
    }

    public void setAction(Action action) {
        this.action = action;
    }


    public String getId() {
        return StringUtils2.nullToEmpty(id);
    }

    @Nullable
    public T getContent() {
        return content;
    }

    public boolean isContentNotNull() {
        return this.content != null;
    }

    @Nullable
    public P getBizParams() {
        // Yields null both when userTrack is missing and when its bizParams is; isBizParamsNotNull
        // tests the same two conditions.
        return userTrack != null ? userTrack.bizParams : null;
    }

    public boolean isBizParamsNotNull() {
        return this.userTrack != null && this.userTrack.bizParams != null;
    }

    public String getTargetUrl() {
        // Returns an empty string when action is missing; otherwise it defers to
        // Action.getTargetUrl, which also goes through StringUtils2.nullToEmpty.
        return null == action ? "" : StringUtils2.nullToEmpty(action.getTargetUrl());
    }

    public boolean isNeedBindTaoBao() {
        // False when action is null; otherwise true only if the bindTaobao value is exactly 1.
        return null != action && action.isNeedBindTaobao();
    }

    public boolean isNeedLogin() {
        return null != action && action.isNeedLogin();
    }

    public Map<String, Object> getExtra() {
        // A missing extra map yields a fresh empty HashMap on every call, so entries put into that
        // result are not stored on this entry. When extra exists, the live map is returned and
        // writes go into it.
        return extra != null ? extra : new HashMap<String, Object>();
    }

    /**
     * Holds the click target and the gating switches; its int fields come straight from JSON and
     * are read as flags by the methods below.
     */
    public static class Action {
        /**
         * 点击 列表跳转地址
         */
        @JSONField(name = "targetUrl")
        @SerializedName("targetUrl")
        public String targetUrl;
        /**
         * 点击跳转之前是否 需要 判断 登录 == 1 true
         */
        @JSONField(name = "login")
        @SerializedName("login")
        public int isNeedLogin;
        /**
         * click intercept with bind taobao
         */
        @JSONField(name = "bindTaobao")
        @SerializedName("bindTaobao")
        public int isNeedBindTaobao;


        public String getTargetUrl() {
            return StringUtils2.nullToEmpty(targetUrl);
        }

        public boolean isNeedBindTaobao() {
            // Example: bindTaobao 1 gives true; 0, 2 or a missing key (int default 0) give false.
            return isNeedBindTaobao == 1;
        }

        public boolean isNeedLogin() {
            // Same rule as isNeedBindTaobao, applied to the "login" value.
            return isNeedLogin == 1;
        }
    }

    /**
     * Tracking fields keyed by the snake_case names in the payload; P is the caller-chosen type of
     * bizParams, which TEntry.getBizParams exposes.
     */
    public static class UserTrack<P> {

        @JSONField(name = "spm_c")
        @SerializedName("spm_c")
        public String spmc;

        @JSONField(name = "spm_d")
        @SerializedName("spm_d")
        public String spmd;

        @JSONField(name = "ubt_expose_id")
        @SerializedName("ubt_expose_id")
        public String ubtExposeId;

        @JSONField(name = "ubt_click_id")
        @SerializedName("ubt_click_id")
        public String ubtClickId;

        @JSONField(name = "exposure_name")
        @SerializedName("exposure_name")
        public String exposureName;

        @JSONField(name = "control_name")
        @SerializedName("control_name")
        public String controlName;

        /**
         * 上报数据
         */
        @JSONField(name = "bizParams")
        @SerializedName("bizParams")
        public P bizParams;


        /**
         * Realtime tracking data sits in its own nested object under realtime_track.
         */
        @JSONField(name = "realtime_track")
        @SerializedName("realtime_track")
        public RealTimeTrack realTimeTrack;

        public String getSpmc() {
            return spmc;
        }

        public void setSpmc(String spmc) {
            this.spmc = spmc;
        }

        public String getSpmd() {
            return spmd;
        }

        public void setSpmd(String spmd) {
            this.spmd = spmd;
        }

        public String getUbtExposeId() {
            return ubtExposeId;
        }

        public void setUbtExposeId(String ubtExposeId) {
            this.ubtExposeId = ubtExposeId;
        }

        public String getUbtClickId() {
            return ubtClickId;
        }

        public void setUbtClickId(String ubtClickId) {
            this.ubtClickId = ubtClickId;
        }

        public String getExposureName() {
            return exposureName;
        }

        public void setExposureName(String exposureName) {
            this.exposureName = exposureName;
        }

        public String getControlName() {
            return controlName;
        }

        public void setControlName(String controlName) {
            this.controlName = controlName;
        }

        public void setBizParams(P bizParams) {
            this.bizParams = bizParams;
        }

        public RealTimeTrack getRealTimeTrack() {
            return realTimeTrack;
        }

        public void setRealTimeTrack(RealTimeTrack realTimeTrack) {
            this.realTimeTrack = realTimeTrack;
        }

        /**
         * 上报数据
         */
        public P getBizParams() {
            return bizParams;
        }

        /**
         * Its bizParams is a fixed Map<String, String>, separate from the generic
         * UserTrack.bizParams of type P, though both use the key "bizParams" at different levels
         * of nesting.
         */
        public static class RealTimeTrack {

            @JSONField(name = "realtime_expose")
            @SerializedName("realtime_expose")
            public String realtimeExpose;

            @JSONField(name = "realtime_click")
            @SerializedName("realtime_click")
            public String realtimeClick;

            @JSONField(name = "bizParams")
            @SerializedName("bizParams")
            public Map<String, String> bizParams;


            public String getRealtimeExpose() {
                return realtimeExpose;
            }

            public void setRealtimeExpose(String realtimeExpose) {
                this.realtimeExpose = realtimeExpose;
            }

            public String getRealtimeClick() {
                return realtimeClick;
            }

            public void setRealtimeClick(String realtimeClick) {
                this.realtimeClick = realtimeClick;
            }

            public Map<String, String> getBizParams() {
                return bizParams;
            }

            public void setBizParams(Map<String, String> bizParams) {
                this.bizParams = bizParams;
            }
        }
    }
}
