/*
 * Fills placeholders in a text template. extractKeys collects the distinct keys a regex finds, and
 * injectValues resolves each key from the static provider registry, or else from the caller's map.
 * It then escapes values that parse as JSON and substitutes them into the text. Missing, failing
 * or null values become empty strings. Each key is traced and flushed, and the log setup is
 * restored when the call ends.
 */
package me.ele.android.lmagex.expression;

import android.text.TextUtils;

import androidx.collection.ArraySet;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import me.ele.android.lmagex.expression.value.AddressNameProvider;
import me.ele.android.lmagex.expression.value.AddressTextProvider;
import me.ele.android.lmagex.expression.value.CityIdProvider;
import me.ele.android.lmagex.expression.value.CodeProvider;
import me.ele.android.lmagex.expression.value.CountryCodeProvider;
import me.ele.android.lmagex.expression.value.DeliverAddressDetailProvider;
import me.ele.android.lmagex.expression.value.DeliverAddressProvider;
import me.ele.android.lmagex.expression.value.DeviceIdProvider;
import me.ele.android.lmagex.expression.value.DistrictIdProvider;
import me.ele.android.lmagex.expression.value.GpsLatitudeProvider;
import me.ele.android.lmagex.expression.value.GpsLongitudeProvider;
import me.ele.android.lmagex.expression.value.LogicalLatitudeProvider;
import me.ele.android.lmagex.expression.value.LogicalLongitudeProvider;
import me.ele.android.lmagex.expression.value.PrefectureAdcodeProvider;
import me.ele.android.lmagex.expression.value.PrefectureIdProvider;
import me.ele.android.lmagex.utils.MagexLogger;
import me.ele.android.lmagex.utils.TraceUtil;
import me.ele.base.log.LogUtil;

public class ExpressionParser {

    private static final String LOG_TAG = "ExpressionParser";
    /**
     * Filled once by the static block below; a key found here is always resolved from its
     * provider, never from the caller's map.
     */
    private static final Map<String, ValueProvider> VALUE_PROVIDERS = new HashMap<>();

    // 注册 valueProvider
    static {
        VALUE_PROVIDERS.put("logicalLatitude", new LogicalLatitudeProvider());
        VALUE_PROVIDERS.put("logicalLongitude", new LogicalLongitudeProvider());
        VALUE_PROVIDERS.put("cityId", new CityIdProvider());
        VALUE_PROVIDERS.put("gpsLatitude", new GpsLatitudeProvider());
        VALUE_PROVIDERS.put("gpsLongitude", new GpsLongitudeProvider());
        VALUE_PROVIDERS.put("", new CodeProvider());
        VALUE_PROVIDERS.put("userId", new CountryCodeProvider());
        VALUE_PROVIDERS.put("deviceId", new DeviceIdProvider());
        VALUE_PROVIDERS.put("districtId", new DistrictIdProvider());
        VALUE_PROVIDERS.put("prefectureId", new PrefectureIdProvider());
        VALUE_PROVIDERS.put("prefectureAdcode", new PrefectureAdcodeProvider());
        VALUE_PROVIDERS.put("", new AddressNameProvider());
        VALUE_PROVIDERS.put("", new AddressTextProvider());
        VALUE_PROVIDERS.put("deliverAddress", new DeliverAddressProvider());
        VALUE_PROVIDERS.put("deliverAddressDetail", new DeliverAddressDetailProvider());
    }

    // 正则表达式抽取占位符中的 key
    private static Set<String> extractKeys(String content) {
        Pattern PATTERN = Pattern.compile("");

        Matcher matcher = PATTERN.matcher(content);
        // A set keeps each key once; since replace swaps every occurrence of a placeholder, one
        // pass per distinct key is enough.
        Set<String> keys = new ArraySet<>();

        while (matcher.find()) {
            keys.add(matcher.group(1));
        }

        return keys;
    }

    // 注入数据
    public static String injectValues(String content, Map<String, Object> objectMap) {
        LogUtil.setTag("");
        try {
            Set<String> keys = extractKeys(content);

            for (String key : keys) {
                TraceUtil.logEvent("ExpressionParser#" + key);
                // The provider lookup comes first, so a caller's map entry whose key has a
                // registered provider is ignored.
                ValueProvider valueProvider = VALUE_PROVIDERS.get(key);
                String value = null;
                if (valueProvider != null) {
                    try {
                        value = valueProvider.getValue();
                    } catch (Throwable e) {
                        // A throwing provider is only logged; value stays null and is emptied
                        // below, so one bad provider does not stop the injection.
                        MagexLogger.logDebugThrowable(LOG_TAG, "value provide error", e);
                    }
                } else if (objectMap != null) {
                    // String.valueOf turns a missing or null map entry into the text "null", which
                    // the next check maps to an empty string.
                    value = String.valueOf(objectMap.get(key));
                }

                if (value == null || TextUtils.equals(value, "null")) {
                    value = "";
                }

                // 值为 json 字符串时，转义一下
                try {
                    // Only values starting with { or [ are tried, and they are parsed and
                    // reserialized. Example: {"a":1} is wrapped as {"key":"{\"a\":1}"};
                    // substring(8, length - 2) drops the leading {"key":" and the trailing "},
                    // leaving {\"a\":1}, the form that fits inside a JSON string literal.
                    if (value.startsWith("{") || value.startsWith("[")) {
                        Object tempObj = JSON.parse(value);
                        if (tempObj instanceof JSON) {
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("key", ((JSON) tempObj).toJSONString());
                            String result = jsonObject.toJSONString();
                            String oldValue = value;
                            value = result.substring(8, result.length() - 2);
                            MagexLogger.logWarn(LOG_TAG, "原值为 json 字符串，进行转义成功, value = " + value + ", oldValue = " + oldValue);
                        }
                    }
                } catch (Throwable throwable) {
                    // Text that looks like JSON but fails to parse is kept unescaped.
                    throwable.printStackTrace();
                }

                // content is reassigned, so a value inserted for one key is part of the text
                // searched for later keys.
                content = content.replace(String.format("", key), value);

                // Flushes the trace event logged for this key before the next key is handled.
                TraceUtil.flushNow();
            }

            MagexLogger.logWarn(LOG_TAG, String.format("injected content is %s", content));

        } finally {
            // Runs even when extraction or replacement throws, so the tag set at the start does
            // not outlive the call.
            LogUtil.init();
        }

        // With no keys found, the input comes back unchanged.
        return content;
    }
}
