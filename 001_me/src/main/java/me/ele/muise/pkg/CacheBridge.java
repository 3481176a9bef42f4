/*
 * Bridges the package SDK's resource-cache hook to the page cache: an invalidated URL is
 * normalised and its entry removed from the shared MUSPageCache instance.
 */
package me.ele.muise.pkg;

import android.net.Uri;
import android.webkit.URLUtil;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.alimuise.page.MUSPageCache;

import me.ele.pkg_sdk.adapter.ResourceCache;

public class CacheBridge implements ResourceCache {
    private static transient IpChange $ipChange;

    @Override
    public void invalidate(String url) {
        IpChange change = $ipChange;
        // If a patch handler supports this method id, it receives the arguments and the body below
        // is skipped.
        if (AndroidInstantRuntime.support(change, "26548")) {
            change.ipc$dispatch("26548", new Object[]{this, url});
            return;
        }
        // Null or malformed URLs are ignored and nothing is evicted.
        if (URLUtil.isValidUrl(url)) {
            // The query is dropped before the cached page is evicted.
            url = Uri.parse(url)
                    .buildUpon()
                    .clearQuery()
                    .build()
                    .toString();
            // For example, a URL ending in /page?x=1 is removed under the key ending in /page.
            MUSPageCache.getInstance().removeCache(url);
        }
    }
}
