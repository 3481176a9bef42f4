package me.ele.fieldmask;

import android.text.TextUtils;
import android.util.Base64;

import com.alibaba.fastjson.JSONObject;
import com.taobao.orange.OrangeConfig;

import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Field-level masking of sensitive request and response values. Which fields of an api are
 * sensitive comes from the "android_mtop_field_mask" config: the api name maps to a
 * comma-separated list of field names. A masked value is the Base64 (no wrap) of its UTF-8 text.
 */
public final class FieldMasker {

    static final String NAMESPACE = "android_mtop_field_mask";

    private FieldMasker() {
    }

    /**
     * Never null; empty for an api with no sensitive fields.
     */
    public static Set<String> getSensitiveKeys(String apiName) {
        if (TextUtils.isEmpty(apiName)) {
            return Collections.emptySet();
        }
        String value = OrangeConfig.getInstance().getConfig(NAMESPACE, apiName, "");
        if (TextUtils.isEmpty(value)) {
            return Collections.emptySet();
        }
        Set<String> keys = new HashSet<>();
        for (String key : value.split(",")) {
            if (!TextUtils.isEmpty(key.trim())) {
                keys.add(key.trim());
            }
        }
        return keys;
    }

    public static void encodeFields(JSONObject json, Set<String> keys) {
        if (json == null || keys == null) {
            return;
        }
        for (String key : keys) {
            Object value = json.get(key);
            if (value != null) {
                json.put(key, encode(String.valueOf(value)));
            }
        }
    }

    public static void encodeParams(Map<String, String> params, Set<String> keys) {
        if (params == null || keys == null) {
            return;
        }
        for (String key : keys) {
            String value = params.get(key);
            if (value != null) {
                params.put(key, encode(value));
            }
        }
    }

    /**
     * A value that is not valid Base64 is left as it is.
     */
    public static void decodeFields(JSONObject json, Set<String> keys) {
        if (json == null || keys == null) {
            return;
        }
        for (String key : keys) {
            Object value = json.get(key);
            if (value instanceof String) {
                try {
                    json.put(key, new String(Base64.decode((String) value, Base64.NO_WRAP), StandardCharsets.UTF_8));
                } catch (IllegalArgumentException ignored) {
                    // not a masked value
                }
            }
        }
    }

    private static String encode(String value) {
        return Base64.encodeToString(value.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }
}
