/*
 * Decides from a page URL whether JavaScript bridge access is allowed, and patches HTML main-frame
 * responses that lack a MIME type. Both bridge methods act only on http/https URLs and use the
 * WindVane trusted-URL check. One sets a flag on a Bridgeable; the other sets a string tag on the
 * WebView. The MIME patch is gated by a remote config switch that is read on every call.
 */
package me.ele.component.webcontainer.util;

import android.taobao.windvane.WindVaneSDK;
import android.text.TextUtils;
import android.webkit.URLUtil;

import com.taobao.orange.OrangeConfig;
import com.uc.webview.export.WebResourceRequest;
import com.uc.webview.export.WebResourceResponse;
import com.uc.webview.export.WebView;

import java.util.Map;

import me.ele.R;
import me.ele.component.webcontainer.view.Bridgeable;
import me.ele.log.LogFacade;

/**
 * WebView相关的工具类
 */

public class WebViewUtils {
    public static final String TAG = WebViewUtils.class.getSimpleName();

    /**
     * 根据URL是否为可信域名，设置是否允许使用JSBridge
     *
     * @param bridgeable 需要设置的WebView
     * @param url        当前加载的URL
     */
    public static void setJSBridgeEnableByDomain(Bridgeable bridgeable, String url) {
        // The time taken by the trust check is logged under the WindVane tag, once before and once
        // after it.
        long start = System.currentTimeMillis();
        LogFacade.logLine("WindVane", TAG, 4, "onDomainJSBridgeCheck: start: "
                + System.currentTimeMillis());
        //目前仅支持http/https协议
        if (URLUtil.isNetworkUrl(url)) {
            if (WindVaneSDK.isTrustedUrl(url)) {
                bridgeable.setBridgeEnable(true);
            } else {
                bridgeable.setBridgeEnable(false);
            }
        }
        long end = System.currentTimeMillis();
        LogFacade.logLine("WindVane", TAG, 4, "onDomainJSBridgeCheck: end:  " + end + ", time: " + (end - start));
    }

    /**
     * 根据URL是否为可信域名，更新WebView上的JSBridge权限标记
     */
    public static void updateBridgePermissionTag(WebView webview, String url) {
        long start = System.currentTimeMillis();
        LogFacade.logLine("WindVane", TAG, 4, "onDomainJSBridgeCheck: start: "
                + System.currentTimeMillis());

        //目前仅支持http/https协议
        if (URLUtil.isNetworkUrl(url)) {
            // A trusted URL only raises an existing "-1" tag to "1"; a null or any other tag is
            // left as it is, while an untrusted URL always sets "-1".
            if (WindVaneSDK.isTrustedUrl(url)) {
                if ("-1".equals(webview.getTag(R.id.tag_jsbridge_permission))) {
                    webview.setTag(R.id.tag_jsbridge_permission, "1");
                }
            } else {
                webview.setTag(R.id.tag_jsbridge_permission, "-1");
            }
        }

        long end = System.currentTimeMillis();
        LogFacade.logLine("WindVane", TAG, 4, "onDomainJSBridgeCheck: end:  " + end + ", time: " + (end - start));
    }

    /**
     * 是否开启内核zcache Patch开关。
     * 通过orange控制，默认开启
     *
     * @return 是否开启
     */
    public static boolean isZcacheHtmlPatchEnabled() {
        // A missing config entry falls back to "1", so the patch stays on unless the remote value
        // is set to something else.
        return "1".equals(OrangeConfig.getInstance().getConfig("WindVane", "enable_zcache_html_patch", "1"));
    }

    /**
     * 针对未带上mimeType的主文档资源，若Header里有Content-Type：text/html，手动加上
     *
     * @param req  request，仅处理MainFrame请求
     * @param resp response，仅处理mimeType为空的Response
     */
    public static void fixHtmlMimeType(WebResourceRequest req, WebResourceResponse resp) {
        // Only main-frame responses with an empty MIME type are changed; if the switch is off or
        // any check fails, the method returns without change.
        if (!isZcacheHtmlPatchEnabled()
                || req == null
                || !req.isForMainFrame()
                || resp == null
                || !TextUtils.isEmpty(resp.getMimeType())) {
            return;
        }

        Map<String, String> headers = resp.getResponseHeaders();
        if (headers != null) {
            String contentType = headers.get("Content-Type");
            if (contentType != null) {
                // Parameters after ';' are ignored: "Text/HTML; charset=utf-8" splits into
                // "Text/HTML" and " charset=utf-8". The first part, trimmed and lowercased,
                // matches, so the MIME type becomes text/html.
                String[] splits = contentType.split(";");
                if (splits != null) {
                    for (String str : splits) {
                        if (str != null && str.trim().toLowerCase().equals("text/html")) {
                            resp.setMimeType("text/html");
                            return;
                        }
                    }
                }
            }
        }
    }
}
