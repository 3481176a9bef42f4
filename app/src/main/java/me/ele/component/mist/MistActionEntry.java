/*
 * Holds one parsed action entry: an ActionInfo with a target URL, query parameters and login/bind
 * flags, and a UserTrack2 carrying spm, exposure and click tracking fields. Gson fills instances
 * through the @SerializedName keys, and parseUserTrack builds a UserTrack2 from a raw Map by
 * reading those same keys by hand. Most flags are stored as strings, and only the exact text "1"
 * reads as true. The static helpers move objects between Gson and fastjson forms and return null
 * instead of throwing.
 */
package me.ele.component.mist;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import me.ele.base.GsonProvider;
import me.ele.base.utils.StringUtils2;
import me.ele.log.LogFacade;

/**
 * Root of the entry; both fields stay null when the JSON lacks "action" or "userTrack".
 */
public class MistActionEntry {

    @SerializedName("action")
    private ActionInfo action;

    @SerializedName("userTrack")
    private UserTrack2 userTrack;

    public ActionInfo getAction() {
        return action;
    }

    public UserTrack2 getUserTrack() {
        return userTrack;
    }

    /**
     * Builds a UserTrack2 from a loosely typed value, such as a decoded JSON map, without going
     * through Gson. The provider field is never read here, so it stays null on the result.
     */
    public static UserTrack2 parseUserTrack(Object u) {
        UserTrack2 userTrack2 = null;
        if (null == u) {
            return null;
        }

        // Any input that is not a Map falls through and returns null, the same as null input.
        if (u instanceof java.util.Map) {
            Map map = (Map) u;
            userTrack2 = new UserTrack2();
            // String.valueOf on a missing key yields the text "null", not a Java null. So a map
            // without "ubt_expose_id" makes getUbtExposeIdInt return 0, and a missing
            // "exposure_once" makes isExposureOnce false.
            String spmC = String.valueOf(map.get("spm_c"));
            String spmD = String.valueOf(map.get("spm_d"));
            String ubtExposeId = String.valueOf(map.get("ubt_expose_id"));
            String ubtClickId = String.valueOf(map.get("ubt_click_id"));
            String exposureName = String.valueOf(map.get("exposure_name"));
            String controlName = String.valueOf(map.get("control_name"));
            String utRealtime = String.valueOf(map.get("ut_realtime"));
            String exposureOnce = String.valueOf(map.get("exposure_once"));

            userTrack2.spmC = spmC;
            userTrack2.spmD = spmD;
            userTrack2.ubtExposeId = ubtExposeId;
            userTrack2.ubtClickId = ubtClickId;
            userTrack2.exposureName = exposureName;
            userTrack2.controlName = controlName;
            userTrack2.utRealtime = utRealtime;
            userTrack2.exposureOnce = exposureOnce;

            Object exp_now = map.get("expo_rightnow");
            // When present, the value must be a Boolean; a string such as "true" would make the
            // cast throw.
            userTrack2.exposeRightNow = exp_now != null ? (Boolean) exp_now : false;
            Object tmpMap = map.get("bizParams");
            if (null != tmpMap) {
                // The value must itself be a Map with String keys. Each value is stringified, so
                // {"pos": 3} becomes {"pos": "3"}, and a null value becomes "null".
                Map bizParams = (Map) tmpMap;
                Map<String, String> bizParams2 = new HashMap<>();
                Set<String> keySet = bizParams.keySet();
                for (String k : keySet) {
                    bizParams2.put(k, String.valueOf(bizParams.get(k)));
                }
                userTrack2.bizParams = bizParams2;
            }

            Object realtimeTrackObj = map.get("realtime_track");
            if (null != realtimeTrackObj) {
                UserTrack2.RealtimeTrack realtimeTrack = new UserTrack2.RealtimeTrack();
                // The value must be a Map. A realtime_track without bizParams at the top level
                // leaves realtimeTrack.bizParams null.
                Map realtimeTrackMap = (Map) realtimeTrackObj;
                realtimeTrack.realtimeExpose = String.valueOf(realtimeTrackMap.get("realtime_expose"));
                realtimeTrack.realtimeClick = String.valueOf(realtimeTrackMap.get("realtime_click"));

                // The realtime track takes its bizParams from the top-level map.
                Object rtBizParamsObj = map.get("bizParams");
                if (null != rtBizParamsObj) {
                    Map rtBizParams = (Map) rtBizParamsObj;
                    Map<String, String> bizParams2 = new HashMap<>();
                    Set<String> keySet = rtBizParams.keySet();
                    for (String k : keySet) {
                        bizParams2.put(k, String.valueOf(rtBizParams.get(k)));
                    }
                    realtimeTrack.bizParams = bizParams2;
                }

                userTrack2.realtimeTrack = realtimeTrack;

            }

        }
        return userTrack2;
    }

    @Nullable
    public static <T> T convert(Object object, Class<T> classOfT) {
        try {
            return GsonProvider.getGson()
                    .fromJson(GsonProvider.getGson().toJson(object), classOfT);
        } catch (Exception e) {
            LogFacade.logError("MistNodeAction", "TEntry", "1.transform T error", e);
            return null;
        }
    }

    @Nullable
    public static JSONObject toJSONObject(Object dataEntry) {
        try {
            // The cast needs fastjson to produce an object; an array or plain value fails the
            // cast. The Throwable is caught, logged and turned into null.
            return (JSONObject) JSONObject.toJSON(dataEntry);
        } catch (Throwable e) {
            LogFacade.logError("MistNodeAction", "TEntry", "2.transform error", e);
            return null;
        }
    }

