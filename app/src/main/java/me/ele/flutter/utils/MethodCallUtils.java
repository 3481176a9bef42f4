/*
 * Reads typed values out of Flutter MethodCall arguments and plain maps, and falls back to a
 * caller-given default when a key is absent, null or of the wrong shape. Most readers check
 * call.hasArgument plus a null value, and the int readers parse the String.valueOf form.
 * resolveValue walks strings, maps and lists recursively, replacing "@" references with context
 * values. It uses lookupPath for dotted paths and resolveContextValue to fill a few account and
 * location keys missing from the context. resolveStringMap then flattens that result to strings,
 * turning nested maps and lists into JSON.
 */
package me.ele.flutter.utils;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import io.flutter.plugin.common.MethodCall;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.base.BaseApplication;
import me.ele.service.account.AccountBridge;
import me.ele.service.address.AddressService;

import mtopsdk.mtop.domain.MethodEnum;

public class MethodCallUtils {

    /**
     * Each method first asks AndroidInstantRuntime.support whether a handler is registered for its
     * id; if so, the boxed arguments go to ipc$dispatch and the result is cast back, e.g. Integer
     * to int.
     */
    private static transient IpChange $ipChange;

    public static String getString(@NonNull MethodCall call, String key) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "28873")) {
            return (String)ipChange.ipc$dispatch("28873", new Object[]{call, key});
        }
        // The overloads without defValue delegate with null, false or 0 as the default.
        return getString(call, key, null);
    }

    public static String getString(@NonNull MethodCall call, String key, String defValue) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "28877")) {
            return (String)ipChange.ipc$dispatch("28877", new Object[]{call, key, defValue});
        }
        // Any non-null value is stringified, so a numeric argument 5 yields "5"; a key present
        // with a null value still returns defValue.
        if (call.hasArgument(key) && call.argument(key) != null) {
            return String.valueOf((Object) call.argument(key));
        }
        return defValue;
    }

    public static boolean getBool(@NonNull MethodCall call, String key) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "28701")) {
            return ((Boolean)ipChange.ipc$dispatch("28701", new Object[]{call, key})).booleanValue();
        }
        return getBool(call, key, false);
    }

    public static boolean getBool(@NonNull MethodCall call, String key, boolean defValue) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "28708")) {
            return ((Boolean)ipChange.ipc$dispatch("28708", new Object[]{call, key, Boolean.valueOf(defValue)})).booleanValue();
        }
        if (call.hasArgument(key) && call.argument(key) != null) {
            try {
                // The generic argument is cast to Boolean on assignment, so a value such as the
                // string "true" throws ClassCastException, which is caught and leads to defValue.
                Boolean result = call.argument(key);
                if (result != null)
                    return result;
            } catch (Exception ignore) {
                ignore.printStackTrace();
            }
        }
        return defValue;
    }

    public static int getInt(@NonNull MethodCall call, String key) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "28804")) {
            return ((Integer)ipChange.ipc$dispatch("28804", new Object[]{call, key})).intValue();
        }
        return getInt(call, key, 0);
    }

    public static int getInt(@NonNull MethodCall call, String key, int defValue) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "28808")) {
            return ((Integer)ipChange.ipc$dispatch("28808", new Object[]{call, key, Integer.valueOf(defValue)})).intValue();
        }
        if (call.hasArgument(key) && call.argument(key) != null) {
            try {
                // Parsing the string form means an Integer 12 or a string "12" both give 12, while
                // a Double 3.0 becomes "3.0", fails parseInt and falls back to defValue.
                return Integer.parseInt(getString(call, key));
            } catch (Exception ignore) {
                ignore.printStackTrace();
            }
        }
        return defValue;
    }

    /**
     * An input that already is a HashMap is returned as the same instance, so writes to the result
     * also change the input; any other Map is copied into a new HashMap, and null stays null.
     */
    @SuppressWarnings("unchecked")
    public static <K, V> HashMap<K, V> toHashMap(Map<K, V> map) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "28895")) {
            return (HashMap)ipChange.ipc$dispatch("28895", new Object[]{map});
        }
        if (map == null) {
            return null;
        }
        if (map instanceof HashMap) {
            return (HashMap) map;
        }
        HashMap<K, V> hashMap = new HashMap<>();
        hashMap.putAll(map);
        return hashMap;
    }

    @SuppressWarnings("unchecked")
    public static Map<String, Number> getNumberMap(@NonNull MethodCall call, String key) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "28846")) {
            return (Map)ipChange.ipc$dispatch("28846", new Object[]{call, key});
        }
        // Null when the argument is absent; otherwise every entry is kept, with Number values
        // passed through and anything else parsed as a double.
        Map<String, Object> queryOld = getMap(call, key, null);
        Map<String, Number> queryMap = null;
        if (queryOld != null) {
            queryMap = new HashMap<String, Number>();
            for (Map.Entry<String, Object> entry : queryOld.entrySet()) {
                if (entry.getValue() instanceof Number) {
                    queryMap.put(entry.getKey(), (Number) entry.getValue());
                } else {
                    double value;
                    try {
                        value = Double.parseDouble(String.valueOf(entry.getValue()));
                    } catch (Exception e) {
                        // Unparseable values are stored as -1 rather than skipped: "abc" or a null
                        // value (stringified to "null") both become -1.0, while "2.5" becomes 2.5.
                        value = -1;
                        e.printStackTrace();
                    }
                    queryMap.put(entry.getKey(), value);
                }
            }
        }
        return queryMap;
    }

    public static Map<String, Object> getMap(@NonNull MethodCall call, String key) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "28864")) {
            return (Map)ipChange.ipc$dispatch("28864", new Object[]{call, key});
        }
        return getMap(call, key, null);
    }

    @SuppressWarnings("unchecked")
    public static Map<String, Object> getMap(@NonNull MethodCall call, String key, Map<String, Object> defValue) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "28868")) {
            return (Map)ipChange.ipc$dispatch("28868", new Object[]{call, key, defValue});
        }
        // The value is cast to Map without checking its key or value types; a non-map value makes
        // that cast throw ClassCastException to the caller.
        if (call.hasArgument(key) && call.argument(key) != null) {
            return call.argument(key);
        }
        return defValue;
    }

    public static Map<String, String> getStringMap(@NonNull MethodCall call, String key) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "28883")) {
            return (Map)ipChange.ipc$dispatch("28883", new Object[]{call, key});
        }
        return getStringMap(call, key, null);
    }

    @SuppressWarnings("unchecked")
    public static Map<String, String> getStringMap(@NonNull MethodCall call, String key, Map<String, String> defValue) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "28890")) {
            return (Map)ipChange.ipc$dispatch("28890", new Object[]{call, key, defValue});
        }
        // Each value is stringified with String.valueOf, so 3 becomes "3" and a null value becomes
        // the text "null"; defValue is used only when the argument is missing or null.
        Map<String, Object> objectMap = getObjectMap(call, key);
        if (objectMap != null) {
            Map<String, String> stringMap = new HashMap<String, String>();
            for (Map.Entry<String, Object> entry : objectMap.entrySet()) {
                stringMap.put(entry.getKey(), String.valueOf(entry.getValue()));
            }
            return stringMap;
        }
        return defValue;
    }

    @SuppressWarnings("unchecked")
    public static Map<String, Object> getObjectMap(@NonNull MethodCall call, String key) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "28853")) {
            return (Map)ipChange.ipc$dispatch("28853", new Object[]{call, key});
        }
        return getObjectMap(call, key, null);
    }

    public static Object getObject(@NonNull MethodCall call, String key, Object defValue) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "28861")) {
            return ipChange.ipc$dispatch("28861", new Object[]{call, key, defValue});
        }
        // No cast is applied here, so a value of any type is returned unchanged.
        if (call.hasArgument(key) && call.argument(key) != null) {
            return call.argument(key);
        }
        return defValue;
    }

    public static Map<String, Object> getObjectMap(@NonNull MethodCall call, String key, Map<String, Object> defValue) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "28857")) {
            return (Map)ipChange.ipc$dispatch("28857", new Object[]{call, key, defValue});
        }
        if (call.hasArgument(key) && call.argument(key) != null) {
            return call.argument(key);
        }
        return defValue;
    }

    public static MethodEnum toMethodEnum(String method) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "28843")) {
            return (MethodEnum)ipChange.ipc$dispatch("28843", new Object[]{method});
        }
        // Matching is exact and case-sensitive: "post", null or any other method such as "PUT" all
        // map to GET.
        if ("POST".equals(method)) {
            return MethodEnum.POST;
        } else if ("HEAD".equals(method)) {
            return MethodEnum.HEAD;
        } else if ("PATCH".equals(method)) {
            return MethodEnum.PATCH;
        }
        return MethodEnum.GET;
    }

    public static String getString(@NonNull Map map, String key, String defValue) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "28839")) {
            return (String)ipChange.ipc$dispatch("28839", new Object[]{map, key, defValue});
        }
        // A key present with a null value falls through to defValue, and non-string values are
        // stringified, so true gives "true".
        if (map.containsKey(key)) {
            try {
                Object result = map.get(key);
                if (result != null)
                    return String.valueOf(result);
            } catch (Exception ignore) {
                ignore.printStackTrace();
            }
        }
        return defValue;
    }

    public static int getInt(@NonNull Map map, String key, int defValue) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "28820")) {
            return ((Integer)ipChange.ipc$dispatch("28820", new Object[]{map, key, Integer.valueOf(defValue)})).intValue();
        }
        if (map.containsKey(key)) {
            try {
                // Goes through the string form, so a stored Long 7 or "7" gives 7, while "7.5"
                // throws NumberFormatException, which is caught, and defValue is returned.
                String result = getString(map, key, null);
                if (result != null)
                    return Integer.parseInt(result);
            } catch (Exception ignore) {
                ignore.printStackTrace();
            }
        }
        return defValue;
    }

    public static Map getMap(@NonNull Map map, String key, Map defValue) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "28828")) {
            return (Map)ipChange.ipc$dispatch("28828", new Object[]{map, key, defValue});
        }
        if (map.containsKey(key)) {
            try {
                Object result = map.get(key);
                // A present value that is not a Map is ignored and defValue is returned, which
                // lets lookupPath stop at a non-map path segment.
                if (result instanceof Map)
                    return (Map)result;
            } catch (Exception ignore) {
                ignore.printStackTrace();
            }
        }
        return defValue;
    }

    public static Map<String, String> toStringMap(Object value, Map<String, String> result) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "28902")) {
            return (Map)ipChange.ipc$dispatch("28902", new Object[]{value, result});
        }
        // When value is a Map, result is replaced by a fresh map rather than filled; otherwise the
        // given result is returned untouched and acts as the default.
        if (value instanceof Map) {
            result = new HashMap<>();
            for (Object o : ((Map) value).entrySet()) {
                Map.Entry entry = (Map.Entry) o;
                // Values are serialized with fastjson, so a string value abc is stored with its
                // JSON quotes and a nested map becomes a JSON object string, while keys only go
                // through String.valueOf.
                result.put(String.valueOf(entry.getKey()), com.alibaba.fastjson.JSON.toJSONString(entry.getValue()));
            }
        }
        return result;
    }

    // Strings containing "@" refer to a key or a dotted path in the context map
    public static Object resolveValue(Map context, Object origin) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "28774")) {
            return ipChange.ipc$dispatch("28774", new Object[]{context, origin});
        }
        // A null context yields null even for plain values that need no lookup.
        if (context == null || origin == null) {
            return null;
        }
        if (origin instanceof String) {
            String pathString = (String) origin;
            if (!pathString.contains("@")) {
                return origin;
            }
            // Drops the first character whatever it is, so the marker is expected in front:
            // "@user.id" becomes "user.id" and is looked up as user, then id.
            pathString = pathString.substring(1);
            if (pathString.contains(".")) {
                String[] paths = pathString.split("\\.");
                // Dotted paths get no fallback from resolveContextValue; a missing segment gives
                // null.
                return lookupPath(context, paths, 0);
            } else {
                // A single key such as "@userid" reads the context directly, and a null there may
                // be filled by resolveContextValue.
                return resolveContextValue(context.get(pathString), pathString);
            }
        } else if (origin instanceof Map) {
            Map originMap = (Map) origin;
            Map resultMap = new HashMap();
            for (Object o : originMap.entrySet()) {
                Map.Entry entry = (Map.Entry) o;
                Object result = resolveValue(context, entry.getValue());
                // Entries whose value resolves to null are dropped from the map, while list
                // elements below are kept even when null, so list sizes are preserved.
                if (result != null) {
                    resultMap.put(entry.getKey(), result);
                }
            }
            return resultMap;
        } else if (origin instanceof List) {
            List originList = (List) origin;
            List resultList = new ArrayList();
            for (Object o : originList) {
                resultList.add(resolveValue(context, o));
            }
            return resultList;
        }
        // Numbers, booleans and other types pass through unchanged.
        return origin;
    }

    private static Object resolveContextValue(Object value, String key) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "28788")) {
            return ipChange.ipc$dispatch("28788", new Object[]{value, key});
        }
        // Fallbacks apply only when the context value is null, so a value present in the context
        // wins; other keys stay null.
        if (value == null && key != null) {
            if (TextUtils.equals(key, "userid")) {
                AccountBridge accountService = BaseApplication.getInstance(AccountBridge.class);
                if (accountService != null) {
                    value = accountService.getUserId();
                }
            }
            if (TextUtils.equals(key, "latitude")) {
                // lat lon
                AddressService addressService = BaseApplication.getInstance(AddressService.class);
                if (addressService != null) {
                    double[] latLng = addressService.getLatLng();
                    if (latLng != null) {
                        // Index 0 of getLatLng is taken as latitude and index 1 as longitude, both
                        // stored as strings, e.g. {1.5, 2.5} gives "1.5" for latitude and "2.5"
                        // for longitude.
                        value = String.valueOf(latLng[0]);
                    }
                }
            }
            if (TextUtils.equals(key, "longitude")) {
                // lat lon
                AddressService addressService = BaseApplication.getInstance(AddressService.class);
                if (addressService != null) {
                    double[] latLng = addressService.getLatLng();
                    if (latLng != null) {
                        value = String.valueOf(latLng[1]);
                    }
                }
            }

            if (TextUtils.equals(key, "userGeoHash")) {
                AddressService addressService = BaseApplication.getInstance(AddressService.class);
                if (addressService != null) {
                    value = addressService.getGeoHash();
                }
            }
        }
        return value;
    }

    private static Object lookupPath(Map context, String[] paths, int depth) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "28734")) {
            return ipChange.ipc$dispatch("28734", new Object[]{context, paths, Integer.valueOf(depth)});
        }
        // Walks one segment per call: for paths {user, id}, depth 0 fetches context.user through
        // getMap and recurses, and at depth 1, the last segment, user.get("id") is returned. A
        // missing or non-map intermediate value gives null.
        if (context != null && depth < paths.length) {
            if (depth + 1 == paths.length) {
                return context.get(paths[depth]);
            } else {
                Map subMap = getMap(context, paths[depth], null);
                if (subMap != null) {
                    return lookupPath(subMap, paths, depth + 1);
                }
            }
        }
        return null;
    }

    public static Map<String, String> resolveStringMap(Map context, Object map) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "28754")) {
            return (Map)ipChange.ipc$dispatch("28754", new Object[]{context, map});
        }
        // All references are resolved first, so entries resolving to null are already dropped
        // before flattening.
        Object origin = resolveValue(context, map);
        if (origin instanceof Map) {
            HashMap<String,String> resultMap = new HashMap<>();
            for (Object o : ((Map) origin).entrySet()) {
                Map.Entry entry = (Map.Entry) o;
                Object value = entry.getValue();
                // Nested maps and lists become JSON strings, and other values use String.valueOf,
                // so 3 gives "3" and a string stays unquoted, unlike in toStringMap.
                if (value instanceof Map || value instanceof List) {
                    resultMap.put(String.valueOf(entry.getKey()), com.alibaba.fastjson.JSON.toJSONString(entry.getValue()));
                } else {
                    resultMap.put(String.valueOf(entry.getKey()), String.valueOf(value));
                }
            }
            return resultMap;
        } else {
            // Also reached when context or map is null, since resolveValue then returns null.
            return null;
        }
    }

}
