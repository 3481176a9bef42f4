/*
 * Sends UT click and exposure events for live-room UI keys, looking up each key's spmc, spmd and
 * gandalf id in a static table. Both track methods first resolve the config, then remove spm-cnt
 * from the caller's params and add gandalf_id. They then give spmc and spmd to UT through an
 * SpmProvider. Exposures are also sent to AnalyticsTracker against the current activity.
 * buildParams turns key=value strings into the params map these methods accept.
 */
package me.ele.live.adapterimpl.track;

import androidx.annotation.NonNull;

import java.util.HashMap;
import java.util.Map;

import me.ele.base.ActivityTracker;
import me.ele.base.utils.AnalyticsTracker;
import me.ele.base.utils.UTTrackerUtil;

public class SpmTracker {

    /**
     * The static block fills this map once, and after that it is only read. Keys are
     * case-sensitive, so Button-Detail and Button-detail are separate entries that share gandalf
     * id 108536 but have different spmc values.
     */
    private static final Map<String, SpmConfig> spmConfigs = new HashMap<>();
    private static final String SPM_CNT_KEY = "spm-cnt";
    private static final String GANDALF_ID_KEY = "gandalf_id";

    static {
        spmConfigs.put("Button-TaoLiveLeave", new SpmConfig.SpmConfigBuilder().setGandalfId(108550).setSpmc("close").setSpmd("1").build());
        spmConfigs.put("Button-Goodslist", new SpmConfig.SpmConfigBuilder().setGandalfId(108549).setSpmc("pocket").setSpmd("1").build());
        spmConfigs.put("Button-Detail", new SpmConfig.SpmConfigBuilder().setGandalfId(108536).setSpmc("pocket").setSpmd("1").build());
        spmConfigs.put("Button-itemwindow", new SpmConfig.SpmConfigBuilder().setGandalfId(108547).setSpmc("display").setSpmd("1").build());
        spmConfigs.put("Button-CommentSend", new SpmConfig.SpmConfigBuilder().setGandalfId(108546).setSpmc("comment").setSpmd("1").build());
        spmConfigs.put("Button-ShareLive", new SpmConfig.SpmConfigBuilder().setGandalfId(108542).setSpmc("share").setSpmd("1").build());
        spmConfigs.put("Button-Like", new SpmConfig.SpmConfigBuilder().setGandalfId(108541).setSpmc("like").setSpmd("1").build());
        spmConfigs.put("Button-detail", new SpmConfig.SpmConfigBuilder().setGandalfId(108536).setSpmc("coupon").setSpmd("1").build());
        spmConfigs.put("Show-watchshowdetail", new SpmConfig.SpmConfigBuilder().setGandalfId(108548).setSpmc("display").setSpmd("1").build());

    }


    /**
     * Tracks an exposure in UT and also reports it with the config's "gandalf_id".
     */
    public static void trackExpo(@NonNull String key, Map<String, String> params) {
        final SpmConfig spmConfig = getSpmConfig(key);
        Map<String, String> extraParams = mergeSpmParams(params, spmConfig);

        // UT gets spmc and spmd through this provider, which reads the config resolved above.
        UTTrackerUtil.trackExpo(key, extraParams, new UTTrackerUtil.SpmProvider() {
            @Override
            public String getSpmc() {
                return spmConfig.spmc;
            }

            @Override
            public String getSpmd() {
                return spmConfig.spmd;
            }
        });
        // The exposure is also reported under the gandalf id, with the params copied into an
        // Object-valued map. For an unknown key the id sent is 0, because the fallback config
        // never sets gandalfId.
        AnalyticsTracker.trackEvent(ActivityTracker.getInstance().getCurrentActivity(),
                spmConfig.gandalfId, new HashMap<String, Object>(extraParams));
    }

    /**
     * Follows the same path as trackExpo but sends only the UT click, with no AnalyticsTracker
     * event.
     */
    public static void trackClick(@NonNull String key, Map<String, String> params) {
        final SpmConfig spmConfig = getSpmConfig(key);
        Map<String, String> extraParams = mergeSpmParams(params, spmConfig);
        UTTrackerUtil.trackClick(key, extraParams, new UTTrackerUtil.SpmProvider() {
            @Override
            public String getSpmc() {
                return spmConfig.spmc;
            }

            @Override
            public String getSpmd() {
                return spmConfig.spmd;
            }
        });
    }


    /**
     * An unknown key gets a new fallback config with spmc and spmd set to "1" and gandalfId left
     * at 0, so callers never receive null.
     */
    private static SpmConfig getSpmConfig(@NonNull String key) {
        SpmConfig config = spmConfigs.get(key);
        if (config == null) {
            config = new SpmConfig();
            config.spmc = "1";
            config.spmd = "1";
        }
        return config;
    }

    /**
     * Removes "spm-cnt" and adds the config's "gandalf_id".
     */
    @NonNull
    private static Map<String, String> mergeSpmParams(Map<String, String> params, SpmConfig config) {
        // A null map is replaced by a new one. Otherwise the caller's map is changed in place and
        // returned, so any map passed in must be mutable.
        if (params == null) {
            params = new HashMap<>();
        }
        params.remove(SPM_CNT_KEY);
        if (config != null) {
            params.put(GANDALF_ID_KEY, String.valueOf(config.gandalfId));
        }
        return params;
    }

    /**
     * Each argument is split on "=", and only results with exactly two parts are kept. For
     * example, "a=b" maps a to b. "a=b=c" has three parts and is skipped. "a=" is also skipped,
     * because split drops the trailing empty part and leaves one part. When a key repeats, the
     * later value overwrites the earlier one.
     */
    public static Map<String, String> buildParams(String... params) {
        Map<String, String> paramsMap = new HashMap<>();
        if (params == null) {
            return paramsMap;
        }
        for(String param : params) {
            String[] kvs = param.split("=");
            if (kvs.length == 2 && kvs[0] != null && kvs[1] != null) {
                paramsMap.put(kvs[0], kvs[1]);
            }
        }
        return paramsMap;
    }

    /**
     * Holds one key's tracking values. The private constructor means instances come only from the
     * builder or from getSpmConfig's fallback.
     */
    public static class SpmConfig {
        public int gandalfId;
        public String spmc;
        public String spmd;

        private SpmConfig() {
        }

        public static class SpmConfigBuilder {
            private int gandalfId;
            private String spmc;
            private String spmd;

            public SpmConfigBuilder setGandalfId(int gandalfId) {
                this.gandalfId = gandalfId;
                return this;
            }

            public SpmConfigBuilder setSpmc(String spmc) {
                this.spmc = spmc;
                return this;
            }

            public SpmConfigBuilder setSpmd(String spmd) {
                this.spmd = spmd;
                return this;
            }

            /**
             * Copies the builder's current values into a new config; any field never set stays 0
             * or null.
             */
            public SpmConfig build() {
                SpmConfig spmConfig = new SpmConfig();
                spmConfig.gandalfId = gandalfId;
                spmConfig.spmc = spmc;
                spmConfig.spmd = spmd;
                return spmConfig;
            }
        }
    }
}
