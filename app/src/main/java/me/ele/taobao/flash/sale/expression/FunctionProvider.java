/*
 * Keeps a table from names to Invocable handlers so callers can run a function by name. The
 * constructor fills the table with built-in helpers for strings, empty checks, config lookups, URL
 * query parsing and JSON, and register and unregister change it afterwards. invoke trims the name,
 * looks it up and passes the raw argument array to the handler. A blank name, an unknown name or a
 * thrown exception all come back as null. The empty-check helpers answer with the strings "true"
 * and "false", and many helpers return "" or an empty map on bad input instead of throwing.
 */
package me.ele.taobao.flash.sale.expression;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;

import me.ele.taobao.flash.sale.ability.abtest.AbTestManager;
import me.ele.taobao.flash.sale.ability.behavior.AppFeatureQuery;
import me.ele.taobao.flash.sale.ability.orange.FlashSaleOrangeConfig;
import me.ele.taobao.flash.sale.log.Logger2;
import me.ele.taobao.flash.sale.prefetch.compare.TabPrefetch;

import java.net.URLEncoder;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public abstract class FunctionProvider {

    private static final String TAG = "ETFunProvider";

    private static final String BASE64_ALPHABET =
        "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";

    private static final char PAD_CHAR = '=';

    /**
     * register stores names trimmed, and invoke, isRegistered and unregister trim before lookup,
     * so " foo " and "foo" name the same entry. A later put under an existing key replaces the
     * earlier function, built-ins included.
     */
    private final Map<String, Invocable> functions = new HashMap<>();


    public FunctionProvider() {
        // Runs from the constructor, so the built-ins exist before any subclass constructor body
        // runs; a subclass that registers a built-in name later replaces it.
        registerBuiltins();
    }

    private void registerBuiltins() {
        // Each lambda adapts a static helper to Invocable; fourteen names are registered here,
        // while getFunctionDescriptions lists only seven of them.
        functions.put("urlEncode", args -> encodeUrl(args));
        functions.put("length", args -> stringLength(args));
        functions.put("toLowerCase", args -> toLowerCase2(args));
        functions.put("substring", args -> cutString(args));
        functions.put("timestamp", args -> currentTimestamp(args));
        functions.put("isNull", args -> isNullValue(args));
        functions.put("isNotNull", args -> isNotNullValue(args));
        functions.put("isElemeLogin", args -> isLoggedIn(args));
        functions.put("anyOneNull", args -> anyArgNull(args));
        functions.put("nativeConfig", args -> readNativeConfig(args));
        functions.put("parseURLParametersWithPrefix", args -> parseUrlParamsWithPrefix(args));
        functions.put("parseURLParametersWithSuffix", args -> parseUrlParamsWithSuffix(args));
        functions.put("jsonStringify", args -> toJsonString(args));
        functions.put("getAppLaunchFeatures", args -> queryAppLaunchFeatures(args));
    }

    /**
     * Ignores its arguments and returns a Boolean from TabPrefetch.isPreLoginFullConfidence, not
     * the "true"/"false" strings that the empty checks return.
     */
    private static Object isLoggedIn(Object[] args) {
        boolean preLoginFullConfidence = TabPrefetch.isPreLoginFullConfidence();
        Logger2.log(TAG, "isElemeLogin, preLoginFullConfidence:" + preLoginFullConfidence);
        return preLoginFullConfidence;
    }

    /**
     * A null array answers "false". Otherwise an element counts as empty when it is null or its
     * String.valueOf is empty, so anyOneNull("a", "", 3) stops at the second element and gives
     * "true", and an empty array gives "false".
     */
    private static Object anyArgNull(Object[] args) {
        if (args == null) {
            return "false";
        }
        for (Object arg : args) {
            boolean tmp = arg == null || TextUtils.isEmpty(String.valueOf(arg));
            if (tmp) {
                Logger2.log(TAG, "anyOneNull, true, arg:" + arg);
                return "true";
            }
        }
        return "false";

    }


    /**
     * Needs three arguments, a source type, a key and a default, each made a string by
     * String.valueOf, so a null default becomes the text "null". Returns "" on too few arguments,
     * on an unmatched type, or when a lookup throws, because the empty catch leaves result
     * unchanged.
     */
    private static Object readNativeConfig(Object[] args) {
        String result = "";
        if (args == null || args.length < 3) {
            return result;
        }
        final String type = String.valueOf(args[0]);
        final String key = String.valueOf(args[1]);
        final String defaultValue = String.valueOf(args[2]);
        try {
            if (TextUtils.equals(type, "维多")) {
                // split takes a regex, so the dot is escaped; key "exp.param" gives ["exp",
                // "param"], any parts after the second are ignored, and a key without a dot
                // returns "".
                List<String> list = Arrays.asList(key.split("\\."));
                if (list.size() < 2) {
                    return "";
                }
                // The first part names the A/B value, and an empty value falls back to the
                // default. Otherwise the value is parsed as a JSON object and the second part is
                // read as a field, which fastjson returns as null when it is missing.
                String obj = AbTestManager.getAbTestValue(list.get(0));
                if (TextUtils.isEmpty(obj)) {
                    result = defaultValue;
                } else {
                    JSONObject curObj = JSONObject.parseObject(obj);
                    result = curObj.getString(list.get(1));
                }
            } else if (TextUtils.equals(type, "一休")) {
                // This branch takes the whole key unsplit and returns the boolean as "true" or
                // "false".
                boolean abTestBoolean = AbTestManager.getAbTestBoolean(key);
                result = String.valueOf(abTestBoolean);
            } else if (TextUtils.equals(type, "Orange")) {
                List<String> list = Arrays.asList(key.split("\\."));
                if (list.size() < 2) {
                    return "";
                }
                // The default is handed to FlashSaleOrangeConfig.getString rather than applied
                // here.
                result = FlashSaleOrangeConfig.getString(list.get(0), list.get(1), defaultValue);
            }
        } catch (Throwable e) {
        }
        Logger2.log(TAG, "nativeConfig, result:" + result + ", type:" + type + ", key:" + key + ", defaultValue:" + defaultValue);
        return result;

    }

    /**
     * A null args array throws here, and invoke turns that into null; a null first argument gives
     * "". URLEncoder uses form encoding, so "a b&c" becomes "a+b%26c"; if encoding fails, the raw
     * text is returned.
     */
    private static Object encodeUrl(Object[] args) {
        if (args.length < 1 || args[0] == null) {
            return "";
        }
        try {
            return URLEncoder.encode(args[0].toString(), "UTF-8");
        } catch (Exception e) {
            Logger2.log(TAG, "[ERROR] ETSchedule_ETFunProvider: Error in urlEncode function", e);
            return args[0].toString();
        }
    }

    /**
     * Returns an Integer count of UTF-16 chars in the argument's toString, or 0 when the argument
     * is missing.
     */
    private static Object stringLength(Object[] args) {
        if (args.length < 1 || args[0] == null) {
            return 0;
        }
        return args[0].toString().length();
    }

    /**
     * toLowerCase without a Locale follows the device's default locale.
     */
    private static Object toLowerCase2(Object[] args) {
        if (args.length < 1 || args[0] == null) {
            return "";
        }
        return args[0].toString().toLowerCase();
    }

    /**
     * Both indexes are parsed from the arguments' toString. end is clamped to the text length but
     * begin is not, so substring("hello", 1, 99) gives "ello". A begin past the end, a negative
     * begin, begin after end or a non-numeric index throws, and the whole input text is returned
     * instead.
     */
    private static Object cutString(Object[] args) {
        // substring(text, begin) 或 substring(text, begin, end)
        if (args.length < 2 || args[0] == null) {
            return "";
        }
        try {
            String text = args[0].toString();
            int begin = Integer.parseInt(args[1].toString());
            if (args.length >= 3) {
                // substring(begin, end)
                int end = Integer.parseInt(args[2].toString());
                end = Math.min(end, text.length());
                return text.substring(begin, end);
            } else {
                // substring(begin) - 从begin到字符串末尾
                return text.substring(begin);
            }
        } catch (Exception e) {
            Logger2.log(TAG, "[ERROR] ETSchedule_ETFunProvider: Error in substring function", e);
            return args[0].toString();
        }
    }

    /**
     * Ignores its arguments and returns epoch milliseconds as a Long.
     */
    private static Object currentTimestamp(Object[] args) {
        return System.currentTimeMillis();
    }

    /**
     * Uses the same emptiness test as anyOneNull, but only on the first argument; with no
     * arguments both isNull() and isNotNull() answer "false".
     */
    private static Object isNullValue(Object[] args) {
        if (args.length == 0) {
            return "false";
        }
        try {
            Object value = args[0];
            if (value == null || TextUtils.isEmpty(String.valueOf(value))) {
                return "true";
            } else {
                return "false";
            }
        } catch (Exception e) {
            Logger2.log(TAG, "[ERROR] ETSchedule_ETFunProvider: Error in isNull function", e);
            return "false";
        }
    }

    /**
     * Answers the opposite of isNull whenever there is at least one argument.
     */
    private static Object isNotNullValue(Object[] args) {
        if (args.length == 0) {
            return "false";
        }
        try {
            Object value = args[0];
            if (value == null || TextUtils.isEmpty(String.valueOf(value))) {
                return "false";
            } else {
                return "true";
            }
        } catch (Exception e) {
            Logger2.log(TAG, "[ERROR] ETSchedule_ETFunProvider: Error in isNotNull function", e);
            return "false";
        }
    }

    // 解析URL参数，按前缀筛选
    private static Object parseUrlParamsWithPrefix(Object[] args) {
        // 检查参数
        if (args == null || args.length < 2) {
            Logger2.log(TAG, "[ERROR] ETSchedule_ETFunProvider: parseURLParametersWithPrefix requires 2 parameters");
            return new HashMap<String, String>();
        }

        // Reads only the text after the first '?', splits it on '&' and keeps the pairs whose key
        // starts with the prefix; values are URL-decoded, keys are not, and a '#' fragment is not
        // cut off. For "x?ab=1&ac=x%2Fy&b=2" with prefix "a" the map is {ab=1, ac=x/y}.
        try {
            // A null url becomes the text "null", which has no '?' and so gives an empty map.
            String url = String.valueOf(args[0]);
            String prefix = String.valueOf(args[1]);

            // 判空
            if (TextUtils.isEmpty(url) || TextUtils.isEmpty(prefix)) {
                return new HashMap<String, String>();
            }

            Map<String, String> result = new HashMap<>();

            // 解析URL
            int queryIndex = url.indexOf('?');
            if (queryIndex == -1) {
                return result;
            }

            String query = url.substring(queryIndex + 1);
            String[] pairs = query.split("&");

            for (String pair : pairs) {
                // equalIndex > 0 drops pairs with no '=' and pairs with an empty key like "=v". A
                // pair "k=" keeps an empty value, and a value containing '=' keeps everything
                // after the first one.
                int equalIndex = pair.indexOf('=');
                if (equalIndex > 0) {
                    String key = pair.substring(0, equalIndex);
                    String value = pair.substring(equalIndex + 1);

                    // 按前缀过滤
                    if (key.startsWith(prefix)) {
                        try {
                            // A malformed escape such as "%zz" makes decode throw and leaves the
                            // raw value, and '+' decodes to a space; for a repeated key, the last
                            // occurrence wins.
                            value = java.net.URLDecoder.decode(value, "UTF-8");
                        } catch (Exception e) {
                            // 解码失败，保持原值
                        }
                        result.put(key, value);
                    }
                }
            }

            Logger2.log(TAG, "[DEBUG] ETSchedule_ETFunProvider: parseURLParametersWithPrefix result: " + result);
            return result;

        } catch (Exception e) {
            Logger2.log(TAG, "[ERROR] ETSchedule_ETFunProvider: Error in parseURLParametersWithPrefix", e);
            return new HashMap<String, String>();
        }
    }

    private static Object parseUrlParamsWithSuffix(Object[] args) {
        // 检查参数
        if (args == null || args.length < 2) {
            Logger2.log(TAG, "[ERROR] ETSchedule_ETFunProvider: parseURLParametersWithSuffix requires 2 parameters");
            return new HashMap<String, String>();
        }

        // Parses the query the same way as the prefix variant but filters with endsWith, so suffix
        // "_id" keeps both "shop_id" and "item_id".
        try {
            String url = String.valueOf(args[0]);
            String suffix = String.valueOf(args[1]);

            // 判空
            if (TextUtils.isEmpty(url) || TextUtils.isEmpty(suffix)) {
                return new HashMap<String, String>();
            }

            Map<String, String> result = new HashMap<>();

            // 解析URL
            int queryIndex = url.indexOf('?');
            if (queryIndex == -1) {
                return result;
            }

            String query = url.substring(queryIndex + 1);
            String[] pairs = query.split("&");

            for (String pair : pairs) {
                int equalIndex = pair.indexOf('=');
                if (equalIndex > 0) {
                    String key = pair.substring(0, equalIndex);
                    String value = pair.substring(equalIndex + 1);

                    // 按后缀过滤
                    if (key.endsWith(suffix)) {
                        try {
                            value = java.net.URLDecoder.decode(value, "UTF-8");
                        } catch (Exception e) {
                            // 解码失败，保持原值
                        }
                        result.put(key, value);
                    }
                }
            }

            Logger2.log(TAG, "[DEBUG] ETSchedule_ETFunProvider: parseURLParametersWithSuffix result: " + result);
            return result;

        } catch (Exception e) {
            Logger2.log(TAG, "[ERROR] ETSchedule_ETFunProvider: Error in parseURLParametersWithSuffix", e);
            return new HashMap<String, String>();
        }
    }

    /**
     * Serializes only the first argument with fastjson; a missing or null argument returns null
     * rather than the text "null".
     */
    private static Object toJsonString(Object[] args) {
        if (args == null || args.length < 1 || args[0] == null) {
            Logger2.log(TAG, "[ERROR] ETSchedule_ETFunProvider: jsonStringify requires 1 parameter");
            return null;
        }
        try {
            Object param = args[0];
            String jsonString = com.alibaba.fastjson.JSONObject.toJSONString(param);

            Logger2.log(TAG, "[DEBUG] ETSchedule_ETFunProvider: jsonStringify result: " + jsonString);
            return jsonString;
        } catch (Exception e) {
            Logger2.log(TAG, "[ERROR] ETSchedule_ETFunProvider: Error in jsonStringify", e);
            return null;
        }
    }

    /**
     * Asks AppFeatureQuery for the two fixed features "appState" and "popRecords" with the flag
     * true and returns the JSON text; a null result or any Throwable gives "".
     */
    private static Object queryAppLaunchFeatures(Object[] objects) {
        try {
            Set<String> features = new HashSet<>();
            features.add("appState");
            features.add("popRecords");
            JSONObject jsonObject = AppFeatureQuery.inst.queryAppFeature(features, true);
            if (jsonObject != null) {
                return jsonObject.toJSONString();
            }
        } catch (Throwable e) {
            Logger2.log(TAG, "[ERROR] ETSchedule_ETFunProvider: Error in getAppLaunchFeatures", e);
        }
        return "";
    }

    /**
     * 调用自定义函数
     *
     * @param name 函数名
     * @param args 参数
     * @return 函数执行结果
     */
    /**
     * 执行指定函数
     */
    public Object invoke(String name, Object... args) {
        // Blank names are rejected before lookup; other names are trimmed, so " length " finds
        // "length".
        if (name == null || name.trim().isEmpty()) {
            Logger2.print(TAG, "[ERROR] ETSchedule_ETFunProvider: Function name is null or empty");
            return null;
        }
        try {
            Invocable fn = functions.get(name.trim());
            if (fn != null) {
                // args is the varargs array: invoke("timestamp") passes an empty array, while
                // invoke("x", (Object[]) null) passes null, which only some built-ins check for.
                return fn.execute(args);
            } else {
                Logger2.print(TAG, "[ERROR] ETSchedule_ETFunProvider: Function not found: " + name);
                return null;
            }
        } catch (Exception e) {
            // A handler's exception, such as the null-array case in helpers without a null check,
            // is logged and returned as null, the same result as an unknown name.
            Logger2.log(TAG, "[ERROR] ETSchedule_ETFunProvider: Error executing function: " + name, e);
            return null;
        }
    }

    /**
     * 检查函数是否已注册
     */
    public boolean isRegistered(String name) {
        // Unlike invoke, a blank name is not rejected but looked up after trimming, and it finds
        // nothing because register never stores blank names.
        return name != null && functions.containsKey(name.trim());
    }

    /**
     * 获取所有已注册的函数名
     */
    public Set<String> getFunctionNames() {
        // Returns a copy, so changes to the returned set leave the table untouched.
        return new HashSet<>(functions.keySet());
    }

    public Set<String> getRegisteredNames() {
        // Same result as getFunctionNames.
        return getFunctionNames();
    }

    /**
     * 注册自定义函数
     */
    public void register(String name, Invocable fn) {
        // A blank or null name or a null fn is silently ignored; an existing name, a built-in
        // included, is overwritten.
        if (name != null && !name.trim().isEmpty() && fn != null) {
            functions.put(name.trim(), fn);
            Logger2.print(TAG, "[DEBUG] ETSchedule_ETFunProvider: Added custom function: " + name);
        }
    }

    /**
     * 移除函数
     */
    public void unregister(String name) {
        // Removing a name that is absent changes nothing but still logs the removal message.
        if (name != null && !name.trim().isEmpty()) {
            functions.remove(name.trim());
            Logger2.print(TAG, "[DEBUG] ETSchedule_ETFunProvider: Removed function: " + name);
        }
    }

    /**
     * 获取函数列表及其描述
     */
    public Map<String, String> getFunctionDescriptions() {
        // Built from fixed text on each call rather than from the table, so it covers seven
        // built-ins and ignores custom or removed functions.
        Map<String, String> descriptions = new HashMap<>();
        descriptions.put("urlEncode", "URL编码函数，参数：字符串");
        descriptions.put("length", "字符串长度函数，参数：字符串");
        descriptions.put("toLowerCase", "转小写函数，参数：字符串");
        descriptions.put("substring", "字符串截取函数，参数：字符串,开始位置[,结束位置]");
        descriptions.put("timestamp", "当前时间戳函数，无参数");
        descriptions.put("isNull", "判断是否为空函数，参数：任意值");
        descriptions.put("isNotNull", "判断是否不为空函数，参数：任意值");
        return descriptions;
    }
}
