/*
 * Turns app links whose host is web, windvane or windvane2 (any case) into the address in their
 * "url" query parameter. getPrehotUrl runs that conversion and returns the address only if the
 * WebView config whitelist accepts it.
 */
package me.ele.pha.shell.handler;

import android.net.Uri;
import android.text.TextUtils;

import com.taobao.pha.core.PHASDK;

import me.ele.component.webcontainer.util.WebViewConfig;
import me.ele.pha.bridge.RenderConfig;

public class WebUriTransformer implements RenderConfig {

    public static final String TAG = "f";

    @Override
    public String getPrehotUrl(String url) {
        String originUrl = transformUri(url);
        // A null result means the page is not prehot loaded.
        return WebViewConfig.isInPreHotWhiteList(originUrl) ? originUrl : null;
    }

    public static String transformUri(String oUri) {
        // Anything starting with "http", including "https", is returned unchanged without parsing.
        if (!TextUtils.isEmpty(oUri) && !oUri.startsWith("http")) {
            try {
                Uri uri = Uri.parse(oUri);
                String authority = uri.getAuthority();
                if (authority != null && (authority.equalsIgnoreCase("web") || authority.equalsIgnoreCase("windvane") || authority.equalsIgnoreCase("windvane2"))) {
                    String url = uri.getQueryParameter("url");
                    if (!TextUtils.isEmpty(url)) {
                        PHASDK.adapter().getLogHandler().logi(TAG, "transformUri >> origin: [ " + oUri + " ]," + " target: [ " + url + " ]");
                        return url;
                    }
                }
            } catch (Throwable e) {
            }
        }
        // Null, empty, unmatched hosts, empty url parameters and parse errors all fall back to the
        // input.
        return oUri;
    }

}
