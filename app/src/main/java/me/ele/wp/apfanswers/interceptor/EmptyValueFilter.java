/*
 * Strips empty values from an event's params and from its tags and extra maps, then forwards the
 * cleaned params; trace events also get an empty fields map when none is present.
 */
package me.ele.wp.apfanswers.interceptor;

import android.text.TextUtils;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class EmptyValueFilter implements Interceptor2 {
    @Override
    public Event2 intercept(Chain chain) {
        HashMap<String, Object> params = chain.getParams();
        removeEmpty(params);
        // Params are cleaned first, so a tags or extra map emptied here stays in params; nested
        // maps are cleaned only one level deep.
        removeEmpty(params.get("tags"));
        removeEmpty(params.get("extra"));
        if ("trace".equals(chain.getName())) {
            if (!params.containsKey("fields")) {
                params.put("fields", new HashMap<>());
            }
        }
        return chain.proceed(chain.getName(), params);
    }

    /**
     * Removes null values and empty maps, lists, strings or arrays through the values iterator,
     * which deletes from the map itself; other types stay, and non-map input is ignored. Any
     * exception is printed and swallowed, keeping removals made so far.
     */
    private void removeEmpty(Object field) {
        try {
            if (field instanceof Map) {
                Collection<Object> collection = ((Map) field).values();
                Iterator<Object> it = collection.iterator();
                while (it.hasNext()) {
                    Object val = it.next();
                    if (val == null) {
                        it.remove();
                    } else if (val instanceof Map) {
                        if (((Map<?, ?>) val).isEmpty()) {
                            it.remove();
                        }
                    } else if (val instanceof List) {
                        if (((List<?>) val).isEmpty()) {
                            it.remove();
                        }
                    } else if (val instanceof String) {
                        if (TextUtils.isEmpty((String) val)) {
                            it.remove();
                        }
                    } else if (val.getClass().isArray()) {
                        if (Array.getLength(val) == 0) {
                            it.remove();
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
