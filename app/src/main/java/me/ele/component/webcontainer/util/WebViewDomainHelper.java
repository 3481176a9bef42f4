/*
 * Decides, per URL, whether the JavaScript bridge is enabled in a web view, using the WindVane
 * trusted-URL check. There are two overloads for two web view types, and each logs its start, end
 * and elapsed milliseconds. It also repairs main-frame responses that lack a MIME type but declare
 * text/html, behind a remote Orange switch that is on by default.
 */
package me.ele.component.webcontainer.util;

import android.taobao.windvane.WindVaneSDK;
import android.text.TextUtils;
import android.webkit.URLUtil;

import com.taobao.orange.OrangeConfig;
import com.uc.webview.export.WebResourceRequest;
import com.uc.webview.export.WebResourceResponse;

import java.util.Map;

import me.ele.R;
import me.ele.component.webcontainer.view.WebContainerView;
import me.ele.log.LogUtil2;

public class WebViewDomainHelper {
    public static final String TAG = "o";

    /**
     * Description : 是否允许向该网址内注入JSBridge
     */
    public static void updateBridgePermission(WebContainerView webview, String url) {
        long s1 = System.currentTimeMillis();
        LogUtil2.log("WindVane", TAG, 4, "onDomainJSBridgeCheck: start: " + System.currentTimeMillis());
        // Only http and https URLs are checked; other URLs leave the current bridge state
        // unchanged.
        if (URLUtil.isNetworkUrl(url)) {
            if (WindVaneSDK.isTrustedUrl(url)) {
                webview.setBridgeEnable(true);
            } else {
                webview.setBridgeEnable(false);
            }
        }
        long s2 = System.currentTimeMillis();
        LogUtil2.log("WindVane", TAG, 4, "onDomainJSBridgeCheck: end:  " + s2 + ", time: " + (s2 - s1));
    }

    /**
     * Description : 是否允许向该网址内注入JSBridge
     */
    public static void updateBridgePermission(com.uc.webview.export.WebView webview, String url) {
        long s1 = System.currentTimeMillis();

        LogUtil2.log("WindVane", TAG, 4, "onDomainJSBridgeCheck: start: " + System.currentTimeMillis());
        if (URLUtil.isNetworkUrl(url)) {
            if (WindVaneSDK.isTrustedUrl(url)) {
                // A trusted URL only turns an existing "-1" into "1"; a null or other tag is left
                // as is. An untrusted URL always sets "-1".
                if ("-1".equals(webview.getTag(R.id.tag_jsbridge_permission))) {
                    webview.setTag(R.id.tag_jsbridge_permission, "1");
                }
            } else {
                webview.setTag(R.id.tag_jsbridge_permission, "-1");
            }
        }
        long s2 = System.currentTimeMillis();
        LogUtil2.log("WindVane", TAG, 4, "onDomainJSBridgeCheck: end:  " + s2 + ", time: " + (s2 - s1));
    }

    public static boolean isZcachePatchEnabled() {
        // A missing config counts as enabled because of the "1" default.
        return "1".equals(OrangeConfig.getInstance().getConfig("WindVane", "enable_zcache_html_patch", "1"));
    }

    public static void fixMimeType(WebResourceRequest webResourceRequest, WebResourceResponse response) {
        // 主文档响应未设置MIME Type时, 若Content-Type中含text/html则补上text/html
        if (!isZcachePatchEnabled()) {
            return;
        }

        // Only main-frame responses with an empty MIME type are changed; subresources and
        // responses that already have a type pass through.
        if (webResourceRequest != null
            && webResourceRequest.isForMainFrame()
            && response != null
            && TextUtils.isEmpty(response.getMimeType())) {
            Map<String, String> headers = response.getResponseHeaders();
            if (headers != null) {
                String contentType = headers.get("Content-Type");
                if (contentType != null) {
                    // For example, "text/html; charset=utf-8" splits into "text/html" and "
                    // charset=utf-8", and the first part matches after trim and lowercasing.
                    // "TEXT/HTML" also matches.
                    String[] contentTypes = contentType.split(";");
                    if (contentTypes != null) {
                        for (String item : contentTypes) {
                            if (item != null && item.trim().toLowerCase().equals("text/html")) {
                                response.setMimeType("text/html");
                                return;
                            }
                        }
                    }
                }
            }
        }
    }
}
