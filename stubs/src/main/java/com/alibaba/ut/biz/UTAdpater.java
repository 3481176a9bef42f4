/* Stand-in for the UT4Aplus web tracking SDK: keeps, per page context, the page a web page said it showed
 * and the properties it set; no tracking server here. */
package com.alibaba.ut.biz;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.WeakHashMap;

public class UTAdpater {
    private static final Map<Object, Map<String, String>> PAGES = new WeakHashMap<>();

    /** A page appeared in that context: its properties start from the given JSON object. */
    public static synchronized void pageAppear(Object pageContext, String json) {
        Map<String, String> props = new HashMap<>();
        merge(props, json);
        PAGES.put(pageContext, props);
    }

    public static synchronized void pageDisappear(Object pageContext) {
        PAGES.remove(pageContext);
    }

    /** Adds the JSON object's entries to the properties of the page shown in that context. */
    public static synchronized void updatePageProperties(Object pageContext, String json) {
        Map<String, String> props = PAGES.get(pageContext);
        if (props == null) {
            props = new HashMap<>();
            PAGES.put(pageContext, props);
        }
        merge(props, json);
    }

    /** The properties of the page shown in that context, or null when none appeared. */
    public static synchronized Map<String, String> getPageProperties(Object pageContext) {
        Map<String, String> props = PAGES.get(pageContext);
        return props == null ? null : new HashMap<>(props);
    }

    private static void merge(Map<String, String> props, String json) {
        if (json == null || json.isEmpty()) {
            return;
        }
        try {
            JSONObject o = new JSONObject(json);
            for (Iterator<String> it = o.keys(); it.hasNext(); ) {
                String k = it.next();
                props.put(k, o.optString(k));
            }
        } catch (JSONException ignored) {
            // not an object: nothing to add
        }
    }
}
