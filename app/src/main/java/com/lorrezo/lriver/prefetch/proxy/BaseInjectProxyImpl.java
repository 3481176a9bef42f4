/*
 * Turns a prefetch placeholder string into the value to inject, picking a source by its prefix:
 * environment values for "@env.", a rebuilt and encoded user-agent for "@ua.", and start-parameter
 * queries for "@page." and "@url.". getInjectExtras does the dispatch, with resolvePageQuery
 * reading the query part of the "page" start parameter and resolveUrlQuery reading the "query"
 * start parameter. Plain values pass through unchanged, and unresolved placeholders yield an empty
 * string rather than null.
 */
package com.lorrezo.lriver.prefetch.proxy;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.ariver.app.AppNode;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.triver.kit.alibaba.prefetch.dataprefetch.ExtraInjectProxy;
import com.alibaba.triver.kit.alibaba.prefetch.dataprefetch.TriverDataPrefetchUtils;
import com.alibaba.triver.kit.api.proxy.IEnvProxy;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorrezo.lriver.prefetch.inner.util.PlaceholderResolver;

import java.net.URLDecoder;

public class BaseInjectProxyImpl implements ExtraInjectProxy {
    private static transient IpChange $ipChange;
    public static final String PAGE_PLACEHOLDER_PREFIX = "@page.";
    public static final String URL_PLACEHOLDER_PREFIX = "@url.";

    @Override
    public Object getInjectExtras(String content, Bundle startParams, AppModel appModel, AppNode attachNode) {
        IpChange ipChange = $ipChange;
        // When the runtime reports support for this key, the call goes to $ipChange with its
        // arguments packed in order and the body is skipped; each method in this class opens with
        // the same guard.
        if (AndroidInstantRuntime.support(ipChange, "250369")) {
            return ipChange.ipc$dispatch("250369", new Object[]{this, content, startParams, appModel, attachNode});
        } else if (PlaceholderResolver.isNormalValue(content)) {
            return content;
        } else {
            if (content.startsWith("@env.")) {
                // replace removes every occurrence of "@env.", not only the leading one; a null
                // env value falls through to the final empty string.
                Object envValue = ((IEnvProxy) RVProxy.get(IEnvProxy.class)).getEnvValue(content.replace("@env.", ""));
                if (envValue != null) {
                    return envValue;
                }
            } else if (content.startsWith("@ua.")) {
                try {
                    // The text after the four-character prefix is URL-decoded and split on spaces,
                    // and in each token of the form name/@key the @key part is replaced by its
                    // resolved value.
                    String ua = Uri.decode(content.substring(4));
                    for (String s : ua.split(" ")) {
                        if (s.contains("@")) {
                            // A token with "@" but no "/" has no index 1, so the catch below
                            // returns the suffix still undecoded.
                            String memKey = s.split("/")[1];
                            if (memKey.startsWith("@")) {
                                if (appModel != null) {
                                    ua = ua.replace(memKey, TriverDataPrefetchUtils.getMatchValue(memKey, null, startParams, appModel, attachNode).toString());
                                } else {
                                    ua = ua.replace(memKey, PlaceholderResolver.resolve(memKey, startParams));
                                }
                            }
                        }
                    }
                    return Uri.encode(ua);
                } catch (Exception e) {
                    RVLogger.e("prefetch", e);
                    return content.substring(4);
                }
            } else if (content.startsWith("@page.") && appModel == null) {
                return resolvePageQuery(startParams, content.substring(6));
            } else {
                if (content.startsWith("@url.") && appModel == null) {
                    String query = content.substring(5);
                    Object value = resolveUrlQuery(startParams, query);
                    // resolveUrlQuery returns "" rather than null on a miss, so this check falls
                    // back to the same key in the page path's query.
                    if (value == null || TextUtils.isEmpty(value.toString())) {
                        return resolvePageQuery(startParams, query);
                    }
                    return value;
                }
            }
            return "";
        }
    }

    private Object resolvePageQuery(Bundle startParams, String itemKey) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "250417")) {
            return ipChange.ipc$dispatch("250417", new Object[]{this, startParams, itemKey});
        }
        // The page id comes straight from the start parameters before any path parsing;
        // startParams is read outside the try, so it must be non-null.
        if ("x-alsc-pageid".equals(itemKey) && startParams.containsKey("x-alsc-pageid")) {
            return startParams.getString("x-alsc-pageid");
        }
        String path = startParams.getString("page");
        if (TextUtils.isEmpty(path)) {
            return "";
        }
        try {
            String query = null;
            if (path.startsWith("plugin-private://")) {
                query = Uri.parse(path).getEncodedQuery();
            } else {
                String[] positions = path.split("\\?");
                if (positions.length > 1) {
                    query = positions[1];
                }
            }
            if (TextUtils.isEmpty(query)) {
                return "";
            }
            for (String pair : query.split("&")) {
                // For "pages/index?id=5&x=1" and key "id" this returns "5"; "a=b=c" yields "b",
                // and a matching key without "=" throws on pairs[1], which is logged and ends in
                // "".
                String[] pairs = pair.split("=");
                if (itemKey.equals(pairs[0])) {
                    return pairs[1];
                }
            }
        } catch (Exception e) {
            RVLogger.e("prefetch:AbsTask", "resolvePathQuery error", e);
        }
        return "";
    }

    private Object resolveUrlQuery(Bundle startParams, String itemKey) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "250429")) {
            return ipChange.ipc$dispatch("250429", new Object[]{this, startParams, itemKey});
        }
        String query = startParams.getString("query");
        if (TextUtils.isEmpty(query)) {
            return "";
        }
        try {
            // The whole query is URL-decoded before splitting, so an encoded "&" or "=" inside a
            // value acts as a separator; the first matching key wins.
            for (String pair : URLDecoder.decode(query, "UTF-8").split("&")) {
                String[] pairs = pair.split("=");
                if (itemKey.equals(pairs[0])) {
                    return pairs[1];
                }
            }
        } catch (Exception e) {
            RVLogger.e("prefetch:AbsTask", "resolveUrlQuery error", e);
        }
        return "";
    }
}
