/*
 * Turns a JSON configuration string into nested maps, lists and scalars with a hand-written
 * recursive parser, then passes every scalar leaf through the expression engine. parseConfig
 * drives the path: parseObject calls parseValue, which hands objects to parseMap and arrays to
 * parseArray, and both rely on splitTopLevel and findColonIndex to cut the text only at commas and
 * colons that sit outside strings and brackets. resolveAndMerge then walks the tree, dropping keys
 * whose value resolves to the removal marker and lifting the contents of "@merge."-prefixed maps
 * into the enclosing map. The remaining public methods read sections such as headers, params,
 * preRequest and enable from the resolved map and turn enable values into booleans, catching
 * exceptions and falling back to empty maps, empty strings or false.
 */
package me.ele.taobao.flash.sale.expression;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.taobao.flash.sale.log.Logger2;

public class ETConfigParser {
    private static final String TAG = "ETConfigParser";
    /**
     * Marker compared against the string form of each resolved value in resolveAndMerge; a key
     * whose value resolves to exactly this text is left out of the result at that level.
     */
    private static final String REMOVE_KEY = "###ET_SCHEDULE_INNER_REMOVE_KEY###";
    /**
     * Receives every non-null value that is neither a Map nor a List during resolution; whatever
     * it returns replaces the parsed value in the output tree.
     */
    private final ExpressionEngine converter;

    public ETConfigParser(ExpressionEngine converter) {
        this.converter = converter;
    }

    @SuppressWarnings("unchecked")
    public Map<String, Object> parseConfig(String jsonData) {
        // Null or blank input yields a fresh empty map, so callers never receive null from this
        // method.
        if (jsonData == null || jsonData.trim().isEmpty()) {
            Logger2.log(TAG, "[ERROR] ETSchedule_ETConfigParser: Empty config provided");
            return new HashMap<>();
        }

        try {
            // 自定义JSON解析逻辑
            Map<String, Object> parsedConfig = parseObject(jsonData);
            // Parsing and expression resolution are separate passes: the whole text is first
            // turned into plain maps and lists, and only then walked again for evaluation and
            // @merge handling.
            return resolveAndMerge(parsedConfig);
        } catch (Exception e) {
            Logger2.error(TAG, "[ERROR] ETSchedule_ETConfigParser: Error parsing JSON config", e);
            return new HashMap<>();
        }
    }

    @SuppressWarnings("unchecked")
    private Map<String, Object> parseObject(String json) {
        if (json == null || json.trim().isEmpty()) {
            return new HashMap<>();
        }

        try {
            Object obj = parseValue(json.trim());
            // A top-level array or scalar such as "[1,2]" or "5" is parsed successfully but
            // rejected here, because the rest of the class expects a map at the root.
            if (obj instanceof Map) {
                return (Map<String, Object>) obj;
            }

            // 非对象，返回空对象
            Logger2.log(TAG, "[ERROR] ETSchedule_ETConfigParser: Parsed JSON is not an object");
            return new HashMap<>();
        } catch (Exception e) {
            Logger2.error(TAG, "[ERROR] ETSchedule_ETConfigParser: JSON parsing error", e);
            return new HashMap<>();
        }
    }

    @SuppressWarnings("unchecked")
    private Object parseValue(String json) {
        // Each branch below is chosen only by the first and last character of the trimmed text, so
        // nested values are handed back here whole after splitting.
        json = json.trim();

        // Object
        if (json.startsWith("{") && json.endsWith("}")) {
            return parseMap(json);
        }
        // Array
        else if (json.startsWith("[") && json.endsWith("]")) {
            return parseArray(json);
        }
        // String
        else if (json.startsWith("\"") && json.endsWith("\"")) {
            String ret = json.substring(1, json.length() - 1);
            // Only escaped quotes and escaped backslashes are turned back into their plain
            // characters; any other backslash sequence is kept as written.
            ret = ret.replace("\\\"", "\"").replace("\\\\", "\\");
            return ret;
        }
        // true
        else if ("true".equals(json)) {
            return true;
        }
        // false
        else if ("false".equals(json)) {
            return false;
        }
        // null
        else if ("null".equals(json)) {
            return null;
        } else {
            // number
            try {
                // The presence of a dot alone picks the number type: "42" gives Long 42 and "1.5"
                // gives Double 1.5, while "1e3" has no dot, fails Long.parseLong and falls through
                // to the raw-string return below.
                if (json.contains(".")) {
                    return Double.parseDouble(json);
                } else {
                    return Long.parseLong(json);
                }
            } catch (NumberFormatException e) {
                // Any unquoted token that is not a number, such as an empty segment or a bare
                // word, is kept as the literal text rather than failing the parse.
                return json;
            }
        }
    }