    public static JSONObject toJsonObjectViaGson(Object dataEntry) {
        try {
            // Serializes with Gson so @SerializedName keys are used, then parses with fastjson.
            // Failures give null without logging.
            return JSON.parseObject(GsonProvider.getGson().toJson(dataEntry));
        } catch (Exception e) {
            return null;
        }
    }

    public static class UserTrack2 {

        @SerializedName("spm_c")
        private String spmC;
        @SerializedName("spm_d")
        private String spmD;
        @SerializedName("ubt_expose_id")
        private String ubtExposeId;
        @SerializedName("ubt_click_id")
        private String ubtClickId;
        @SerializedName("exposure_name")
        private String exposureName;
        @SerializedName("control_name")
        private String controlName;
        @SerializedName("bizParams")
        private Map<String, String> bizParams;

        @SerializedName("realtime_track")
        private RealtimeTrack realtimeTrack;
        @SerializedName("ut_realtime")
        private String utRealtime;
        @SerializedName("exposure_once")
        private String exposureOnce;
        @SerializedName("provider")
        private ProviderInfo2 provider;
        @SerializedName("expo_rightnow")
        private boolean exposeRightNow = false;

        public ProviderInfo2 getProvider() {
            return provider;
        }

        public void setProvider(ProviderInfo2 provider) {
            this.provider = provider;
        }

        public RealtimeTrack getRealtimeTrack() {
            return realtimeTrack;
        }

        public Map<String, String> getBizParams() {
            Map<String, String> g = bizParams;
            // A null map yields a fresh empty map that is not stored, so entries put into the
            // returned map are lost unless setBizParams is called.
            return g == null ? new HashMap<String, String>() : g;
        }

        public void setBizParams(Map<String, String> bizParams) {
            this.bizParams = bizParams;
        }

        public String getUbtClickId() {
            return ubtClickId;
        }

        public int getUbtExposeIdInt() {
            try {
                // A non-numeric value such as "null" or "abc" gives 0 rather than an exception.
                return Integer.parseInt(ubtExposeId);
            } catch (Exception e) {
                return 0;
            }
        }

        public boolean isExposureOnce() {
            // Only "1" counts as true; "true" or "01" read as false.
            return "1".equals(exposureOnce);
        }

        public boolean isUtRealtime() {
            return "1".equals(utRealtime);
        }

        public String getControlName() {
            return controlName;
        }

        public String getSpmC() {
            return spmC;
        }

        public String getSpmD() {
            return spmD;
        }

        public String getExposureName() {
            return exposureName;
        }

        public void setExposureName(String exposureName) {
            // Null or empty input is ignored and the current name is kept, so this setter cannot
            // clear the field.
            if (TextUtils.isEmpty(exposureName)) {
                return;
            }
            this.exposureName = exposureName;
        }

        public void setControlName(String controlName) {
            // Same rule as setExposureName: null or empty leaves the current value in place.
            if (TextUtils.isEmpty(controlName)) {
                return;
            }
            this.controlName = controlName;
        }

        public boolean isExposeRightNow() {
            return exposeRightNow;
        }

        public void setExposeRightNow(boolean exposeRightNow) {
            this.exposeRightNow = exposeRightNow;
        }

        public static class ProviderInfo2 {

            @SerializedName("spm_a")
            private String spmA;
            @SerializedName("spm_b")
            private String spmB;
            @SerializedName("page_name")
            private String pageName;

            public String getSpmA() {
                return spmA;
            }

            public void setSpmA(String spmA) {
                this.spmA = spmA;
            }

            public String getSpmB() {
                return spmB;
            }

            public void setSpmB(String spmB) {
                this.spmB = spmB;
            }

            public String getPageName() {
                return pageName;
            }

            public void setPageName(String pageName) {
                this.pageName = pageName;
            }
        }

        /**
         * Realtime flags parsed from "realtime_track"; each is true only for the text "1".
         */
        public static class RealtimeTrack {

            @SerializedName("realtime_expose")
            private String realtimeExpose;
            @SerializedName("realtime_click")
            private String realtimeClick;
            @SerializedName("bizParams")
            private Map<String, String> bizParams;

            public Map<String, String> getBizParams() {
                // Unlike UserTrack2.getBizParams, this can return null.
                return bizParams;
            }

            public boolean isRealtimeExpose() {
                return "1".equals(realtimeExpose);
            }

            public boolean isRealtimeClick() {
                return "1".equals(realtimeClick);
            }

        }
    }

    /**
     * Navigation target for the action, with the flags "bindTaobao" and "login" read as true only
     * when they equal "1".
     */
    public static class ActionInfo {

        @SerializedName("targetUrl")
        private String targetUrl;

        @SerializedName("bindTaobao")
        private String bindTaobao;

        @SerializedName("login")
        private String login;

        @SerializedName("queryParams")
        private Map<String, String> queryParams;

        public String getTargetUrl() {
            return StringUtils2.nullToEmpty(targetUrl);
        }

        public boolean isBindTaobao() {
            return "1".equals(bindTaobao);
        }

        public boolean isLogin() {
            return "1".equals(login);
        }

        public void setTargetUrl(String targetUrl) {
            this.targetUrl = targetUrl;
        }

        public Map<String, String> getQueryParams() {
            // May be null when the JSON has no "queryParams".
            return queryParams;
        }

    }
}
