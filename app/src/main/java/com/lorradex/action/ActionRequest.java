/*
 * Builds an immutable-typed request (a type string plus a parameter map) from either a template
 * event node or an action descriptor, and offers typed readers over that map. Both factories
 * evaluate the type and each parameter against the dynamic data context once, at construction,
 * through resolveValue, then overlay the event variables so they win on key clashes. Each method
 * first asks the static IpChange dispatcher whether it handles that method's key and, if so,
 * returns the dispatcher's result instead of running its own body.
 */
package com.lorradex.action;

import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.action.ActionDescriptor;
import com.lorradex.expression.ExpressionEvaluator;
import com.lorradex.template.EventNode;
import com.lorradex.zs.VersionInfo;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 行为请求
 * <p>
 * 承载行为执行时所需的类型标识与参数信息。提供安全类型转换方法，
 * 表达式求值在构建期完成，使用期直接访问已求值的结果。
 * </p>
 */
@VersionInfo(value = {0, 1, 1511, 23})
public final class ActionRequest {
    /** 热修复分发入口 */
    private static transient IpChange $ipChange;
    /** 行为类型 */
    public final String type;
    /** 行为参数 */
    public final Map<String, Object> params;

    // Private so that requests come only from the two factories, which always pass a non-null map;
    // the readers still guard against a null map.
    private ActionRequest(String type, Map<String, Object> params) {
        this.type = type;
        this.params = params;
    }

