/*
 * Strips empty values from an event's params map and from the maps under its tags and extra keys,
 * then passes the params on. Trace events also gain an empty fields map when they have none.
 */
package me.ele.wp.apfanswers.interceptor;

import android.text.TextUtils;

import java.lang.reflect.Array;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class CleanInterceptor implements Interceptor2 {
    @Override
    public Event2 intercept(Chain chain) {
        HashMap<String, Object> params = chain.getParams();
        // The outer map is cleaned first, so a tags or extra map that is already empty is removed
        // here. One that becomes empty only through its own cleaning stays as an empty map.
        cleanEmptyValues(params);
        cleanEmptyValues(params.get("tags"));
        cleanEmptyValues(params.get("extra"));
        if ("trace".equals(chain.getName()) && !params.containsKey("fields")) {
            // This map is added after cleaning, so it is not removed for being empty.
            params.put("fields", new HashMap<String, Object>());
        }
        return chain.proceed(chain.getName(), params);
    }

    /**
     * Removes only direct entries whose value is null, an empty map, list, string or array; for
     * example, {a: "", b: 0, c: []} becomes {b: 0}. Input that is not a map is ignored.
     */
    private void cleanEmptyValues(Object object) {
        try {
            if (object instanceof Map<?, ?>) {
                Map<?, ?> map = (Map<?, ?>) object;
                Iterator<?> iterator = map.values().iterator();
                while (iterator.hasNext()) {
                    Object value = iterator.next();
                    if (null == value) {
                        iterator.remove();
                    } else if (value instanceof Map<?, ?>) {
                        Map<?, ?> values = (Map<?, ?>) value;
                        if (values.isEmpty()) {
                            iterator.remove();
                        }
                    } else if (value instanceof List<?>) {
                        List<?> values = (List<?>) value;
                        if (values.isEmpty()) {
                            iterator.remove();
                        }
                    } else if (value instanceof String) {
                        String values = (String) value;
                        if (TextUtils.isEmpty(values)) {
                            iterator.remove();
                        }
                    } else if (value.getClass().isArray() && Array.getLength(value) == 0) {
                        iterator.remove();
                    }
                }
            }
        } catch (Exception e) {
            // An exception stops cleaning partway and keeps the removals already made.
            e.printStackTrace();
        }
    }
}
