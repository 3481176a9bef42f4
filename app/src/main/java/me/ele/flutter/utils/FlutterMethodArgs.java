/*
 * Static helpers that read typed values from a Flutter `MethodCall`'s arguments or from a plain
 * `Map`. They return a default when the key is missing, the value is null, or conversion fails.
 * Each `MethodCall` getter checks `hasArgument` and non-null before reading. Numeric and boolean
 * conversions catch their own exceptions and print the stack trace. Also included are a `HashMap`
 * conversion and a string-to-`MethodEnum` mapping.
 */
package me.ele.flutter.utils;

import androidx.annotation.NonNull;

import com.taobao.codetrack.sdk.util.ReportUtil;

import io.flutter.plugin.common.MethodCall;

import java.util.HashMap;
import java.util.Map;

import mtopsdk.mtop.domain.MethodEnum;

public class FlutterMethodArgs {
    static {
        ReportUtil.addClassCallTime(369810681);
    }

    public static String getString(@NonNull MethodCall methodCall, String key) {
        return getString(methodCall, key, (String) null);
    }

    public static String getString(@NonNull MethodCall methodCall, String key, String defaultValue) {
        if (methodCall.hasArgument(key) && methodCall.argument(key) != null) {
            // Any non-null value is stringified by concatenation, e.g. the integer 5 gives "5".
            return methodCall.argument(key) + "";
        }
        return defaultValue;
    }

    public static boolean getBoolean(@NonNull MethodCall methodCall, String key) {
        return getBoolean(methodCall, key, false);
    }

