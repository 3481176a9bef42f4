/*
 * Rewrites selected string values in an event's parameter map before the chain proceeds, but only
 * while PayloadEncoder reports encryption enabled. Values that needsEncryption accepts are moved
 * to a key from addGzipPrefix and replaced by getDecoded output. Events named network or
 * network_business, and events with a null map, pass through unchanged.
 */
package me.ele.wp.apfanswers.interceptor;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import me.ele.wp.apfanswers.aggregate.JsonUtils2;
import me.ele.wp.apfanswers.aggregate.PayloadEncoder;
import me.ele.wp.apfanswers.report.AnswersManager;

public class EncodeInterceptor implements Interceptor2 {
    @Override
    public Event2 intercept(Chain chain) {
        if (!PayloadEncoder.isEncryptEnabled()) {
            return chain.proceed(chain.getName(), chain.getParams());
        }
        if ("network".equals(chain.getName()) || "network_business".equals(chain.getName())) {
            return chain.proceed(chain.getName(), chain.getParams());
        }

        HashMap<String, Object> hashMap = chain.getParams();
        if (hashMap == null) {
            return chain.proceed(chain.getName(), chain.getParams());
        }

        // router is not click, so router events also get their extra map handled in the else
        // branch below.
        if ("router".equals(chain.getName())) {
            String scheme = (String) hashMap.get("scheme");
            if (scheme != null && !scheme.isEmpty() && PayloadEncoder.needsEncryption(scheme)) {
                hashMap.put(PayloadEncoder.addGzipPrefix("scheme"), PayloadEncoder.getDecoded(scheme));
                hashMap.remove("scheme");
            }
        }

        // Click events handle only gokey and keep extra as it is.
        if ("click".equals(chain.getName())) {
            String scheme = (String) hashMap.get("gokey");
            if (scheme != null && !scheme.isEmpty() && PayloadEncoder.needsEncryption(scheme)) {
                hashMap.put(PayloadEncoder.addGzipPrefix("gokey"), PayloadEncoder.getDecoded(scheme));
                hashMap.remove("gokey");
            }
        } else {
            Object object = hashMap.get("extra");
            // A null or non-HashMap extra is left untouched.
            if (object instanceof HashMap<?, ?>) {
                hashMap.put("extra", encodeMap((HashMap<String, Object>) object));
            }
        }

        return chain.proceed(chain.getName(), chain.getParams());
    }

    /**
     * Builds a new map from each entry; every value is tested by its JsonUtils2 JSON text, so
     * non-string values can be rewritten too.
     */
    private HashMap<String, Object> encodeMap(HashMap<String, Object> hashMap) {
        HashMap<String, Object> map = new HashMap<>();

        try {
            // Iterating a shallow clone leaves the caller's map unmodified.
            HashMap<String, Object> clone = (HashMap<String, Object>) hashMap.clone();
            Iterator<?> iterator = clone.entrySet().iterator();
            while (iterator.hasNext()) {
                Object object = iterator.next();
                String key = (String) ((Map.Entry<?, ?>) object).getKey();
                Object value = ((Map.Entry<?, ?>) object).getValue();
                String encodeSource = JsonUtils2.toJson(value);
                if (PayloadEncoder.needsEncryption(encodeSource)) {
                    map.put(PayloadEncoder.addGzipPrefix(key), PayloadEncoder.getDecoded(encodeSource));
                } else {
                    map.put(key, value);
                }
            }
        } catch (Exception e) {
            // Any exception, such as from a non-String key, ends the loop, and the partly filled
            // map is returned without the remaining entries.
            AnswersManager.getInstance().logInternalError("ERROR_COLLECTION_ITERATOR", "Map iterator exception.");
        }

        return map;
    }
}
