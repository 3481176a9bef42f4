/*
 * Builds stage reports for the module. Each public report method names a stage and passes a
 * success flag and optional tags to reportStage. reportStage turns these into a map of string
 * dimensions (stage and experiment type) and a map holding a numeric 1/0 result, and passes both
 * maps, together with the tags, to sendStats. reportFixRequest also sends its own custom
 * "overtime" event through SlsTracker.
 */
package me.ele.jvsabtest.utils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.HashMap;

import me.ele.jvsabtest.request.JarvisSwitchConfig;
import me.ele.log.sls.SlsTracker;
import me.ele.wp.apfanswers.event.LogLevel2;

public class JarvisStats {
    private static transient IpChange $ipChange;
    public static final String NORMAL_CLIENT_EXPERIMENT = "normalClientExperiment";
    public static final String FIXED_CLIENT_EXPERIMENT = "fixedClientExperiment";
    public static final String FIXED_URL_EXPERIMENT = "fixedUrlExperiment";
    private static final String LOG_MODULE = "wm_android_jvs";
    private static final String JVS_TAG = "jvs";
    private static final String STAGE_KEY = "jvsStage";
    private static final String EXPERIMENT_TYPE_KEY = "jvsExperimentType";
    private static final String STAGE_RESULT_KEY = "jvsStageResult";

    /**
     * Reports the jvsCacheInit stage; extraMsg is stored under initCacheFailReason whether success
     * is true or false.
     */
    public static void reportCacheInit(String experimentType, String extraMsg, boolean success) {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "148601")) {
            $ipChange.ipc$dispatch("148601", new Object[]{experimentType, extraMsg, Boolean.valueOf(success)});
            return;
        }
        // The tag map is an anonymous HashMap subclass filled in its instance initializer,
        // capturing extraMsg.
        reportStage("jvsCacheInit", experimentType, success, new HashMap<String, Object>() {
            {
                put("initCacheFailReason", extraMsg);
            }
        });
    }

    /**
     * Reports the jvsRequest stage with an empty experiment type and no tag map.
     */
    public static void reportRequest(boolean success) {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "148608")) {
            $ipChange.ipc$dispatch("148608", new Object[]{Boolean.valueOf(success)});
        } else {
            reportStage("jvsRequest", "", success, null);
        }
    }

    /**
     * Reports the jvsRequestFixRequest stage like the other stages, then separately tracks a
     * custom SlsTracker event.
     */
    public static void reportFixRequest(boolean success, final String extraMsg, final String currentVersion, final String newVersion) {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "148614")) {
            $ipChange.ipc$dispatch("148614", new Object[]{Boolean.valueOf(success), extraMsg, currentVersion, newVersion});
            return;
        }
        reportStage("jvsRequestFixRequest", "", success, new HashMap<String, Object>() {
            {
                put("initCacheFailReason", extraMsg);
            }
        });
        // Event "overtime" carries value 1 on success and 0 on failure. It has cacheVersion and
        // targetVersion as string dimensions and extraMsg again under initCacheFailReason. It is
        // sent at LogLevel2.Error whatever the outcome.
        SlsTracker.getInstance().trackCustom("overtime", new HashMap<String, Number>() {
            {
                put("value", success ? 1 : 0);
            }
        }, new HashMap<String, String>() {
            {
                put("cacheVersion", currentVersion);
                put("targetVersion", newVersion);
            }
        }, new HashMap<String, Object>() {
            {
                put("initCacheFailReason", extraMsg);
            }
        }, true, "Jarvis_V2_SDK", LogLevel2.Error);
    }

    /**
     * Shapes every stage into three maps: the string dimensions jvsStage and jvsExperimentType,
     * the numeric jvsStageResult (1 when success is true, 0 otherwise), and the caller's tags,
     * which may be null.
     */
    private static void reportStage(final String stage, final String experimentType, boolean success, HashMap<String, Object> tags) {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "148623")) {
            $ipChange.ipc$dispatch("148623", new Object[]{stage, experimentType, Boolean.valueOf(success), tags});
            return;
        }
        sendStats(new HashMap<String, String>() {
            {
                put("jvsStage", stage);
                put("jvsExperimentType", experimentType);
            }
        }, new HashMap<String, Number>() {
            {
                put("jvsStageResult", success ? 1 : 0);
            }
        }, tags);
    }

    /**
     * Receives the dimension map, the measure map and the optional tags built by reportStage.
     */
    private static void sendStats(HashMap<String, String> keyValues, HashMap<String, Number> success, HashMap<String, Object> tags) {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "148585")) {
            $ipChange.ipc$dispatch("148585", new Object[]{keyValues, success, tags});
            return;
        }
        boolean monitorEnable = JarvisSwitchConfig.monitorEnable;
    }
}
