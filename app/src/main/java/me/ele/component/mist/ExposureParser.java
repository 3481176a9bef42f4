package me.ele.component.mist;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.annotation.JSONField;

import java.util.Map;

/**
 * Reads the tracking data of a mist node (spm parts, exposure and click names, parameters, ad and
 * realtime tracks) into an ExposureInfo. Data that is missing or not readable gives null.
 */
public class ExposureParser {

    public static ExposureInfo parse(Object data) {
        return parse(data, ExposureInfo.class);
    }

    public static <T> T parse(Object data, Class<T> type) {
        if (data == null) {
            return null;
        }
        try {
            String json = data instanceof String ? (String) data : JSON.toJSONString(data);
            return JSON.parseObject(json, type);
        } catch (Exception e) {
            return null;
        }
    }

    /** The object form of a parsed model (a JSONObject for a bean), never a String. */
    public static Object serialize(Object model) {
        return model == null ? null : JSON.toJSON(model);
    }

    public static MistActionEntry.UserTrack2 parseUserTrack(Object data) {
        return MistActionEntry.parseUserTrack(data);
    }

    public static class ExposureInfo {
        @JSONField(name = "spm_c")
        private String spmc;
        @JSONField(name = "spm_d")
        private String spmd;
        @JSONField(name = "exposure_name")
        private String expoKey;
        @JSONField(name = "control_name")
        private String clickKey;
        @JSONField(name = "bizParams")
        private Map<String, String> params;
        @JSONField(name = "gandalf_id")
        private int gandalfId;
        @JSONField(name = "ubt_id")
        private int ubtId;
        @JSONField(name = "custom_track")
        private boolean customTrack;
        @JSONField(name = "exposure_once")
        private boolean onceTrack;
        @JSONField(name = "expo_rightnow")
        private boolean skipAttachWait;
        @JSONField(name = "adTrack")
        private AdTrack adTrack;
        @JSONField(name = "realtimeTrack")
        private RealtimeTrack realtimeTrack;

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

        public String getExpoKey() {
            return expoKey;
        }

        public void setExpoKey(String expoKey) {
            this.expoKey = expoKey;
        }

        /** The exposure event name; the same value as getExpoKey. */
        public String getExpoName() {
            return expoKey;
        }

        public String getClickKey() {
            return clickKey;
        }

        public void setClickKey(String clickKey) {
            this.clickKey = clickKey;
        }

        /** The click event name; the same value as getClickKey. */
        public String getClickName() {
            return clickKey;
        }

        public Map<String, String> getParams() {
            return params;
        }

        public void setParams(Map<String, String> params) {
            this.params = params;
        }

        /** The tracking params; the same map as getParams. */
        public Map<String, String> getTrackParams() {
            return params;
        }

        /** The tracker args; the same map as getParams. */
        public Map<String, String> getArgs() {
            return params;
        }

        /** The exposure event name; the same value as getExpoKey. */
        public String getEventName() {
            return expoKey;
        }

        /** The spm of the view: spmc and spmd joined by a dot. */
        public String getSpm() {
            return spmc + "." + spmd;
        }

        public int getGandalfId() {
            return gandalfId;
        }

        public void setGandalfId(int gandalfId) {
            this.gandalfId = gandalfId;
        }

        public int getUbtId() {
            return ubtId;
        }

        public void setUbtId(int ubtId) {
            this.ubtId = ubtId;
        }

        public boolean isCustomTrack() {
            return customTrack;
        }

        public void setCustomTrack(boolean customTrack) {
            this.customTrack = customTrack;
        }

        public boolean isOnceTrack() {
            return onceTrack;
        }

        public void setOnceTrack(boolean onceTrack) {
            this.onceTrack = onceTrack;
        }

        public boolean isSkipAttachWait() {
            return skipAttachWait;
        }

        public void setSkipAttachWait(boolean skipAttachWait) {
            this.skipAttachWait = skipAttachWait;
        }

        public AdTrack getAdTrack() {
            return adTrack;
        }

        public void setAdTrack(AdTrack adTrack) {
            this.adTrack = adTrack;
        }

        public RealtimeTrack getRealtimeTrack() {
            return realtimeTrack;
        }

        public void setRealtimeTrack(RealtimeTrack realtimeTrack) {
            this.realtimeTrack = realtimeTrack;
        }

        /** The spm parts of an ad, sent with its exposure and click. */
        public static class AdTrack {
            @JSONField(name = "spm_a")
            private String spma;
            @JSONField(name = "spm_b")
            private String spmb;
            @JSONField(name = "ad_spm")
            private String adSpm;

            public String getSpma() {
                return spma;
            }

            public void setSpma(String spma) {
                this.spma = spma;
            }

            public String getSpmb() {
                return spmb;
            }

            public void setSpmb(String spmb) {
                this.spmb = spmb;
            }

            public String getAdSpm() {
                return adSpm;
            }

            public void setAdSpm(String adSpm) {
                this.adSpm = adSpm;
            }
        }

        /** Whether exposures and clicks are also reported at once, and with which parameters. */
        public static class RealtimeTrack {
            @JSONField(name = "expo_enabled")
            private boolean expoEnabled;
            @JSONField(name = "click_enabled")
            private boolean clickEnabled;
            @JSONField(name = "params")
            private Map<String, String> realtimeParams;

            public boolean isExpoEnabled() {
                return expoEnabled;
            }

            public void setExpoEnabled(boolean expoEnabled) {
                this.expoEnabled = expoEnabled;
            }

            public boolean isClickEnabled() {
                return clickEnabled;
            }

            public void setClickEnabled(boolean clickEnabled) {
                this.clickEnabled = clickEnabled;
            }

            public Map<String, String> getRealtimeParams() {
                return realtimeParams;
            }

            public void setRealtimeParams(Map<String, String> realtimeParams) {
                this.realtimeParams = realtimeParams;
            }
        }
    }

    /** The param of an openUrl action: the url, its login and Taobao-binding needs, and query params. */
    public static class OpenUrlParams {
        @JSONField(name = "url")
        private String url;
        @JSONField(name = "needLogin")
        private boolean needLogin;
        @JSONField(name = "bindTaobao")
        private boolean bindTaobao;
        @JSONField(name = "urlParams")
        private Map<String, String> urlParams;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public boolean isNeedLogin() {
            return needLogin;
        }

        public void setNeedLogin(boolean needLogin) {
            this.needLogin = needLogin;
        }

        public boolean isBindTaobao() {
            return bindTaobao;
        }

        public void setBindTaobao(boolean bindTaobao) {
            this.bindTaobao = bindTaobao;
        }

        public Map<String, String> getUrlParams() {
            return urlParams;
        }

        public void setUrlParams(Map<String, String> urlParams) {
            this.urlParams = urlParams;
        }
    }
}
