/*
 * Rewrites very long URLs before opening them, then hands off to the controller's "openUrl"
 * action. For a URL of at least 64000 characters, each query value of at least 32000 characters is
 * moved into a static map. Its key is the URL with its query removed, and that key is appended as
 * an extra query parameter. getCachedParam reads a parameter by name from a params map and falls
 * back to this map through the appended key.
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

public class LargeUrlAction implements NodeAction {
    /**
     * When support() reports a replacement for a method's id, that method passes its arguments to
     * it and returns its result instead of running its own body.
     */
    private static transient IpChange $ipChange;

    public static final String ACTION_NAME = "openLargeUrl";

    public static final String CACHE_ID_PARAM = "_large_params_cache_id";

    /**
     * Shared by every instance. The outer key is the query-free URL and the inner map holds
     * parameter name to value.
     */
    private static final Map<String, Map<String, String>> LARGE_PARAMS_CACHE = new ConcurrentHashMap<>();

    @Override
    public void invoke(NodeEvent event, String name, Object param) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "31245")) {
            ipChange.ipc$dispatch("31245", new Object[]{this, event, name, param});
            return;
        }
        // When param or event.view is null, nothing happens and openUrl is not invoked.
        if (param != null && event.view != null) {
            if (param instanceof String) {
                param = cacheLargeParams((String) param);
            } else if (param instanceof Map) {
                Map params = (Map) param;
                String url = (String) params.get("url");
                String targetUrl = (String) params.get("targetUrl");
                // "url" wins over "targetUrl", so at most one of them is rewritten.
                if (!TextUtils.isEmpty(url)) {
                    String newUrl = cacheLargeParams(url);
                    // The map is only written when the URL actually changed, so short URLs leave
                    // it untouched.
                    if (!TextUtils.equals(newUrl, url)) {
                        params.put("url", newUrl);
                    }
                } else if (!TextUtils.isEmpty(targetUrl)) {
                    String newUrl = cacheLargeParams(targetUrl);
                    if (!TextUtils.equals(newUrl, targetUrl)) {
                        params.put("targetUrl", newUrl);
                    }
                }
            }
            // A Map param was edited in place, so openUrl sees the shortened URL under the same
            // key.
            event.context.item.getController().invokeAction(event, "openUrl", param);
        }
    }

    // Moves oversized query parameters into an in-memory cache and replaces them with a cache id
    private static String cacheLargeParams(String url) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "31261")) {
            return (String) ipChange.ipc$dispatch("31261", new Object[]{url});
        }
        // Example: a 70000-character URL with a=1 and a 40000-character b becomes
        // base?a=1&_large_params_cache_id=base, and b is stored under "base".
        if (url != null && url.length() >= 64000) {
            final Uri uri = Uri.parse(url);
            final Uri.Builder builder = uri.buildUpon().clearQuery();
            // This is taken before any parameter is added back, so it equals the URL with no
            // query.
            final String cacheId = builder.toString();
            final Map<String, String> largeParams = new HashMap<>();
            for (String name : uri.getQueryParameterNames()) {
                // getQueryParameter returns only the first value, so a repeated name keeps just
                // one value.
                final String value = uri.getQueryParameter(name);
                if (value == null || value.length() < 32000) {
                    builder.appendQueryParameter(name, value);
                } else {
                    largeParams.put(name, value);
                }
            }
            // If no single value reaches 32000 characters, the rebuilt builder is dropped and the
            // original long URL is returned as is.
            if (!largeParams.isEmpty()) {
                LARGE_PARAMS_CACHE.put(cacheId, largeParams);
                builder.appendQueryParameter(CACHE_ID_PARAM, cacheId);
                url = builder.toString();
            }
        }
        return url;
    }

    /**
     * A key present in the map wins even if its value is null. Otherwise the value comes from the
     * cache. The result is null for a non-Map, an empty name, a missing id or an unknown id.
     */
    public static Object getCachedParam(Object paramsObject, String name) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "31227")) {
            return (Object) ipChange.ipc$dispatch("31227", new Object[]{paramsObject, name});
        }
        if (paramsObject == null || TextUtils.isEmpty(name)) {
            return null;
        }
        if (paramsObject instanceof Map) {
            Map params = (Map) paramsObject;
            if (params.containsKey(name)) {
                return params.get(name);
            }
            final String cacheId = (String) params.get(CACHE_ID_PARAM);
            if (TextUtils.isEmpty(cacheId)) {
                return null;
            }
            final Map<String, String> largeParams = LARGE_PARAMS_CACHE.get(cacheId);
            return largeParams != null ? largeParams.get(name) : null;
        }
        return null;
    }

    @Override
    public String name() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "31255")) {
            return (String) ipChange.ipc$dispatch("31255", new Object[]{this});
        }
        // This is the name under which this action is looked up.
        return ACTION_NAME;
    }
}