    public static boolean getBoolean(@NonNull MethodCall methodCall, String key, boolean defaultValue) {
        if (methodCall.hasArgument(key) && methodCall.argument(key) != null) {
            try {
                // The cast to `Boolean` happens on assignment, so a non-Boolean argument such as
                // "true" throws `ClassCastException`, which is caught and yields `defaultValue`.
                Boolean value = methodCall.argument(key);
                return value != null ? value : defaultValue;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return defaultValue;
    }

    public static int getInt(@NonNull MethodCall methodCall, String key) {
        return getInt(methodCall, key, 0);
    }

    public static int getInt(@NonNull MethodCall methodCall, String key, int defaultValue) {
        if (methodCall.hasArgument(key) && methodCall.argument(key) != null) {
            try {
                // Parses the string form, so 42 and "42" both give 42. A value such as 4.5 ("4.5")
                // or a number beyond the int range fails the parse and returns `defaultValue`.
                return Integer.parseInt(getString(methodCall, key));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return defaultValue;
    }

    public static <K, V> HashMap<K, V> toHashMap(Map<K, V> inputMap) {
        if (inputMap == null) {
            return null;
        }
        // An existing `HashMap` is returned as the same instance, so changes through the result
        // affect the input. Other maps are shallow-copied.
        if (inputMap instanceof HashMap) {
            return (HashMap<K, V>) inputMap;
        }
        HashMap<K, V> map = new HashMap<>();
        map.putAll(inputMap);
        return map;
    }

    /**
     * 这个方法会从method call中取出key对应的map，并把其中的值转成数字，无法解析的值为-1
     *
     * @param methodCall method call
     * @param key        key
     * @return 参数中对应key的数字
     */
    public static Map<String, Number> getNumberMap(@NonNull MethodCall methodCall, String key) {
        // Numbers are kept with their own type. Other values are parsed from their string form:
        // "3.5" gives 3.5, and "abc" or a null value (string "null") gives -1.0.
        Map<String, Object> map = getMap(methodCall, key, null);
        if (map != null) {
            Map<String, Number> numberMap = new HashMap<>();
            for (Map.Entry<String, Object> entry : map.entrySet()) {
                if (entry.getValue() instanceof Number) {
                    numberMap.put(entry.getKey(), ((Number) entry.getValue()));
                } else {
                    double value = -1;
                    try {
                        value = Double.parseDouble(String.valueOf(entry.getValue()));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    numberMap.put(entry.getKey(), value);
                }
            }
            return numberMap;
        }
        return null;
    }

    public static Map<String, Object> getMap(@NonNull MethodCall methodCall, String key) {
        return getMap(methodCall, key, null);
    }

    public static Map<String, Object> getMap(@NonNull MethodCall methodCall, String key, Map<String, Object> defaultValue) {
        if (methodCall.hasArgument(key) && methodCall.argument(key) != null) {
            // The generic `argument` call is cast to `Map` on return, so a non-map argument throws
            // `ClassCastException` out of this method rather than returning `defaultValue`.
            return methodCall.argument(key);
        }
        return defaultValue;
    }

    /**
     * 这个方法会从method call中取出key对应的map，并把其中的值都转成String
     *
     * @return 参数中对应key的map实例
     */
    public static Map<String, String> getStringMap(@NonNull MethodCall methodCall, String key) {
        return getStringMap(methodCall, key, null);
    }

    public static Map<String, String> getStringMap(@NonNull MethodCall methodCall, String key, Map<String, String> defaultValue) {
        // Null entry values become the string "null", e.g. {"a":1,"b":null} gives
        // {"a":"1","b":"null"}.
        Map<String, Object> map = getObjectMap(methodCall, key);
        if (map != null) {
            Map<String, String> stringMap = new HashMap<>();
            for (Map.Entry<String, Object> item : map.entrySet()) {
                stringMap.put(item.getKey(), String.valueOf(item.getValue()));
            }
            return stringMap;
        }
        return defaultValue;
    }

    /**
     * 这个方法会从method call中取出key相应的value并转化成Map实例返回
     *
     * @return 参数中对应key的map实例
     */
    public static Map<String, Object> getObjectMap(@NonNull MethodCall methodCall, String key) {
        return getObjectMap(methodCall, key, null);
    }

    /**
     * 这个方法会从method call中取出key相应的value返回，如果没有对应的值，则返回defaultValue
     *
     * @param methodCall   flutter端到native传过来的数据
     * @param key          数据中的key值
     * @param defaultValue 没有对应的值时的返回值
     * @return 参数中对应key的值，或者defaultValue
     */
    @SuppressWarnings("unchecked")
    public static Object getObject(@NonNull MethodCall methodCall, String key, Object defaultValue) {
        if (methodCall.hasArgument(key) && methodCall.argument(key) != null) {
            return methodCall.argument(key);
        }
        return defaultValue;
    }


    /**
     * 这个方法会从method call中取出key相应的value并转化成Map实例返回，如果没有对应的值，则返回defaultValue
     *
     * @param methodCall   flutter端到native传过来的数据
     * @param key          数据中map实例的key值
     * @param defaultValue 没有对应的值时的返回值
     * @return 参数中对应key的map实例，或者defaultValue
     */
    @SuppressWarnings("unchecked")
    public static Map<String, Object> getObjectMap(@NonNull MethodCall methodCall, String key, Map<String, Object> defaultValue) {
        if (methodCall.hasArgument(key) && methodCall.argument(key) != null) {
            return methodCall.argument(key);
        }
        return defaultValue;
    }

    public static MethodEnum toMethodEnum(String methodString) {
        // Matching is exact and case-sensitive. "post", null and any other verb all fall through
        // to GET.
        if ("POST".equals(methodString)) {
            return MethodEnum.POST;
        } else if ("HEAD".equals(methodString)) {
            return MethodEnum.HEAD;
        } else if ("PATCH".equals(methodString)) {
            return MethodEnum.PATCH;
        }
        return MethodEnum.GET;
    }

    /**
     * A key that is present but mapped to null returns `defaultValue`, the same as a missing key.
     */
    public static String getString(@NonNull Map map, String key, String defaultValue) {
        if (map.containsKey(key)) {
            try {
                Object value = map.get(key);
                return value != null ? String.valueOf(value) : defaultValue;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return defaultValue;
    }

    public static int getInt(@NonNull Map map, String key, int defaultValue) {
        if (map.containsKey(key)) {
            try {
                String value = getString(map, key, (String) null);
                // For example, 12 or "12" gives 12, while "1.5" or "abc" fails the parse and
                // returns `defaultValue`.
                return value != null ? Integer.parseInt(value) : defaultValue;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return defaultValue;
    }

    public static Map getMap(@NonNull Map map, String key, Map defaultValue) {
        if (map.containsKey(key)) {
            try {
                Object value = map.get(key);
                // Unlike the `MethodCall` overload, a non-map value returns `defaultValue` instead
                // of throwing.
                return value instanceof Map ? (Map) value : defaultValue;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return defaultValue;
    }
}
