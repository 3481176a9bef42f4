/*
 * Routes a request into the preload flow. handle creates two preload pages through the shared
 * PreloadPageRegistry, gives each the request's query values and this handler's getName as
 * channel, starts them, then dispatches the URL returned by getKey. Subclasses supply getKey and
 * getName. buildParams is a separate helper that copies a fixed set of query parameters into a
 * map.
 */
package me.ele.newretail.common.prefetch;

import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import me.ele.base.utils.CollectionUtils2;
import me.ele.base.utils.SchemeDispatcher;
import me.ele.router.UriRequest;

public abstract class AbstractPreloadRouteHandler implements PreloadRouteHandler {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(765288441);
        ReportUtil.addClassCallTime(-1500741738);
    }

    // Starts preloading the whole page and the emart tab, then opens the target page.
    @Override // me.ele.newretail.common.prefetch.PreloadRouteHandler
    public void handle(UriRequest uriRequest, String str) {
        // When the runtime hook reports support for this key, the call is forwarded to $ipChange
        // with the receiver and arguments, and the local body is skipped. The same guard opens
        // many methods in these files.
        if (AndroidInstantRuntime.support($ipChange, "19839")) {
            $ipChange.ipc$dispatch("19839", new Object[]{this, uriRequest, str});
            return;
        }
        // An empty second argument stops both the preloading and the dispatch. Beyond this check
        // the argument is not used.
        if (TextUtils.isEmpty(str)) {
            return;
        }
        // createPage replaces any earlier registry entry for the key, so a later
        // getPage("pre_load_page_whole") sees this new instance. parseUri and setChannel run
        // before preload so those fields are already set when it starts.
        PreloadPage page = PreloadPageRegistry.getInstance().createPage("pre_load_page_whole");
        page.parseUri(uriRequest);
        page.setChannel(getName());
        page.preload();
        PreloadPage page2 = PreloadPageRegistry.getInstance().createPage("pre_load_emart_tab");
        page2.parseUri(uriRequest);
        page2.setChannel(getName());
        page2.preload();
        // Navigation follows right after both preload calls return. Nothing here waits for their
        // results.
        SchemeDispatcher.dispatchUrl(uriRequest.getContext(), getKey());
    }

    protected Map<String, Object> buildParams(UriRequest uriRequest) {
        if (AndroidInstantRuntime.support($ipChange, "19849")) {
            return (Map) $ipChange.ipc$dispatch("19849", new Object[]{this, uriRequest});
        }
        // Only the keys extInfo, from and channelCode are copied. For example, ?from=home&x=1
        // yields {from=home}. A request with no query parameters gives an empty map.
        HashMap hashMap = new HashMap();
        Set<String> queryParameterNames = uriRequest.getUri().getQueryParameterNames();
        if (!CollectionUtils2.isEmpty(queryParameterNames)) {
            for (String str : queryParameterNames) {
                if (TextUtils.equals(str, "extInfo")) {
                    hashMap.put(str, uriRequest.getUri().getQueryParameter(str));
                }
                if (TextUtils.equals(str, "from")) {
                    hashMap.put(str, uriRequest.getUri().getQueryParameter(str));
                }
                if (TextUtils.equals(str, "channelCode")) {
                    hashMap.put(str, uriRequest.getUri().getQueryParameter(str));
                }
            }
        }
        return hashMap;
    }
}