    private Map<String, Object> parseMap(String json) {
        Map<String, Object> map = new HashMap<>();
        // Strips the outer braces; the caller has already checked that the text starts with "{"
        // and ends with "}".
        String content = json.substring(1, json.length() - 1).trim();

        if (content.isEmpty()) {
            return map;
        }

        // 分割键值对
        List<String> pairs = splitTopLevel(content);
        for (String pair : pairs) {
            // Splits at the first colon outside quotes, so a key may contain colons and a value
            // such as "a:b" or a nested object keeps all of its own colons.
            int colonIndex = findColonIndex(pair);
            // A segment with no colon, or one that starts with a colon and so has an empty key, is
            // skipped silently.
            if (colonIndex > 0) {
                String key = pair.substring(0, colonIndex).trim();
                String valueStr = pair.substring(colonIndex + 1).trim();

                // 移除键的引号
                if (key.startsWith("\"") && key.endsWith("\"")) {
                    // Only the surrounding quotes are removed; escape sequences inside a key are
                    // kept as they appear in the text.
                    key = key.substring(1, key.length() - 1);
                }

                Object value = parseValue(valueStr);
                // A duplicate key overwrites the earlier entry, so the last occurrence in the text
                // wins.
                map.put(key, value);
            }
        }

        return map;
    }

    private List<Object> parseArray(String json) {
        List<Object> list = new ArrayList<>();
        String content = json.substring(1, json.length() - 1).trim();

        if (content.isEmpty()) {
            return list;
        }

        // 分割数组元素
        List<String> elements = splitTopLevel(content);
        for (String element : elements) {
            // Each element goes back through parseValue, so arrays may mix objects, arrays,
            // strings and numbers.
            list.add(parseValue(element.trim()));
        }

        return list;
    }

    /**
     * Splits on commas that are outside quoted strings and at bracket depth zero; for example
     * "a":1,"b":[1,2] gives the two pieces "a":1 and "b":[1,2], because the comma inside the
     * brackets is seen at depth 1.
     */
    private List<String> splitTopLevel(String content) {
        List<String> result = new ArrayList<>();
        StringBuilder current = new StringBuilder();
        boolean inString = false;
        boolean escape = false;
        int depth = 0;

        for (int i = 0; i < content.length(); i++) {
            char c = content.charAt(i);

            // A backslash and the character after it are copied through unchanged, which keeps an
            // escaped quote from toggling the in-string state.
            if (escape) {
                current.append(c);
                escape = false;
                continue;
            }

            if (c == '\\') {
                escape = true;
                current.append(c);
                continue;
            }

            if (c == '"' && !escape) {
                inString = !inString;
                current.append(c);
                continue;
            }

            // Braces and brackets are counted only outside strings, so text like "x,[y" inside
            // quotes neither splits the segment nor changes the depth.
            if (!inString) {
                if (c == '{' || c == '[') {
                    depth++;
                } else if (c == '}' || c == ']') {
                    depth--;
                }

                if (c == ',' && depth == 0) {
                    // 顶层逗号，分割
                    result.add(current.toString().trim());
                    current = new StringBuilder();
                    continue;
                }
            }

            current.append(c);
        }

        // 处理最后一部分
        if (current.length() > 0) {
            result.add(current.toString().trim());
        }

        return result;
    }

    /**
     * Uses the same quote and escape tracking as splitTopLevel but ignores bracket depth; a
     * key-value pair's first colon outside quotes always precedes the value, so depth is not
     * needed. Returns -1 when no such colon exists.
     */
    private int findColonIndex(String pair) {
        boolean inString = false;
        boolean escape = false;

        for (int i = 0; i < pair.length(); i++) {
            char c = pair.charAt(i);

            if (escape) {
                escape = false;
                continue;
            }

            if (c == '\\') {
                escape = true;
                continue;
            }

            if (c == '"' && !escape) {
                inString = !inString;
                continue;
            }

            if (c == ':' && !inString) {
                return i;
            }
        }

        return -1;
    }

