/*
 * Static helpers around the prefetch configuration. They recognise the idle prefetch entry,
 * extract and validate its comma-separated URL list, build a four-field result map, and choose
 * between a dispatched URL and a lazily resolved one. URL extraction is all-or-nothing: any
 * malformed level of the config or any bad list entry gives an empty list, never a partial one.
 */
package me.ele.taobao.flash.sale.etperformance;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class UefHelper {

    private static transient IpChange $ipChange;

    static final String UEF_ID = "UEF|900555|Taobao.launch.idle";
    static final String PREFETCH_LIST_KEY = "prefetchList";

    private UefHelper() {
    }

    static boolean isPrerenderIdle(String type, String id) {
        IpChange ipChange = $ipChange;
        // When AndroidInstantRuntime reports a replacement for this method id, the call is
        // forwarded to it and the body is skipped. Every static method here opens with this guard.
        if (AndroidInstantRuntime.support(ipChange, "142285")) {
            return (Boolean) ipChange.ipc$dispatch("142285", new Object[]{type, id});
        }
        // True only when the type is prefetchZcache and the id equals UEF_ID.
        return "prefetchZcache".equals(type) && UEF_ID.equals(id);
    }

    static List<String> parsePrefetchUrls(Map<String, Object> config) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "142276")) {
            return (List) ipChange.ipc$dispatch("142276", new Object[]{config});
        }
        if (config == null) {
            return Collections.emptyList();
        }
        Object prefetchObj = config.get("prefetchZcache");
        if (!(prefetchObj instanceof Map)) {
            return Collections.emptyList();
        }
        Object uefObj = ((Map<?, ?>) prefetchObj).get(UEF_ID);
        if (!(uefObj instanceof Map)) {
            return Collections.emptyList();
        }
        Map<?, ?> uefConfig = (Map<?, ?>) uefObj;
        // Only a config holding nothing but the prefetch list is accepted
        if (uefConfig.size() != 1 || !uefConfig.containsKey(PREFETCH_LIST_KEY)) {
            return Collections.emptyList();
        }
        Object listObj = uefConfig.get(PREFETCH_LIST_KEY);
        if (!(listObj instanceof String)) {
            return Collections.emptyList();
        }
        return parseUrlList((String) listObj);
    }

    static List<String> parseUrlList(String prefetchList) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "142299")) {
            return (List) ipChange.ipc$dispatch("142299", new Object[]{prefetchList});
        }
        if (prefetchList == null || prefetchList.isEmpty()) {
            return Collections.emptyList();
        }
        String[] segments = prefetchList.split(",", -1);
        List<String> urls = new ArrayList<>(segments.length);
        // Any empty or non-plain https URL rejects the whole list
        for (String segment : segments) {
            String url = segment.trim();
            if (url.isEmpty()) {
                return Collections.emptyList();
            }
            try {
                URI uri = new URI(url);
                if (!"https".equalsIgnoreCase(uri.getScheme())
                    || uri.getHost() == null
                    || uri.getHost().isEmpty()
                    || uri.getUserInfo() != null
                    || uri.getRawQuery() != null
                    || uri.getRawFragment() != null) {
                    return Collections.emptyList();
                }
            } catch (URISyntaxException e) {
                return Collections.emptyList();
            }
            urls.add(url);
        }
        return urls;
    }

    static Map<String, Object> buildResult(String url, String resUrl,
                                           String reason, String manifestVersion) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "142259")) {
            return (Map) ipChange.ipc$dispatch("142259", new Object[]{url, resUrl, reason, manifestVersion});
        }
        // Insertion order is kept and each null argument becomes an empty string, so all four keys
        // are present with non-null values.
        Map<String, Object> result = new LinkedHashMap<>();

        result.put("url", url == null ? "" : url);
        result.put("resUrl", resUrl == null ? "" : resUrl);
        result.put("reason", reason == null ? "" : reason);
        result.put("manifestVersion", manifestVersion == null ? "" : manifestVersion);
        return result;
    }

    public static String resolveUrl(boolean continuation, String dispatchedUrl, UrlResolver resolver) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "142294")) {
            return (String) ipChange.ipc$dispatch("142294", new Object[]{continuation, dispatchedUrl, resolver});
        }
        // The resolver is called only when continuation is set or no dispatched URL is given, and
        // a null resolver then yields null. Otherwise the dispatched URL is returned and the
        // resolver is never invoked.
        if (continuation || dispatchedUrl == null || dispatchedUrl.isEmpty()) {
            return resolver == null ? null : resolver.resolve();
        }
        return dispatchedUrl;
    }

    /**
     * Supplies a URL on demand, so resolveUrl computes it only when the dispatched URL is not
     * used.
     */
    public interface UrlResolver {
        String resolve();
    }
}
