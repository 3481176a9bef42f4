/*
 * Builds metric events for the LWalle module and sends them through APFAnswers.trackMetricWithType
 * at Info level. The scene-specific report methods fill numbers, params or objects and hand off
 * through a chain of overloads, each adding empty maps or a null subBiz. reportEventForApp takes
 * the event id from WalleInitializer's config, and recordResult then adds success, phase and
 * subBiz. reportObjects and reportWithParams take a shorter path through sendToAnswers, which adds
 * only the phase. The module name is read from the same config on every send.
 */
package me.ele.android.lwalle.monitor;

import android.text.TextUtils;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.HashMap;

import me.ele.android.lwalle.WalleInitializer;
import me.ele.wp.apfanswers.APFAnswers;
import me.ele.wp.apfanswers.event.LogLevel2;

public class WalleTracker {

    static {
        ReportUtil.addClassCallTime(156653893);
    }

    /**
     * Phase values passed as the phase argument and stored under Param2.PHASE.
     */
    public static final class Scene {
        public static final String DEVICE = "device";
        public static final String ENVIRONMENT = "environment";
        public static final String JS_API = "js_api";
        public static final String MODEL_GET = "model_get";
        public static final String MODEL_PARSE = "model_parse";
        public static final String MODEL_INVOKE = "model_invoke";
        public static final String MODEL_RUN = "model_run";
        public static final String JARVIS_TRIGGER = "jarvisTrigger";
        public static final String PAGE_STAY = "pageStay";
        public static final String PAGE_STAY_MODEL = "pageStayModel";

        static {
            ReportUtil.addClassCallTime(-1081859780);
        }
    }

    /**
     * Labels passed as subBiz; reportDeviceLevel picks among the DEVICE_* ones.
     */
    public static final class Source2 {
        public static final String WALLE_ENV = "env_walle";
        public static final String BR_ENV = "env_br";
        public static final String JARVIS_ENV = "env_jarvis";
        public static final String DEVICE_HIGH = "device_high";
        public static final String DEVICE_MIDDLE = "device_middle";
        public static final String DEVICE_LOW = "device_low";
        public static final String UT = "UT";
        public static final String MODEL = "MODEL";

        static {
            ReportUtil.addClassCallTime(1482658068);
        }
    }

    /**
     * Keys in the numbers map; SUCCESS shares its text with Param2.SUCCESS but goes into a
     * different map.
     */
    public static final class Metric {
        public static final String SUCCESS = "success";
        public static final String CONSUME = "consume";

        static {
            ReportUtil.addClassCallTime(536829720);
        }
    }

    /**
     * Keys in the string params map.
     */
    public static final class Param2 {
        public static final String PHASE = "phase";
        public static final String SUCCESS = "success";
        public static final String SUB_BIZ = "subBiz";
        public static final String ARG1 = "arg1";
        public static final String ARG2 = "arg2";

        static {
            ReportUtil.addClassCallTime(-1281712072);
        }
    }

    /**
     * Success is taken from isService, so true sends success 1 and false sends 0.
     */
    public static void reportEvent(String phase, boolean isService) {
        reportEventWithNumbers(phase, isService, new HashMap<String, Number>());
    }

    public static void reportEventWithNumbers(String phase, boolean isService, HashMap<String, Number> numbers) {
        reportEventWithParams(phase, isService, numbers, new HashMap<String, String>());
    }

    public static void reportEventWithParams(String phase, boolean isService, HashMap<String, Number> numbers, HashMap<String, String> params) {
        reportEventFull(phase, isService, null, numbers, params);
    }

    public static void reportEventWithDetail(String phase, boolean isService, String subBiz) {
        reportEventWithDetailNumbers(phase, isService, subBiz, new HashMap<String, Number>());
    }

    public static void reportEventWithDetailNumbers(String phase, boolean isService, String subBiz, HashMap<String, Number> numbers) {
        reportEventFull(phase, isService, subBiz, numbers, new HashMap<String, String>());
    }

    /**
     * Maps passed in are not copied, and recordResult adds keys to them, so a map reused across
     * calls keeps the success, phase and subBiz entries of the earlier call.
     */
    public static void reportEventFull(String phase, boolean isService, String subBiz, HashMap<String, Number> numbers, HashMap<String, String> params) {
        reportEventForApp(phase, isService, subBiz, numbers, params, new HashMap<String, Object>());
    }

    /**
     * The event id is read from WalleInitializer's config, so every event from these overloads
     * shares one id and is told apart by phase and subBiz.
     */
    public static void reportEventForApp(String phase, boolean isService, String subBiz, HashMap<String, Number> numbers, HashMap<String, String> params, HashMap<String, Object> trackParams) {
        sendReport(WalleInitializer.getWalleConfig().getId(), phase, isService, subBiz, numbers, params, trackParams);
    }

    public static void sendReport(String eventId, String phase, boolean isService, String subBiz, HashMap<String, Number> numbers, HashMap<String, String> params, HashMap<String, Object> trackParams) {
        recordResult(eventId, phase, isService, subBiz, numbers, params, trackParams);
    }

    public static void reportObjects(String eventId, HashMap<String, Object> objects) {
        reportWithParams(eventId, new HashMap<String, String>(), objects);
    }

