/*
 * Evicts a cached page whenever the package SDK sends a URL message. Strings that URLUtil does not
 * accept as URLs are ignored.
 */
package me.ele.muise.init;

import android.net.Uri;
import android.webkit.URLUtil;

import com.taobao.android.alimuise.page.MUSPageCache;

import me.ele.pkg_sdk.adapter.MessageListener;

public class CacheCleaner implements MessageListener {
    @Override
    public void onEvent(String url) {
        if (!URLUtil.isValidUrl(url)) {
            return;
        }

        final Uri uri = Uri.parse(url);
        final String cacheKey = uri.buildUpon().clearQuery().build().toString();
        MUSPageCache.getInstance().removeCache(cacheKey);
    }
}
