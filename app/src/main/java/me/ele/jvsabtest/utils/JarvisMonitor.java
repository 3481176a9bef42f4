/*
 * Builds monitoring records for Jarvis experiment stages. Each stage becomes a string map with the
 * stage name and experiment type, plus a numeric map holding 1 for success or 0 for failure and an
 * optional map of details, and all three are passed to sendTrack. trackFixRequest also sends a
 * custom "overtime" event straight to SlsTracker at error level, carrying the cache and target
 * versions and the fail reason.
 */
package me.ele.jvsabtest.utils;

import java.util.HashMap;

import me.ele.jvsabtest.request.JarvisConfig;
import me.ele.log.a.SlsTracker;

public class JarvisMonitor {

    /**
     * 普通端实验
     */
    public static final String NORMAL_CLIENT_EXPERIMENT = "normalClientExperiment";

    /**
     * 修正分流
     */
    public static final String FIXED_CLIENT_EXPERIMENT = "fixedClientExperiment";

    /**
     * 路由实验
     */
    public static final String FIXED_URL_EXPERIMENT = "fixedUrlExperiment";

    /**
     * 监控配置，app_name
     */
    private static final String KEY_APP_NAME = "wm_android_jvs";
    private static final String MODULE_NAME = "jvs";

    private static final String KEY_STAGE = "jvsStage";
    private static final String KEY_EXPERIMENT_TYPE = "jvsExperimentType";
    private static final String KEY_STAGE_RESULT = "jvsStageResult";

    /**
     * extraInfo is recorded under initCacheFailReason even when isSuccess is true.
     */
    public static void trackCacheInit(final String experimentType, final String extraInfo, final boolean isSuccess) {
        trackStage("jvsCacheInit", experimentType, isSuccess, new HashMap<String, Object>() {{
            put("initCacheFailReason", extraInfo);
        }});
    }

    /**
     * The experiment type is empty and there is no details map, so sendTrack receives null for
     * extraInfo.
     */
    public static void trackRequest(boolean isSuccess) {
        trackStage("jvsRequest", "", isSuccess, null);
    }

    public static void trackFixRequest(final boolean isSuccess, final String extraInfo,
                                       final String cacheVersion, final String requestVersion) {
        trackStage("jvsRequestFixRequest", "", isSuccess, new HashMap<String, Object>() {{
            put("initCacheFailReason", extraInfo);
        }});
        // The event value is 1 on success and 0 otherwise, e.g. isSuccess false sends 0. This call
        // does not depend on the monitorEnabled flag that sendTrack reads.
        SlsTracker.getInstance().custom("overtime", new HashMap<String, Number>() {{
            put("value", isSuccess ? 1 : 0);
        }}, new HashMap<String, String>() {{
            put("cacheVersion", cacheVersion);
            put("targetVersion", requestVersion);
        }}, new HashMap<String, Object>() {{
            put("initCacheFailReason", extraInfo);
        }}, true, "Jarvis_V2_SDK", me.ele.wp.apfanswers.event.LogLevel2.Error);
    }

    /**
     * The double-brace maps are anonymous HashMap subclasses that capture the final parameters.
     * stageValue goes under jvsStage, experimentType under jvsExperimentType and the 1/0 result
     * under jvsStageResult.
     */
    private static void trackStage(final String stageValue, final String experimentType, final boolean isSuccess, final HashMap<String, Object> extraInfo) {
        sendTrack(new HashMap<String, String>() {{
            put(KEY_STAGE, stageValue);
            put(KEY_EXPERIMENT_TYPE, experimentType);
        }}, new HashMap<String, Number>() {{
            put(KEY_STAGE_RESULT, isSuccess ? 1 : 0);
        }}, extraInfo);
    }

    private static void sendTrack(HashMap<String, String> params, HashMap<String, Number> result, HashMap<String, Object> extraInfo) {
        // 仅读取开关，不上报
        boolean monitorEnabled = JarvisConfig.monitorEnabled;
    }
}