    /**
     * The configured id becomes the tracked event id, and sendToAnswers stores the value passed
     * here as eventId under the phase key.
     */
    public static void reportWithParams(String eventId, HashMap<String, String> params, HashMap<String, Object> objects) {
        sendToAnswers(WalleInitializer.getWalleConfig().getId(), eventId, params, objects);
    }

    public static void sendToAnswers(String eventId, String phase, HashMap<String, String> params, HashMap<String, Object> objects) {
        params.put(Param2.PHASE, phase);
        String module = WalleInitializer.getWalleConfig().getModule();
        // The numbers map is always empty on this path, and no success or subBiz entry is added.
        APFAnswers.getInstance().trackMetricWithType(eventId, new HashMap<String, Number>(), params, objects, module, LogLevel2.Info);
    }

    public static void recordResult(String eventId, String phase, boolean isService, String subBiz, HashMap<String, Number> numbers, HashMap<String, String> params, HashMap<String, Object> objects) {
        // Success goes out twice: as the number 1 or 0 under Metric.SUCCESS and as the string "1"
        // or "0" under Param2.SUCCESS.
        numbers.put(Metric.SUCCESS, isService ? 1 : 0);
        params.put(Param2.PHASE, phase);
        params.put(Param2.SUCCESS, String.valueOf(isService ? 1 : 0));
        // A null or empty subBiz leaves the key out rather than sending an empty value.
        if (!TextUtils.isEmpty(subBiz)) {
            params.put(Param2.SUB_BIZ, subBiz);
        }
        String module = WalleInitializer.getWalleConfig().getModule();
        // Example: reportModelGet("home", false, 42) arrives here as numbers {consume 42, success
        // 0} and params {phase "model_get", success "0", subBiz "home"}.
        APFAnswers.getInstance().trackMetricWithType(eventId, numbers, params, objects, module, LogLevel2.Info);
    }

    public static void reportDeviceLevel(int deviceLevel) {
        // 0 maps to device_high, 1 to device_middle, and any other value, negative ones included,
        // to device_low; success is always 1.
        reportEventWithDetail(Scene.DEVICE, true, deviceLevel == 0 ? Source2.DEVICE_HIGH : deviceLevel == 1 ? Source2.DEVICE_MIDDLE : Source2.DEVICE_LOW);
    }

    public static void reportEnvironment(String source, boolean isGet) {
        reportEventWithDetail(Scene.ENVIRONMENT, isGet, source);
    }

    public static void reportJarvisTrigger(boolean isGet, long consume, String errorCode, String errorMsg) {
        HashMap<String, Number> numbers = new HashMap<String, Number>();
        numbers.put(Metric.CONSUME, consume);
        HashMap<String, Object> objects = new HashMap<String, Object>();
        // The error code goes into objects under "errorType"; subBiz is null here, so no subBiz
        // param is sent.
        objects.put("errorType", errorCode);
        objects.put("errorMsg", errorMsg);
        reportEventForApp(Scene.JARVIS_TRIGGER, isGet, null, numbers, new HashMap<String, String>(), objects);
    }

    /**
     * The caller's string becomes subBiz and consume is sent under Metric.CONSUME; reportModelGet,
     * reportModelParse, reportModelInvoke and reportModelRun work the same way with their own
     * scene.
     */
    public static void reportJsApi(String version, boolean isGet, long consume) {
        HashMap<String, Number> numbers = new HashMap<String, Number>();
        numbers.put(Metric.CONSUME, consume);
        reportEventWithDetailNumbers(Scene.JS_API, isGet, version, numbers);
    }

    public static void reportModelGet(String biz, boolean isGet, long consume) {
        HashMap<String, Number> numbers = new HashMap<String, Number>();
        numbers.put(Metric.CONSUME, consume);
        reportEventWithDetailNumbers(Scene.MODEL_GET, isGet, biz, numbers);
    }

    public static void reportModelParse(String version, boolean isGet, long consume) {
        HashMap<String, Number> numbers = new HashMap<String, Number>();
        numbers.put(Metric.CONSUME, consume);
        reportEventWithDetailNumbers(Scene.MODEL_PARSE, isGet, version, numbers);
    }

    public static void reportModelInvoke(String value, boolean isGet, long consume) {
        HashMap<String, Number> numbers = new HashMap<String, Number>();
        numbers.put(Metric.CONSUME, consume);
        reportEventWithDetailNumbers(Scene.MODEL_INVOKE, isGet, value, numbers);
    }

    public static void reportModelRun(String type, boolean isGet, long consume) {
        HashMap<String, Number> numbers = new HashMap<String, Number>();
        numbers.put(Metric.CONSUME, consume);
        reportEventWithDetailNumbers(Scene.MODEL_RUN, isGet, type, numbers);
    }

    /**
     * pageName becomes subBiz and arg1 and arg2 travel as string params; numbers carries only the
     * success flag.
     */
    public static void reportPageStay(String pageName, boolean isGet, String arg1, String arg2) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put(Param2.ARG1, arg1);
        params.put(Param2.ARG2, arg2);
        reportEventFull(Scene.PAGE_STAY, isGet, pageName, new HashMap<String, Number>(), params);
    }

    /**
     * The version becomes subBiz, with no numbers beyond the success flag.
     */
    public static void reportPageStayModel(String version, boolean isGet) {
        reportEventWithDetail(Scene.PAGE_STAY_MODEL, isGet, version);
    }

}
