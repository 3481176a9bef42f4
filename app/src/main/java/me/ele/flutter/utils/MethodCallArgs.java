/*
 * Reads typed values out of Flutter platform-channel calls and plain maps, falling back to a
 * caller-supplied default when a key is missing or holds null, and mostly swallowing conversion
 * errors. Most typed getters come in pairs: the short form passes a fixed default (null, false or
 * 0) to its OrDefault form. The resolve methods form a second group: resolveValue walks a nested
 * map/list template, replaces "@" strings with entries from a token map or with a few account and
 * location values, and resolveStringMap flattens that result into string values. Every method
 * first checks the shared static $ipChange field and may delegate to it instead of running its
 * body.
 */
package me.ele.flutter.utils;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import io.flutter.plugin.common.MethodCall;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import me.ele.base.BaseApplication;
import me.ele.service.account.AccountFacade;

import me.ele.service.address.AddressService;

import mtopsdk.mtop.domain.MethodEnum;

public class MethodCallArgs {
    /**
     * Shared by every method: when non-null and AndroidInstantRuntime.support reports the method's
     * id, the method hands its arguments to ipc$dispatch and returns that result, so the body
     * below is skipped.
     */
    private static transient IpChange $ipChange;

    public static String getString(@NonNull MethodCall methodCall, String key) {
        IpChange $ipChange = MethodCallArgs.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "28781")) {
            return (String) $ipChange.ipc$dispatch("28781", new Object[]{methodCall, key});
        }
        // A present but null argument also yields null here, because the OrDefault form treats
        // null like a missing key.
        return getStringOrDefault(methodCall, key, null);
    }

    public static String getStringOrDefault(@NonNull MethodCall methodCall, String key, String def) {
        IpChange $ipChange = MethodCallArgs.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "28785")) {
            return (String) $ipChange.ipc$dispatch("28785", new Object[]{methodCall, key, def});
        }
        // Any non-null argument is converted with String.valueOf, so numbers, booleans and maps
        // come back as their text form rather than failing.
        return methodCall.hasArgument(key) && methodCall.argument(key) != null ? String.valueOf((Object) methodCall.argument(key)) : def;
    }

    public static boolean getBoolean(@NonNull MethodCall methodCall, String key) {
        IpChange $ipChange = MethodCallArgs.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "28504")) {
            return ((Boolean) $ipChange.ipc$dispatch("28504", new Object[]{methodCall, key})).booleanValue();
        }
        // Missing, null or non-Boolean arguments all collapse to false, so callers cannot tell
        // them apart.
        return getBooleanOrDefault(methodCall, key, false);
    }

    public static boolean getBooleanOrDefault(@NonNull MethodCall methodCall, String key, boolean def) {
        IpChange $ipChange = MethodCallArgs.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "28515")) {
            return ((Boolean) $ipChange.ipc$dispatch("28515", new Object[]{methodCall, key, Boolean.valueOf(def)})).booleanValue();
        }
        // Missing keys and null values return def without entering the try block.
        if (!methodCall.hasArgument(key) || methodCall.argument(key) == null) {
            return def;
        }
        try {
            // A value of another type, such as the string "true", throws ClassCastException here;
            // the catch prints the trace and returns def rather than converting it.
            Boolean value = (Boolean) methodCall.argument(key);
            return value != null ? value.booleanValue() : def;
        } catch (Exception e) {
            e.printStackTrace();
            return def;
        }
    }

    public static int getInt(@NonNull MethodCall methodCall, String key) {
        IpChange $ipChange = MethodCallArgs.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "28640")) {
            return ((Integer) $ipChange.ipc$dispatch("28640", new Object[]{methodCall, key})).intValue();
        }
        // Missing, null and unparseable arguments all return 0.
        return getIntOrDefault(methodCall, key, 0);
    }

    public static int getIntOrDefault(@NonNull MethodCall methodCall, String key, int def) {
        IpChange $ipChange = MethodCallArgs.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "28650")) {
            return ((Integer) $ipChange.ipc$dispatch("28650", new Object[]{methodCall, key, Integer.valueOf(def)})).intValue();
        }
        if (!methodCall.hasArgument(key) || methodCall.argument(key) == null) {
            return def;
        }
        try {
            // Parsing goes through the string form, so an Integer 7 yields 7 and the string "7"
            // also yields 7, while a value whose text is "3.0" or "abc" makes parseInt throw and
            // the catch returns def.
            return Integer.parseInt(getString(methodCall, key));
        } catch (Exception e) {
            e.printStackTrace();
            return def;
        }
    }

    public static <K, V> HashMap<K, V> toHashMap(Map<K, V> map) {
        IpChange $ipChange = MethodCallArgs.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "28799")) {
            return (HashMap) $ipChange.ipc$dispatch("28799", new Object[]{map});
        }
        // Null in gives null out rather than an empty map.
        if (map == null) {
            return null;
        }
        if (map instanceof HashMap) {
            // A HashMap is returned as the same instance, so changes to the result change the
            // caller's map; other Map types are copied into a fresh HashMap.
            return (HashMap) map;
        }
        HashMap<K, V> result = new HashMap<>();
        result.putAll(map);
        return result;
    }

    public static Map<String, Number> getNumberMap(@NonNull MethodCall methodCall, String key) {
        IpChange $ipChange = MethodCallArgs.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "28724")) {
            return (Map) $ipChange.ipc$dispatch("28724", new Object[]{methodCall, key});
        }
        // The argument must be a Map or be absent; getMapOrDefault has no catch, so other types
        // throw ClassCastException from that call.
        Map<String, Object> m = getMapOrDefault(methodCall, key, null);
        if (m == null) {
            return null;
        }
        Map<String, Number> result = new HashMap<>();
        for (Map.Entry<String, Object> pair : m.entrySet()) {
            // Number values are kept as they are, with no conversion to a single numeric type.
            if (pair.getValue() instanceof Number) {
                result.put(pair.getKey(), (Number) pair.getValue());
            } else {
                // Non-numeric values are parsed from their text form: "2.5" becomes 2.5, while
                // "abc" or a null value (text "null") fails to parse and is stored as -1.0, so -1
                // can mean either a real -1 or a failed parse.
                double number = -1;
                try {
                    number = Double.parseDouble(String.valueOf(pair.getValue()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                result.put(pair.getKey(), number);
            }
        }
        return result;
    }

    public static Map<String, Object> getMap(@NonNull MethodCall methodCall, String key) {
        IpChange $ipChange = MethodCallArgs.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "28770")) {
            return (Map) $ipChange.ipc$dispatch("28770", new Object[]{methodCall, key});
        }
        return getMapOrDefault(methodCall, key, null);
    }

    public static Map<String, Object> getMapOrDefault(@NonNull MethodCall methodCall, String key, Map<String, Object> def) {
        IpChange $ipChange = MethodCallArgs.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "28773")) {
            return (Map) $ipChange.ipc$dispatch("28773", new Object[]{methodCall, key, def});
        }
        // The cast is to the raw Map type and is checked, so a non-map argument throws
        // ClassCastException; a missing key or null value returns def.
        return !methodCall.hasArgument(key) || methodCall.argument(key) == null ? def : (Map) methodCall.argument(key);
    }

    public static Map<String, String> getStringMap(@NonNull MethodCall methodCall, String key) {
        IpChange $ipChange = MethodCallArgs.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "28790")) {
            return (Map) $ipChange.ipc$dispatch("28790", new Object[]{methodCall, key});
        }
        return getStringMapOrDefault(methodCall, key, null);
    }

    public static Map<String, String> getStringMapOrDefault(@NonNull MethodCall methodCall, String key, Map<String, String> def) {
        IpChange $ipChange = MethodCallArgs.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "28793")) {
            return (Map) $ipChange.ipc$dispatch("28793", new Object[]{methodCall, key, def});
        }
        // Reads the raw map through getObjectMap, so a non-map argument throws before any
        // conversion.
        Map<String, Object> rawMap = getObjectMap(methodCall, key);
        if (rawMap != null) {
            // A new map is built on each call; every value goes through String.valueOf, so null
            // becomes "null" and a nested map becomes its toString text rather than JSON.
            Map<String, String> result = new HashMap<>();
            for (Map.Entry<String, Object> pair : rawMap.entrySet()) {
                result.put(pair.getKey(), String.valueOf(pair.getValue()));
            }
            return result;
        }
        return def;
    }

    public static Map<String, Object> getObjectMap(@NonNull MethodCall methodCall, String key) {
        IpChange $ipChange = MethodCallArgs.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "28744")) {
            return (Map) $ipChange.ipc$dispatch("28744", new Object[]{methodCall, key});
        }
        return getObjectMapOrDefault(methodCall, key, null);
    }

    public static Object getObjectOrDefault(@NonNull MethodCall methodCall, String key, Object def) {
        IpChange $ipChange = MethodCallArgs.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "28763")) {
            return $ipChange.ipc$dispatch("28763", new Object[]{methodCall, key, def});
        }
        // Unlike the other getters, the value is returned with its original type and no
        // conversion.
        return methodCall.hasArgument(key) && methodCall.argument(key) != null ? methodCall.argument(key) : def;
    }

    public static Map<String, Object> getObjectMapOrDefault(@NonNull MethodCall methodCall, String key, Map<String, Object> def) {
        IpChange $ipChange = MethodCallArgs.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "28754")) {
            return (Map) $ipChange.ipc$dispatch("28754", new Object[]{methodCall, key, def});
        }
        // Same lookup and checked raw-Map cast as getMapOrDefault.
        return !methodCall.hasArgument(key) || methodCall.argument(key) == null ? def : (Map) methodCall.argument(key);
    }

    public static MethodEnum toMethodEnum(String method) {
        IpChange $ipChange = MethodCallArgs.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "28717")) {
            return (MethodEnum) $ipChange.ipc$dispatch("28717", new Object[]{method});
        }
        // Matching is exact and case-sensitive: "POST", "HEAD" and "PATCH" map to their constants,
        // while "post", null or any other text falls through to GET.
        if ("POST".equals(method)) {
            return MethodEnum.POST;
        }
        if ("HEAD".equals(method)) {
            return MethodEnum.HEAD;
        }
        return "PATCH".equals(method) ? MethodEnum.PATCH : MethodEnum.GET;
    }

    public static String getStringFromMap(@NonNull Map map, String key, String def) {
        IpChange $ipChange = MethodCallArgs.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "28709")) {
            return (String) $ipChange.ipc$dispatch("28709", new Object[]{map, key, def});
        }
        // A key that is present but holds null returns def, the same as a missing key; non-null
        // values are returned in their String.valueOf form.
        if (map.containsKey(key)) {
            try {
                Object value = map.get(key);
                return value != null ? String.valueOf(value) : def;
            } catch (Exception e) {
                e.printStackTrace();
                return def;
            }
        }
        return def;
    }

    public static int getIntFromMap(@NonNull Map map, String key, int def) {
        IpChange $ipChange = MethodCallArgs.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "28683")) {
            return ((Integer) $ipChange.ipc$dispatch("28683", new Object[]{map, key, Integer.valueOf(def)})).intValue();
        }
        if (map.containsKey(key)) {
            try {
                // Goes through the string form, so an Integer 12 or the text "12" gives 12, while
                // "1.5" or "x" throws in parseInt and the catch returns def.
                String result = getStringFromMap(map, key, null);
                return result != null ? Integer.parseInt(result) : def;
            } catch (Exception e) {
                e.printStackTrace();
                return def;
            }
        }
        return def;
    }

    public static Map getMapFromMap(@NonNull Map map, String key, Map def) {
        IpChange $ipChange = MethodCallArgs.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "28694")) {
            return (Map) $ipChange.ipc$dispatch("28694", new Object[]{map, key, def});
        }
        if (map.containsKey(key)) {
            try {
                Object value = map.get(key);
                // A value that exists but is not a Map returns def rather than throwing;
                // resolvePath relies on this to stop at a non-map segment.
                return value instanceof Map ? (Map) value : def;
            } catch (Exception e) {
                e.printStackTrace();
                return def;
            }
        }
        return def;
    }

    public static Map<String, String> toStringMap(Object o, Map<String, String> def) {
        IpChange $ipChange = MethodCallArgs.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "28807")) {
            return (Map) $ipChange.ipc$dispatch("28807", new Object[]{o, def});
        }
        // Anything other than a Map, including null, returns def unchanged.
        if (o instanceof Map) {
            Map<String, String> map = new HashMap<>();
            for (Map.Entry entry : (Set<Map.Entry>) ((Map) o).entrySet()) {
                // Each value is JSON-encoded with fastjson, so a string value "a" is stored with
                // its quotes as "\"a\"", while 1 becomes "1" and a nested map becomes a JSON
                // object string; keys use String.valueOf.
                map.put(String.valueOf(entry.getKey()), JSON.toJSONString(entry.getValue()));
            }
            return map;
        }
        return def;
    }

    // Replaces "@key" / "@a.b" references with values from tokenMap, recursing into maps and lists.
    public static Object resolveValue(Map tokenMap, Object valueExp) {
        IpChange $ipChange = MethodCallArgs.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "28583")) {
            return $ipChange.ipc$dispatch("28583", new Object[]{tokenMap, valueExp});
        }
        // A null token map makes every expression resolve to null, including plain values with no
        // "@" in them.
        if (tokenMap == null || valueExp == null) {
            return null;
        }
        if (valueExp instanceof String) {
            String v = (String) valueExp;
            if (!v.contains("@")) {
                return valueExp;
            }
            // The first character is dropped to form the key, so "@city" looks up "city".
            String key = v.substring(1);
            if (key.contains(".")) {
                // Dotted keys walk nested maps: "@user.name" splits into ["user","name"], reads
                // tokenMap "user" as a map and returns its "name"; dotted paths get no built-in
                // fallback.
                return resolvePath(tokenMap, key.split("\\."), 0);
            }
            // A plain key uses the token map's value when non-null and only otherwise asks
            // getBuiltinValue.
            return getBuiltinValue(tokenMap.get(key), key);
        } else if (valueExp instanceof Map) {
            Map<String, Object> inMap = (Map) valueExp;
            Map result = new HashMap();
            for (Map.Entry<String, Object> entry : inMap.entrySet()) {
                Object value = resolveValue(tokenMap, entry.getValue());
                // In maps, entries that resolve to null are dropped, so a missing token removes
                // its key from the result.
                if (value != null) {
                    result.put(entry.getKey(), value);
                }
            }
            return result;
        } else if (!(valueExp instanceof List)) {
            return valueExp;
        } else {
            List list = (List) valueExp;
            List result2 = new ArrayList();
            for (Object value3 : list) {
                // In lists, null results are kept, so list positions and length are preserved.
                result2.add(resolveValue(tokenMap, value3));
            }
            return result2;
        }
    }

    private static Object getBuiltinValue(Object value, String key) {
        IpChange $ipChange = MethodCallArgs.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "28591")) {
            return $ipChange.ipc$dispatch("28591", new Object[]{value, key});
        }
        // Only reached with a null token value; a non-null value always wins over the built-in
        // sources.
        if (value != null || key == null) {
            return value;
        }
        if (TextUtils.equals(key, "userid")) {
            // The account service is looked up through BaseApplication on each call; if it is
            // unavailable the result is null.
            AccountFacade accountFacade = BaseApplication.getInstance(AccountFacade.class);
            if (accountFacade != null) {
                return accountFacade.getUserId();
            }
            return null;
        } else if (TextUtils.equals(key, "latitude")) {
            AddressService addressService = BaseApplication.getInstance(AddressService.class);
            if (addressService != null) {
                double[] geo = addressService.getLatLng();
                // Latitude is taken from index 0 of the array from getLatLng and returned as text,
                // such as "31.2"; a null array gives null.
                return geo != null ? String.valueOf(geo[0]) : null;
            }
            return null;
        } else if (TextUtils.equals(key, "longitude")) {
            AddressService addressService2 = BaseApplication.getInstance(AddressService.class);
            if (addressService2 != null) {
                double[] geo2 = addressService2.getLatLng();
                // Longitude is index 1 of the same array, also returned as text.
                return geo2 != null ? String.valueOf(geo2[1]) : null;
            }
            return null;
        } else if (!TextUtils.equals(key, "userGeoHash")) {
            return null;
        } else {
            AddressService addressService3 = BaseApplication.getInstance(AddressService.class);
            if (addressService3 != null) {
                return addressService3.getGeoHash();
            }
            return null;
        }
    }

    private static Object resolvePath(Map tokenMap, String[] path, int index) {
        IpChange $ipChange = MethodCallArgs.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "28539")) {
            return $ipChange.ipc$dispatch("28539", new Object[]{tokenMap, path, Integer.valueOf(index)});
        }
        // Stops with null when the current level is not a map or the index has run past the path.
        if (tokenMap == null || index >= path.length) {
            return null;
        }
        int nextIndex = index + 1;
        // The last segment returns whatever the current map holds, of any type; for ["a","b","c"],
        // index 0 descends into a, index 1 into b, and index 2 returns the value of c.
        if (nextIndex == path.length) {
            return tokenMap.get(path[index]);
        }
        // An intermediate segment must hold a Map; if it is missing or is another type,
        // getMapFromMap gives null and the whole lookup returns null.
        Map nextMap = getMapFromMap(tokenMap, path[index], null);
        if (nextMap != null) {
            return resolvePath(nextMap, path, nextIndex);
        }
        return null;
    }

    public static Map<String, String> resolveStringMap(Map tokenMap, Object valueExp) {
        IpChange $ipChange = MethodCallArgs.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "28564")) {
            return (Map) $ipChange.ipc$dispatch("28564", new Object[]{tokenMap, valueExp});
        }
        // Resolution happens first, so "@" references inside the template are replaced before
        // values are flattened to strings.
        Object value = resolveValue(tokenMap, valueExp);
        if (value instanceof Map) {
            Map<Object, Object> valueMap = (Map) value;
            Map<String, String> result = new HashMap<>();
            for (Map.Entry<Object, Object> entry : valueMap.entrySet()) {
                Object v = entry.getValue();
                // Nested maps and lists are JSON-encoded; other values use String.valueOf, so
                // strings keep no added quotes, unlike toStringMap, and 5 becomes "5".
                if ((v instanceof Map) || (v instanceof List)) {
                    result.put(String.valueOf(entry.getKey()), JSON.toJSONString(entry.getValue()));
                } else {
                    result.put(String.valueOf(entry.getKey()), String.valueOf(v));
                }
            }
            return result;
        }
        // A template that does not resolve to a map, including any expression when tokenMap is
        // null, gives null rather than an empty map.
        return null;
    }
}