    public Map<String, Object> resolveAndMerge(Map<String, Object> rawConfig) {
        Map<String, Object> resolvedConfig = new HashMap<>();
        // 使用临时Map存储@merge解析的数据
        Map<String, Object> mergeData = new HashMap<>();

        for (String key : rawConfig.keySet()) {
            try {
                Object value = resolveValue(rawConfig.get(key));
                // 判断是否有需要去除的key
                if (TextUtils.equals(String.valueOf(value), REMOVE_KEY)) {
                    Logger2.error(TAG, "[ERROR] ETSchedule_ETConfigParser: Remove key: " + key);
                } else if (key.startsWith("@merge.")) {
                    // 特殊处理@merge字段
                    Logger2.log(TAG, "[DEBUG] ETSchedule_ETConfigParser: Found @merge key: " + key);
                    if (value instanceof Map) {
                        Map<String, Object> mergeMap = (Map<String, Object>) value;

                        // 如果@merge的值是空Map，则删除这个key
                        if (mergeMap.isEmpty()) {
                            Logger2.log(TAG,
                                "[DEBUG] ETSchedule_ETConfigParser: @merge key has empty map, removing: "
                                    + key);
                            // 不加入resolvedConfig，相当于删除了这个key
                        } else {
                            // 将@merge的内容存入临时Map，后续统一合并到resolvedConfig的顶层
                            mergeData.putAll(mergeMap);
                            Logger2.log(TAG,
                                "[DEBUG] ETSchedule_ETConfigParser: @merge key will be merged: "
                                    + key + ", items: " + mergeMap.size());
                        }
                    } else {
                        Logger2.log(TAG,
                            "[WARN] ETSchedule_ETConfigParser: @merge key value is not a Map, removing: "
                                + key);
                        // 如果值不是Map，也删除这个key
                    }
                } else {
                    resolvedConfig.put(key, value);
                }
            } catch (Exception e) {
                Logger2.error(TAG, "[ERROR] ETSchedule_ETConfigParser: Error parsing key: " + key, e);
                // 即使解析失败，也保留原始字段，@merge.*除外
                if (!key.startsWith("@merge.")) {
                    try {
                        resolvedConfig.put(key, rawConfig.get(key));
                    } catch (Exception ex) {
                        Logger2.error(TAG,
                            "[ERROR] ETSchedule_ETConfigParser: Failed to preserve original value for key: "
                                + key, ex);
                    }
                }
            }
        }

        // 如果有@merge数据，合并到resolvedConfig的顶层
        if (!mergeData.isEmpty()) {
            // Applied last, so merged entries overwrite plain keys of the same name; if two @merge
            // maps share a key, the one whose putAll ran later in the map's iteration order wins.
            resolvedConfig.putAll(mergeData);
            Logger2.log(TAG,
                "[DEBUG] ETSchedule_ETConfigParser: Merged " + mergeData.size()
                    + " items from @merge keys");
        }

        return resolvedConfig;
    }

    @SuppressWarnings("unchecked")
    private List<Object> resolveList(List<Object> list) {
        List<Object> resolvedList = new ArrayList<>();

        for (int i = 0; i < list.size(); i++) {
            try {
                Object element = list.get(i);
                // Elements are resolved in order and one entry is appended per index, so the
                // output list keeps the input's length and positions.
                resolvedList.add(resolveValue(element));
            } catch (Exception e) {
                Logger2.error(TAG, "[ERROR] ETSchedule_ETConfigParser: Error parsing array index: " + i,
                    e);
                // 即使数组元素解析失败，也保留原始值
                try {
                    resolvedList.add(list.get(i));
                } catch (Exception ex) {
                    Logger2.error(TAG,
                        "[ERROR] ETSchedule_ETConfigParser: Failed to preserve original value at index: "
                            + i, ex);
                    resolvedList.add(null);
                }
            }
        }

        return resolvedList;
    }

    @SuppressWarnings("unchecked")
    private Object resolveValue(Object value) {
        // Nulls skip the engine entirely and stay null in the result.
        if (value == null) {
            return null;
        }

        try {
            if (value instanceof Map) {
                return resolveAndMerge((Map<String, Object>) value);
            } else if (value instanceof List) {
                return resolveList((List<Object>) value);
            } else {
                // 使用执行引擎解析表达式
                return converter.evaluate(value);
            }
        } catch (Exception e) {
            Logger2.error(TAG, "[ERROR] ETSchedule_ETConfigParser: Error parsing value: " + value, e);
            // If resolving throws, the original value is returned, so a bad expression leaves its
            // raw text in the config instead of removing the key.
            return value;
        }
    }

