/*
 * Rewrites very long URLs before passing a node event on to the "openUrl" action. Query parameters
 * too long to keep are moved into a static in-process cache keyed by the URL without its query,
 * and a marker parameter naming that key is appended. invoke accepts either a plain URL string or
 * a map carrying "url" or "targetUrl". getParam later reads a parameter back from such a map,
 * looking first in the map itself and then in the cache entry named by the marker. The cache is
 * shared by all instances and threads.
 */
package me.ele.component.complexpage.lmagex;

import android.net.Uri;
import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorrezo.android.mist.flex.action.NodeAction;
import com.lorrezo.android.mist.flex.event.NodeEvent;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 超长URL处理的ACTION
 */
public class OpenLargeUrlAction implements NodeAction {
    private static transient IpChange $ipChange;
    public static final String ACTION_NAME = "openLargeUrl";
    public static final String CACHE_PARAM_KEY = "_large_params_cache_id";
    /**
     * Keyed by the query-less base URL, and each value holds the parameters that were pulled out
     * of that URL. Entries are only ever added, and a later URL with the same base replaces the
     * earlier entry.
     */
    private static final Map<String, Map<String, String>> largeParamsCache = new ConcurrentHashMap();

    @Override // com.lorrezo.android.mist.flex.action.NodeAction
    public void invoke(NodeEvent nodeEvent, String str, Object obj) {
        // Whenever AndroidInstantRuntime supports this id, the whole call goes to $ipChange and
        // the body below is skipped; every method in this class starts this way.
        if (AndroidInstantRuntime.support($ipChange, "35850")) {
            $ipChange.ipc$dispatch("35850", new Object[]{this, nodeEvent, str, obj});
            return;
        }
        // With no argument or no view, the event is dropped and openUrl is never invoked.
        if (obj != null && nodeEvent.view != null) {
            if (obj instanceof String) {
                obj = compressLongUrl((String) obj);
            } else if (obj instanceof Map) {
                Map map = (Map) obj;
                String str2 = (String) map.get("url");
                String str3 = (String) map.get("targetUrl");
                // Only one key is rewritten: "url" wins when it is non-empty, and "targetUrl" is
                // used only otherwise. The caller's map is changed in place, and only when
                // compression actually altered the value.
                if (!TextUtils.isEmpty(str2)) {
                    String compressLongUrl = compressLongUrl(str2);
                    if (!TextUtils.equals(compressLongUrl, str2)) {
                        map.put("url", compressLongUrl);
                    }
                } else if (!TextUtils.isEmpty(str3)) {
                    String compressLongUrl2 = compressLongUrl(str3);
                    if (!TextUtils.equals(compressLongUrl2, str3)) {
                        map.put("targetUrl", compressLongUrl2);
                    }
                }
            }
            // The argument keeps its type (string or map) when it is forwarded to the controller's
            // openUrl action.
            nodeEvent.context.item.getController().invokeAction(nodeEvent, "openUrl", obj);
        }
    }

    private static String compressLongUrl(String str) {
        if (AndroidInstantRuntime.support($ipChange, "35865")) {
            return (String) $ipChange.ipc$dispatch("35865", new Object[]{str});
        }
        // Example: a 70000-char URL with a 40000-char parameter a and a short parameter b becomes
        // base?b=...&_large_params_cache_id=base, and a is stored under base. URLs under 64000
        // chars are returned unchanged.
        if (str != null && str.length() >= 64000) {
            Uri parse = Uri.parse(str);
            Uri.Builder buildUpon = parse.buildUpon();
            // After clearQuery the builder holds only the base URI, and its string becomes the
            // cache key before the kept parameters are appended back.
            buildUpon.clearQuery();
            String uri = buildUpon.toString();
            HashMap hashMap = new HashMap();
            for (String str2 : parse.getQueryParameterNames()) {
                String queryParameter = parse.getQueryParameter(str2);
                // Each distinct name is re-appended once with the value getQueryParameter returns.
                // Null values and values shorter than 32000 chars stay in the URL.
                if (queryParameter == null || queryParameter.length() < 32000) {
                    buildUpon.appendQueryParameter(str2, queryParameter);
                } else {
                    hashMap.put(str2, queryParameter);
                }
            }
            // If no single parameter reached 32000 chars, the original string is returned even
            // though it is 64000 chars or longer.
            if (!hashMap.isEmpty()) {
                largeParamsCache.put(uri, hashMap);
                buildUpon.appendQueryParameter(CACHE_PARAM_KEY, uri);
                return buildUpon.toString();
            }
        }
        return str;
    }

    public static Object getParam(Object obj, String str) {
        if (AndroidInstantRuntime.support($ipChange, "35842")) {
            return $ipChange.ipc$dispatch("35842", new Object[]{obj, str});
        } else if (obj == null || TextUtils.isEmpty(str) || !(obj instanceof Map)) {
            return null;
        } else {
            Map map = (Map) obj;
            // A key present in the map wins over the cache, even when its value is null.
            if (map.containsKey(str)) {
                return map.get(str);
            }
            // Otherwise the marker holds the cache key written by compressLongUrl; a missing
            // marker or a missing cache entry yields null.
            String str2 = (String) map.get(CACHE_PARAM_KEY);
            if (TextUtils.isEmpty(str2)) {
                return null;
            }
            Map<String, String> map2 = largeParamsCache.get(str2);
            if (map2 != null) {
                return map2.get(str);
            }
            return null;
        }
    }

    @Override // com.lorrezo.android.mist.flex.action.NodeAction
    public String name() {
        if (AndroidInstantRuntime.support($ipChange, "35859")) {
            return (String) $ipChange.ipc$dispatch("35859", new Object[]{this});
        }
        return ACTION_NAME;
    }
}
