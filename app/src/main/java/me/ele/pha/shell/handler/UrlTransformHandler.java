/*
 * Rewrites in-app container links to the web address they wrap, then checks the result against the
 * pre-hot whitelist. transform() calls transformUri() and returns the rewritten url only if
 * WebViewConfig accepts it, otherwise null. transformUri() leaves empty or http-prefixed input
 * unchanged and unwraps only web, windvane or windvane2 authorities that carry a non-empty url
 * parameter.
 */
package me.ele.pha.shell.handler;

import android.net.Uri;
import android.text.TextUtils;

import com.taobao.pha.core.PHASDK;

import me.ele.component.webcontainer.util.WebViewConfig;
import me.ele.pha.bridge.UrlTransformer;

public class UrlTransformHandler implements UrlTransformer {
    public static final String LOG_TAG = "f";

    @Override
    public String transform(String url) {
        String result = transformUri(url);
        // A null return means the url was rejected by the whitelist, not that it failed to parse.
        return WebViewConfig.isInPreHotWhiteList(result) ? result : null;
    }

    // Unwraps web/windvane container links to the url they carry.
    public static String transformUri(String url) {
        // The prefix test also matches "https", so both schemes skip parsing and come back
        // unchanged.
        if (TextUtils.isEmpty(url) || url.startsWith("http")) {
            return url;
        }
        try {
            Uri uri = Uri.parse(url);
            String originAuthority = uri.getAuthority();

            if (originAuthority != null &&
                    (originAuthority.equalsIgnoreCase("web")
                            || originAuthority.equalsIgnoreCase("windvane")
                            || originAuthority.equalsIgnoreCase("windvane2"))) {
                String targetUrl = uri.getQueryParameter("url");
                if (TextUtils.isEmpty(targetUrl)) {
                    return url;
                } else {
                    PHASDK.adapter().getLogHandler().logi(LOG_TAG, "transformUri >> origin: [ " + url + " ]" +
                            ", target: [ " + targetUrl + " ]");
                    return targetUrl;
                }
            }
        } catch (Throwable e) {
        }

        // Reached for any other authority or when parsing throws, so the caller gets its input
        // back unchanged.
        return url;
    }
}