    @SuppressWarnings("unchecked")
    public Map<String, Object> getPreRequest(Map<String, Object> parsedConfig,
                                             String interfaceName) {
        try {
            if (parsedConfig != null && interfaceName != null) {
                Object preRequestObj = parsedConfig.get("preRequest");

                if (preRequestObj instanceof Map) {
                    // Looks up preRequest, then the entry for interfaceName inside it; both levels
                    // must be maps, otherwise an empty map is returned.
                    Object interfaceObj = ((Map<String, Object>) preRequestObj).get(interfaceName);
                    if (interfaceObj instanceof Map) {
                        // Returns the stored nested map itself, so changes to it are visible
                        // through parsedConfig.
                        return (Map<String, Object>) interfaceObj;
                    }
                }
            }
        } catch (Exception e) {
            Logger2.error(TAG,
                "[ERROR] ETSchedule_ETConfigParser: Error getting preRequest config for interface: "
                    + interfaceName, e);
        }

        return new HashMap<>();
    }

    public Map<String, Object> getHeaders(Map<String, Object> parsedConfig) {
        return getSection(parsedConfig, "headers");
    }

    public Map<String, Object> getParams(Map<String, Object> parsedConfig) {
        return getSection(parsedConfig, "params");
    }

    @SuppressWarnings("unchecked")
    private Map<String, Object> getSection(Map<String, Object> parsedConfig, String sectionName) {
        try {
            if (parsedConfig != null && sectionName != null) {
                Object section = parsedConfig.get(sectionName);
                // A section that is present but not a map (for example a string or list) is
                // treated the same as a missing one.
                if (section instanceof Map) {
                    return (Map<String, Object>) section;
                }
            }
        } catch (Exception e) {
            Logger2.error(TAG,
                "[ERROR] ETSchedule_ETConfigParser: Error getting config section: " + sectionName,
                e);
        }

        return new HashMap<>();
    }

    public String getPlatform(Map<String, Object> parsedConfig) {
        return getString(parsedConfig, "platform");
    }

    public String getVersion(Map<String, Object> parsedConfig) {
        return getString(parsedConfig, "version");
    }

    private String getString(Map<String, Object> parsedConfig, String key) {
        try {
            if (parsedConfig != null && key != null) {
                Object value = parsedConfig.get(key);
                if (value != null) {
                    // Non-string values are turned into text, so a parsed 2 becomes "2" and 1.0
                    // becomes "1.0"; a missing or null entry gives "".
                    return value.toString();
                }
            }
        } catch (Exception e) {
            Logger2.error(TAG,
                "[ERROR] ETSchedule_ETConfigParser: Error getting string value for key: " + key, e);
        }

        return "";
    }

    public Map<String, Object> reparseCached(Map<String, Object> cachedConfig) {
        if (cachedConfig == null) {
            Logger2.log(TAG, "[ERROR] ETSchedule_ETConfigParser: Cached config is null");
            return new HashMap<>();
        }

        try {
            // 重新解析缓存的配置
            Logger2.log(TAG, "[DEBUG] ETSchedule_ETConfigParser: Starting reparse of cached config");
            // The cached map is passed through resolution again, so each scalar leaf goes through
            // the engine once more and @merge and removal rules are reapplied.
            return resolveAndMerge(cachedConfig);
        } catch (Exception e) {
            Logger2.error(TAG, "[ERROR] ETSchedule_ETConfigParser: Error reparsing cached config", e);
            // 重新解析失败时返回原始配置副本
            return new HashMap<>(cachedConfig);
        }
    }

    public boolean isValid(Map<String, Object> config) {
        // Only a null config is rejected; empty and non-empty maps both pass, and no keys or value
        // types are inspected.
        if (config == null) {
            Logger2.log(TAG, "[ERROR] ETSchedule_ETConfigParser: Config is null");
            return false;
        }

        try {
            // 基本验证
            if (config.isEmpty()) {
                Logger2.log(TAG, "[WARN] ETSchedule_ETConfigParser: Config is empty");
                return true; // 空配置被认为是有效的
            }

            Logger2.log(TAG, "[DEBUG] ETSchedule_ETConfigParser: Config validation passed");
            return true;
        } catch (Exception e) {
            Logger2.error(TAG, "[ERROR] ETSchedule_ETConfigParser: Error validating config", e);
            return false;
        }
    }