    /**
     * 从模板事件节点解析行为请求
     *
     * @param eventNode          事件节点
     * @param dynamicDataContext 动态数据上下文（用于表达式求值）
     * @param eventVars          事件变量
     * @return 行为请求
     */
    public static ActionRequest from(EventNode eventNode, JSONObject dynamicDataContext,
                                     Map<String, Object> eventVars) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "207002")) {
            return (ActionRequest) ipChange.ipc$dispatch("207002",
                    new Object[]{eventNode, dynamicDataContext, eventVars});
        }
        // A null node or a node without an event yields an empty type and an empty map, plus any
        // event variables.
        JSONObject event = eventNode != null ? eventNode.getEvent() : null;
        String rawType = event != null ? ExpressionEvaluator.evaluate(
                event.optString("type"), dynamicDataContext) : "";
        Map<String, Object> resolvedParams = new HashMap<>();

        if (event != null) {
            JSONObject paramsJson = event.optJSONObject("params");
            if (paramsJson != null) {
                // Keys are copied one by one so that every value passes through resolveValue; a
                // value that is neither a JSONObject nor absent ends up as the evaluated string,
                // e.g. the number 5 becomes the text "5" before evaluation.
                Iterator<String> keys = paramsJson.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    Object rawValue = paramsJson.opt(key);
                    resolvedParams.put(key, resolveValue(rawValue, dynamicDataContext));
                }
            }
        }

        // Applied last, so an event variable replaces a template parameter with the same key, and
        // event variables are stored as given, without evaluation.
        if (eventVars != null && !eventVars.isEmpty()) {
            resolvedParams.putAll(eventVars);
        }
        return new ActionRequest(rawType, resolvedParams);
    }

    /**
     * 从 ActionDescriptor 解析行为请求
     *
     * @param action             行为描述符
     * @param dynamicDataContext 动态数据上下文
     * @param eventVars          事件变量
     * @return 行为请求
     */
    public static ActionRequest from(ActionDescriptor.Definition action,
                                     JSONObject dynamicDataContext,
                                     Map<String, Object> eventVars) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "207008")) {
            return (ActionRequest) ipChange.ipc$dispatch("207008",
                    new Object[]{action, dynamicDataContext, eventVars});
        }
        // With no descriptor the empty type is still handed to the evaluator, keeping both
        // factories' types evaluated the same way.
        String rawType = action != null ? action.getType() : "";
        String resolvedType = ExpressionEvaluator.evaluate(rawType, dynamicDataContext);
        Map<String, Object> resolvedParams = new HashMap<>();

        if (action != null && action.getParams() != null) {
            for (Map.Entry<String, Object> entry : action.getParams().entrySet()) {
                String key = entry.getKey();
                Object rawValue = entry.getValue();
                resolvedParams.put(key, resolveValue(rawValue, dynamicDataContext));
            }
        }

        // Same override rule as the event-node factory: event variables are put after the
        // descriptor's parameters.
        if (eventVars != null && !eventVars.isEmpty()) {
            resolvedParams.putAll(eventVars);
        }
        return new ActionRequest(resolvedType, resolvedParams);
    }

    public String getType() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "207014")) {
            return (String) ipChange.ipc$dispatch("207014", new Object[]{this});
        }
        return type;
    }

    @SuppressWarnings("unchecked")
    public Map<String, Object> getParams() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "206984")) {
            return (Map<String, Object>) ipChange.ipc$dispatch("206984", new Object[]{this});
        }
        // Returns the map held by the request itself, so changes made through it are seen by every
        // later reader.
        return params;
    }

    /** 安全获取字符串参数 */
    public String getString(String key) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "207017")) {
            return (String) ipChange.ipc$dispatch("207017", new Object[]{this, key});
        }
        // Any non-null value is turned into text, so a JSONObject parameter comes back as its JSON
        // text; a missing key or a null value gives "" rather than null.
        Object value = params != null ? params.get(key) : null;
        if (value == null) {
            return "";
        }
        return String.valueOf(value);
    }

    /** 安全获取整型参数 */
    public int getInt(String key, int fallback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "207023")) {
            return (Integer) ipChange.ipc$dispatch("207023", new Object[]{this, key, fallback});
        }
        Object value = params != null ? params.get(key) : null;
        if (value == null) {
            return fallback;
        }
        try {
            // Works from the text form, so "42" and the Integer 42 both give 42, while "4.2", "
            // 42" or an out-of-range number fall back.
            return Integer.parseInt(String.valueOf(value));
        } catch (Exception ignore) {
            return fallback;
        }
    }

    /** 安全获取布尔型参数 */
    public boolean getBoolean(String key, boolean fallback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "207028")) {
            return (Boolean) ipChange.ipc$dispatch("207028", new Object[]{this, key, fallback});
        }
        Object value = params != null ? params.get(key) : null;
        if (value == null) {
            return fallback;
        }
        try {
            // parseBoolean does not throw; it returns true only for "true" in any letter case, so
            // "1" or "yes" give false, and the fallback applies only when the key is missing.
            return Boolean.parseBoolean(String.valueOf(value));
        } catch (Exception ignore) {
            return fallback;
        }
    }

    /** 安全获取 JSONObject 参数 */
    public JSONObject getJSONObject(String key) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "206991")) {
            return (JSONObject) ipChange.ipc$dispatch("206991", new Object[]{this, key});
        }
        Object value = params != null ? params.get(key) : null;
        // Template parameters that were JSON objects are kept as objects by resolveValue, so they
        // are returned here directly.
        if (value instanceof JSONObject) {
            return (JSONObject) value;
        }
        // String values are parsed afresh on every call; an empty string or text that is not a
        // JSON object gives null.
        if (value instanceof String && !TextUtils.isEmpty((String) value)) {
            try {
                return new JSONObject(String.valueOf(value));
            } catch (JSONException ignore) {
                return null;
            }
        }
        return null;
    }

    /** 安全获取 JSONArray 参数 */
    public JSONArray getJSONArray(String key) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "206997")) {
            return (JSONArray) ipChange.ipc$dispatch("206997", new Object[]{this, key});
        }
        Object value = params != null ? params.get(key) : null;
        // An array from the template never reaches here as a JSONArray, because resolveValue turns
        // it into text; such values take the parsing branch below.
        if (value instanceof JSONArray) {
            return (JSONArray) value;
        }
        if (value instanceof String && !TextUtils.isEmpty((String) value)) {
            try {
                return new JSONArray(String.valueOf(value));
            } catch (JSONException ignore) {
                return null;
            }
        }
        return null;
    }

    /** 安全获取自定义对象参数 */
    @SuppressWarnings("unchecked")
    public <T> T getObject(String key, Class<T> clazz) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "207035")) {
            return (T) ipChange.ipc$dispatch("207035", new Object[]{this, key, clazz});
        }
        Object value = params != null ? params.get(key) : null;
        if (value == null) {
            return null;
        }
        // No conversion is tried: a stored "7" asked for as Integer returns null, so the class
        // must match the stored type, which is String or JSONObject for template values.
        if (clazz.isInstance(value)) {
            return (T) value;
        }
        return null;
    }

    /** JSONObject 原样保留，其余值转为字符串后做表达式求值 */
    private static Object resolveValue(Object rawValue, JSONObject dynamicDataContext) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "207040")) {
            return ipChange.ipc$dispatch("207040", new Object[]{rawValue, dynamicDataContext});
        }
        // Nested objects are kept whole and their contents are not evaluated.
        if (rawValue instanceof JSONObject) {
            return rawValue;
        }
        // A missing value becomes "" rather than the text "null" before it is evaluated.
        String text = Objects.toString(rawValue, "");
        return ExpressionEvaluator.evaluate(text, dynamicDataContext);
    }
}
