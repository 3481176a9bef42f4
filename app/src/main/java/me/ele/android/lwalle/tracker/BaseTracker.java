/*
 * Builds metric records and sends them to APFAnswers. Each public overload fills in empty maps for
 * whatever the caller leaves out and passes everything to the five-map all method. That method
 * adds the phase and subBiz entries and then chooses a reporting call based on isEnabled. The
 * value map holds numbers, the field map holds strings and the extras map holds arbitrary objects.
 * Caller maps are modified in place, so one map should not be reused across calls. Subclasses
 * supply the app id, the business name, the enabled switch and the excluded keys.
 */
package me.ele.android.lwalle.tracker;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import me.ele.wp.apfanswers.APFAnswers;
import me.ele.wp.apfanswers.event.LogLevel2;

public abstract class BaseTracker {
    private final String appId;
    private final String bizName;

    /**
     * appId and bizName are fixed at construction and are passed with every record.
     */
    protected BaseTracker(String appId, String bizName) {
        this.appId = appId;
        this.bizName = bizName;
    }

    /**
     * Chooses the reporting path in all: true uses the filtered call with excludedKeys, and false
     * uses the plain modifier call.
     */
    protected abstract boolean isEnabled();

    protected abstract Set<String> excludedKeys();

    // fields
    public void fields(String action, String subBiz, boolean success) {
        fields(action, subBiz, success, new HashMap<String, Number>());
    }

    public void fields(String action, String subBiz, boolean success, HashMap<String, Number> value) {
        fields(action, subBiz, success, value, new HashMap<String, String>());
    }

    /**
     * Despite its name, the extras parameter here is the string field map; the object extras map
     * starts out empty.
     */
    public void fields(String action, String subBiz, boolean success, HashMap<String, Number> value, HashMap<String, String> extras) {
        fields(action, subBiz, success, value, extras, new HashMap<String, Object>());
    }

    public void fields(String action, String subBiz, boolean success, HashMap<String, Number> value, HashMap<String, String> field, HashMap<String, Object> extras) {
        all(action, subBiz, success, value, field, extras);
    }

    /**
     * The message is formatted with String.format before reporting, so a format that does not
     * match its arguments throws here. For example, ("%d ms", 12) stores "12 ms" under "message".
     */
    public void extras(String action, String field, String format, Object... extra) {
        extras(action, field, String.format(format, extra));
    }

    public void extras(String action, String field, String extra) {
        Map<String, Object> extras = new HashMap<>();
        extras.put("message", extra);
        extras(action, field, new HashMap<String, String>(), extras);
    }

    public void extras(String action, String field, Map<String, Object> extras) {
        extras(action, field, new HashMap<String, String>(), extras);
    }

    /**
     * Records with phase "extras" and the given action as subBiz, and tags the string map with
     * field. field2Value is mutated, while extra is copied into a new HashMap.
     */
    public void extras(String action, String field, HashMap<String, String> field2Value, Map<String, Object> extra) {
        field2Value.put(FieldNames.tagKey, field);
        all(ActionNames.extras, action, new HashMap<String, Number>(), field2Value, new HashMap<String, Object>(extra));
    }

    public void all(String action, String subBiz, boolean success, HashMap<String, Number> value, HashMap<String, String> field, HashMap<String, Object> extras) {
        // Success is written as 1 or 0 into both the value map and the field map under "success".
        value.put(ValueNames.successFlag, success ? 1 : 0);
        field.put(ValueNames.successFlag, String.valueOf(success ? 1 : 0));
        all(action, subBiz, value, field, extras);
    }

    // 上报到 APFAnswers
    public void all(String action, String subBiz, HashMap<String, Number> value, HashMap<String, String> field, HashMap<String, Object> extras) {
        // An empty or null action or subBiz is skipped rather than stored, so a caller passing a
        // null subBiz gets no subBiz key.
        if (!TextUtils.isEmpty(action)) {
            field.put(FieldNames.phaseKey, action);
        }
        if (!TextUtils.isEmpty(subBiz)) {
            field.put(FieldNames.subBizKey, subBiz);
        }
        if (isEnabled()) {
            // The filtered path passes empty strings as its first two arguments, then the
            // subclass's excluded keys and an empty second set.
            APFAnswers.getInstance().recordMetricWithFilters("", "", appId, value, field, extras, bizName, LogLevel2.Info, excludedKeys(), new HashSet<String>());
        } else {
            APFAnswers.getInstance().recordMetricWithModifier(appId, value, field, extras, bizName, LogLevel2.Info);
        }
    }

    /**
     * Key names for the string field map. successKey has the same text as ValueNames.successFlag,
     * which is the constant all actually uses.
     */
    public interface FieldNames {
        String phaseKey = "phase";
        String subBizKey = "subBiz";
        String successKey = "success";
        String tagKey = "tag";

        String arg1Key = "arg1";
        String arg2Key = "arg2";
    }

    /**
     * Values written under the phase key by the tracker methods.
     */
    public interface ActionNames {
        String extras = "extras";
        String device = "device";
        String environment = "environment";

        String jsApi = "js_api";

        String modelGet = "model_get";
        String modelParse = "model_parse";
        String modelInvoke = "model_invoke";
        String modelRun = "model_run";

        String jarvisTrigger = "jarvisTrigger"; // jarvis事件触发
        String lTrigger = "lTrigger"; // 业务事件触发
        String utTrigger = "UTTrigger"; // ut事件触发

        String pageStay = "pageStay";
        String pageStayModel = "pageStayModel";
    }

    public interface ValueNames {
        String successFlag = "success";

        String consumeTime = "consume";
    }

    /**
     * deviceHigh, deviceMiddle and deviceLow serve as the subBiz of device records.
     */
    public interface EnvNames {
        String envWalle = "env_walle";
        String envBr = "env_br";
        String envJarvis = "env_jarvis";

        String deviceHigh = "device_high";
        String deviceMiddle = "device_middle";
        String deviceLow = "device_low";

        String utChannel = "UT";
        String modelChannel = "MODEL";
    }
}