    // 获取enable配置
    public Map<String, Object> getEnable(Map<String, Object> parsedConfig) {
        return getSection(parsedConfig, "enable");
    }

    // 评估enable条件
    public boolean isEnabled(Map<String, Object> enableConditions) {
        // No conditions means enabled: a null or empty map returns true without any evaluation.
        if (enableConditions == null || enableConditions.isEmpty()) {
            return true; // 如果没有enable配置，默认启用
        }

        try {
            Logger2.log(TAG,
                "[DEBUG] ETSchedule_ETConfigParser: Evaluating enable conditions, total: "
                    + enableConditions.size());

            // Conditions are checked in the map's iteration order and the first one that converts
            // to false stops the loop, so later conditions are neither logged nor evaluated.
            for (Map.Entry<String, Object> entry : enableConditions.entrySet()) {
                String key = entry.getKey();
                Object value = entry.getValue();

                try {
                    boolean conditionResult = toBoolean(value);
                    Logger2.log(TAG,
                        "[DEBUG] ETSchedule_ETConfigParser: Enable condition '" + key + "' = "
                            + conditionResult);

                    if (!conditionResult) {
                        Logger2.log(TAG,
                            "[DEBUG] ETSchedule_ETConfigParser: Enable condition failed: " + key
                                + " = " + value);
                        return false; // 任何一个条件为false就直接短路返回
                    }
                } catch (Exception e) {
                    Logger2.error(TAG,
                        "[ERROR] ETSchedule_ETConfigParser: Error evaluating enable condition '"
                            + key + "'", e);
                    return false; // 解析错误时也返回false
                }
            }

            Logger2.log(TAG,
                "[DEBUG] ETSchedule_ETConfigParser: All enable conditions passed");
            return true; // 所有条件都为true时才返回true
        } catch (Exception e) {
            Logger2.error(TAG, "[ERROR] ETSchedule_ETConfigParser: Error evaluating enable conditions",
                e);
            return false; // 解析错误时返回false
        }
    }

    // 获取enable配置的每个条件执行结果，不会短路
    public Map<String, Boolean> evaluateConditions(Map<String, Object> enableConditions) {
        // Unlike isEnabled, every entry gets a result and an empty map means no conditions were
        // given, not that they passed.
        Map<String, Boolean> conditionResults = new HashMap<>();

        if (enableConditions == null || enableConditions.isEmpty()) {
            return conditionResults;
        }

        try {
            for (Map.Entry<String, Object> entry : enableConditions.entrySet()) {
                String key = entry.getKey();
                Object value = entry.getValue();

                try {
                    boolean conditionResult = toBoolean(value);
                    conditionResults.put(key, conditionResult);
                } catch (Exception e) {
                    Logger2.error(TAG,
                        "[ERROR] ETSchedule_ETConfigParser: Error evaluating condition '" + key
                            + "'", e);
                    // A condition whose conversion throws is reported as false rather than
                    // dropped, so the result has one entry per input key.
                    conditionResults.put(key, false); // 解析错误时标记为false
                }
            }
        } catch (Exception e) {
            Logger2.error(TAG,
                "[ERROR] ETSchedule_ETConfigParser: Error getting enable condition results", e);
        }

        return conditionResults;
    }

    // 将不同类型的值转换为boolean
    private boolean toBoolean(Object value) {
        // A null value counts as false, so an enable entry whose expression resolved to null
        // disables the feature in isEnabled.
        if (value == null) {
            return false;
        }

        try {
            String stringValue = value.toString().trim();

            // 直接检查字符串值
            if ("true".equalsIgnoreCase(stringValue)) {
                return true;
            } else if ("false".equalsIgnoreCase(stringValue)) {
                return false;
            }

            // 对于Boolean类型，直接返回
            if (value instanceof Boolean) {
                return (Boolean) value;
            }

            // 对于数字类型，非0为true
            if (value instanceof Number) {
                // Numbers are compared as doubles: 0 and 0.0 give false, while 2 or 0.5 give true.
                return ((Number) value).doubleValue() != 0;
            }

            // 对于字符串类型
            if (!stringValue.isEmpty()) {
                // 非空字符串为true
                return true;
            } else {
                // 空字符串为false
                return false;
            }
        } catch (Exception e) {
            Logger2.error(TAG, "[ERROR] ETSchedule_ETConfigParser: Error converting value to boolean: "
                + value, e);
            return false;
        }
    }
}
