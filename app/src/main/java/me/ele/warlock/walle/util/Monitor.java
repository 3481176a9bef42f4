/*
 * Reports stages of the walle pipeline as metrics events through APFAnswers. Each public method
 * fills a metrics map with success as 1 or 0, and for model stages a consume value, then passes it
 * through recordSubBizMetrics and recordEvent, which add the phase, status and subBiz tags, and
 * finally to send. No state is kept between calls, so the methods can be called in any order.
 * extra skips the tag path and logs caller-supplied extras directly.
 */
package me.ele.warlock.walle.util;

import android.text.TextUtils;

import java.util.HashMap;

import me.ele.wp.apfanswers.APFAnswers;
import me.ele.wp.apfanswers.event.LogLevel2;

public class Monitor {

    /**
     * Passed as the first argument of every APFAnswers call; method parameters named bizName
     * shadow it and end up in the subBiz tag instead.
     */
    private static final String bizName = "walle";

    /**
     * PHASE and STATUS are private, so only this class builds those tags.
     */
    public static final class Tags {
        private static final String PHASE= "phase";
        private static final String STATUS = "status";
        public static final String BIZ = "subBiz";
    }

    /**
     * The public methods below pass equal string literals rather than these constants, so a change
     * here does not change what is sent unless the literals change too.
     */
    public static final class Phase {
        public static final String AVAILABLE = "available";
        public static final String DEVICE = "device";
        public static final String ENVIRONMENT = "environment";
        public static final String MODEL_GET = "model_get";
        public static final String MODEL_PARSE = "model_parse";
        public static final String MODEL_INVOKE = "model_invoke";
        public static final String MODEL_RUN = "model_run";
    }

    public static final class Biz {
        public static final String ENV_WALLE = "env_walle";
        public static final String ENV_BR = "env_br";
        public static final String ENV_JARVIS = "env_jarvis";

        public static final String DEVICE_HIGH = "device_high";
        public static final String DEVICE_MIDDLE = "device_middle";
        public static final String DEVICE_LOW = "device_low";
    }

    public static final class Status {
        public static final String START = "start";
        public static final String END = "end";
    }

    public static final class Fields {
        public static final String SUCCESS = "success";
        public static final String CONSUME = "consume";
    }

    /**
     * Sends tags only, with an empty metrics map.
     */
    private static void recordStatus(String phase, String status) {
        recordMetrics(phase, status, new HashMap<String, Number>());
    }

    private static void recordStatusSubBiz(String phase, String status, String bizName) {
        recordSubBizMetrics(phase, status, bizName, new HashMap<String, Number>());
    }

    /**
     * A null bizName means recordEvent adds no subBiz tag.
     */
    private static void recordMetrics(String phase, String status, HashMap<String, Number> metrics) {
        recordSubBizMetrics(phase, status, null, metrics);
    }

    private static void recordSubBizMetrics(String phase, String status, String bizName, HashMap<String, Number> metrics) {
        HashMap<String, String> tags = new HashMap<>();
        recordEvent(phase, status, bizName, metrics, tags);
    }

    /**
     * The phase tag is always set, even to null. status and subBiz are added only when
     * TextUtils.isEmpty is false, which rules out both null and "". For example,
     * environment("start", "", true) yields tags {phase=environment, status=start}.
     */
    private static void recordEvent(String phase, String status, String bizName, HashMap<String, Number> metrics, HashMap<String, String> tags) {
        tags.put(Tags.PHASE, phase);
        if (!TextUtils.isEmpty(status)) {
            tags.put(Tags.STATUS, status);
        }
        if (!TextUtils.isEmpty(bizName)) {
            tags.put(Tags.BIZ, bizName);
        }
        // Metrics events always carry an empty extras map.
        send(tags, metrics, new HashMap<String, Object>());
    }

    private static void send(HashMap<String, String> tags, HashMap<String, Number> metrics, HashMap<String, Object> extras) {
        APFAnswers.getInstance().logMetrics(bizName, metrics, tags, extras, "eleme_walle", LogLevel2.Info);
    }

    /**
     * Logs an event with the caller's extras and an empty tag map, so no phase or status tags are
     * attached.
     */
    public static void extra(HashMap<String, Object> extras) {
        APFAnswers.getInstance().logEvent(bizName, extras, new HashMap<String, String>(), "eleme_walle", LogLevel2.Info);
    }

    /**
     * status is fixed to "end" and no subBiz tag is added.
     */
    public static void available(boolean success) {
        HashMap<String, Number> metrics = new HashMap<>();
        metrics.put("success", success ? 1 : 0);
        recordSubBizMetrics("available", "end", null, metrics);
    }

    public static void device(int level) {
        HashMap<String, Number> metrics = new HashMap<>();
        metrics.put("success", 1);
        String bizName = null;
        // Only 0 and 1 map to high and middle; any other level, such as -1 or 5, falls to
        // device_low. success is always reported as 1.
        if (level == 0) {
            bizName = "device_high";
        } else if (level == 1) {
            bizName = "device_middle";
        } else {
            bizName = "device_low";
        }
        recordSubBizMetrics("device", "end", bizName, metrics);
    }

    /**
     * The phase argument becomes the status tag, while the phase tag is fixed to "environment".
     */
    public static void environment(String phase, String bizName, boolean success) {
        HashMap<String, Number> metrics = new HashMap<>();
        metrics.put("success", success ? 1 : 0);
        recordSubBizMetrics("environment", phase, bizName, metrics);
    }

    /**
     * For example, modelGet("end", "x", false, 120) sends metrics {success=0, consume=120} with
     * tags {phase=model_get, status=end, subBiz=x}.
     */
    public static void modelGet(String phase, String bizName, boolean success, long consume) {
        HashMap<String, Number> metrics = new HashMap<>();
        metrics.put("success", success ? 1 : 0);
        metrics.put("consume", consume);
        recordSubBizMetrics("model_get", phase, bizName, metrics);
    }

    /**
     * Same shape as modelGet, tagged with phase model_parse.
     */
    public static void modelParse(String phase, String bizName, boolean success, long consume) {
        HashMap<String, Number> metrics = new HashMap<>();
        metrics.put("success", success ? 1 : 0);
        metrics.put("consume", consume);
        recordSubBizMetrics("model_parse", phase, bizName, metrics);
    }

    /**
     * Same shape as modelGet, tagged with phase model_invoke.
     */
    public static void modelInvoke(String phase, String bizName, boolean success, long consume) {
        HashMap<String, Number> metrics = new HashMap<>();
        metrics.put("success", success ? 1 : 0);
        metrics.put("consume", consume);
        recordSubBizMetrics("model_invoke", phase, bizName, metrics);
    }

    /**
     * Same shape as modelGet, tagged with phase model_run.
     */
    public static void modelRun(String phase, String bizName, boolean success, long consume) {
        HashMap<String, Number> metrics = new HashMap<>();
        metrics.put("success", success ? 1 : 0);
        metrics.put("consume", consume);
        recordSubBizMetrics("model_run", phase, bizName, metrics);
    }
}
