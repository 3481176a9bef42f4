/*
 * Rewrites chosen event parameters before handing the event to the next step of the chain. Events
 * pass through unchanged when CodecUtils.isSecretNotEncrypt() is false, when the name is "network"
 * or "network_business", or when the params are null. Otherwise a "router" event moves a
 * qualifying "scheme" value, and a "click" event a qualifying "gokey", to a gzip-prefixed key
 * holding CodecUtils.decodeOrEmpty output. Every non-click event also has a HashMap "extra"
 * rebuilt by encodeMap. The params map is changed in place, and that same map goes to
 * chain.proceed.
 */
package me.ele.wp.apfanswers.filestore.interceptor;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import me.ele.wp.apfanswers.filestore.ApfAnswersCore;
import me.ele.wp.apfanswers.util.CodecUtils;
import me.ele.wp.apfanswers.util.JsonUtils2;

/**
 * 加强安全性开关拦截器
 */
public class FilterInterceptor implements Processor2 {

    @Override
    public Event2 intercept(Chain chain) {
        // 如果Secret开关未关闭，直接通过
        if (!CodecUtils.isSecretNotEncrypt()) {
            return chain.proceed(chain.getName(), chain.getParams());
        }

        // 如果是network/network_business 类型，直接通过
        if ("network".equals(chain.getName()) || "network_business".equals(chain.getName())) {
            return chain.proceed(chain.getName(), chain.getParams());
        }

        // 验证并处理参数
        HashMap<String, Object> params = chain.getParams();
        if (null == params) {
            return chain.proceed(chain.getName(), chain.getParams());
        }
        // router类型处理
        // 先检查是否存在scheme，需要加密时替换为加上前缀的字段
        // 类似于元素点击类型处理
        if ("router".equals(chain.getName())) {
            // The cast assumes a String, so a "scheme" value of another type throws
            // ClassCastException here.
            String scheme = (String) params.get("scheme");
            if (null != scheme && !scheme.isEmpty() && CodecUtils.needsEncryption(scheme)) {
                params.put(CodecUtils.addGzipPrefix("scheme"), CodecUtils.decodeOrEmpty(scheme));
                // Removing the plain key leaves only the prefixed copy, so later steps see a
                // single version of the value.
                params.remove("scheme");
            }
        }
        // click类型处理
        if ("click".equals(chain.getName())) {
            String gokey = (String) params.get("gokey");
            if (null != gokey && !gokey.isEmpty() && CodecUtils.needsEncryption(gokey)) {
                params.put(CodecUtils.addGzipPrefix("gokey"), CodecUtils.decodeOrEmpty(gokey));
                params.remove("gokey");
            }
        } else {
            // 检测 extra 碰到map要全部加密解密
            Object object = params.get("extra");
            // Only a HashMap qualifies, so other Map types or a missing extra stay as they are.
            if (object instanceof HashMap) {
                params.put("extra", encodeMap((HashMap<String, Object>) object));
            }
        }

        // 继续传递到下一个拦截器
        return chain.proceed(chain.getName(), chain.getParams());
    }

    /**
     * 加密HashMap
     */
    private HashMap<String, Object> encodeMap(HashMap<String, Object> hashMap) {
        // The result goes into a new map, and the caller then swaps it in for the old extra.
        HashMap<String, Object> map = new HashMap<>();
        try {
            // The loop walks the entry set of a shallow clone rather than the passed map itself.
            Set<Map.Entry<String, Object>> entrySet =
                    ((HashMap<String, Object>)hashMap.clone()).entrySet();
            for (Map.Entry<String, Object> entry : entrySet) {
                Object value = entry.getValue();
                String key = entry.getKey();

                // Each value is turned into JSON so needsEncryption can test any type. A
                // qualifying entry stores the encoded string under the prefixed key, and any other
                // entry keeps its original key and value object.
                String valueStr = JsonUtils2.toJson(value);
                // 判断是否要加密
                if (CodecUtils.needsEncryption(valueStr)) {
                    String encodedValue = CodecUtils.decodeOrEmpty(valueStr);
                    String prefixedKey = CodecUtils.addGzipPrefix(key);
                    map.put(prefixedKey, encodedValue);
                } else {
                    map.put(key, value);
                }
            }
        } catch (Exception ex) {
            // On any exception an internal error is reported and the entries collected so far are
            // returned, so extra can lose its remaining entries.
            ApfAnswersCore.getInstance().reportInternalError(
                    "ERROR_COLLECTION_ITERATOR",
                    "Map iterator exception.");
        }

        return map;
    }

}
