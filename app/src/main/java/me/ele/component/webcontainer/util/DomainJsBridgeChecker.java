/*
 * Gates the web container's JavaScript bridge by page URL and fills in a missing MIME type on
 * main-frame HTML responses. Both gating methods apply the same rule: for http or https URLs,
 * WindVaneSDK.isTrustedUrl decides. One method switches the container's bridge flag directly, and
 * the other records the decision as a view tag. Other URLs leave the earlier state untouched, and
 * each method logs its start time and elapsed milliseconds.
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
import me.ele.component.webcontainer.view.WebContainerView;
import me.ele.log.LogFacade;

public class DomainJsBridgeChecker {

  public static final String TAG = "j";

  public static void setBridgeEnableByDomain(WebContainerView webView, String url) {
    long startTime = System.currentTimeMillis();
    LogFacade.log("WindVane", TAG, 4, "onDomainJSBridgeCheck: start: " + System.currentTimeMillis());
    // Only network URLs are judged, so a non-network URL keeps whatever bridge setting the
    // previous page left.
    if (URLUtil.isNetworkUrl(url)) {
      if (!WindVaneSDK.isTrustedUrl(url)) {
        webView.setBridgeEnable(false);
      } else {
        webView.setBridgeEnable(true);
      }
    }
    long endTime = System.currentTimeMillis();
    LogFacade.log("WindVane", TAG, 4, "onDomainJSBridgeCheck: end:  " + endTime +
        ", " + "time: " + (endTime - startTime));
  }

  public static void updateJsBridgePermission(WebView view, String url) {
    long startTime = System.currentTimeMillis();
    LogFacade.log("WindVane", TAG, 4, "onDomainJSBridgeCheck: start: " + System.currentTimeMillis());
    if (URLUtil.isNetworkUrl(url)) {
      if (WindVaneSDK.isTrustedUrl(url)) {
        // A trusted URL only restores a tag that was set to "-1", and a tag never set stays unset.
        // Going to an untrusted page and then a trusted one yields "-1" and then "1".
        if ("-1".equals(view.getTag(R.id.tag_jsbridge_permission))) {
          view.setTag(R.id.tag_jsbridge_permission, "1");
        }
      } else {
        view.setTag(R.id.tag_jsbridge_permission, "-1");
      }
    }
    long endTime = System.currentTimeMillis();
    LogFacade.log("WindVane", TAG, 4, "onDomainJSBridgeCheck: end:  " + endTime + ", " + "time: " + (endTime - startTime));
  }

  public static boolean isZcacheHtmlPatchEnabled() {
    // The remote switch defaults to "1", so the patch stays on unless the config supplies another
    // value.
    return "1".equals(OrangeConfig.getInstance().getConfig("WindVane", "enable_zcache_html_patch", "1"));
  }

  /**
   * 主框架请求的响应没有mimetype时，若响应头Content-Type含text/html，则把mimetype补为text/html。
   */
  public static void patchHtmlMimeType(WebResourceRequest request, WebResourceResponse response) {
    if (!isZcacheHtmlPatchEnabled()) {
      return;
    }
    // 1. 不处理非主请求
    if (request == null) {
      return;
    }
    if (!request.isForMainFrame()) {
      return;
    }
    // 2. 没有响应，不处理
    if (response == null) {
      return;
    }
    // 如果有mimetype，不处理
    if (!TextUtils.isEmpty(response.getMimeType())) {
      return;
    }
    // 3. 从响应头中找content-type，如果是text/html，则修改mimetype为text/html
    Map<String, String> responseHeaders = response.getResponseHeaders();
    if (responseHeaders != null) {
      // The header is looked up by this exact key, so a differently cased key is found only if the
      // map itself ignores case.
      String contentType = responseHeaders.get("Content-Type");
      if (contentType != null) {
        String[] contentParts = contentType.split(";");
        if (contentParts != null) {
          for (String contentPart : contentParts) {
            // Each piece is checked on its own, so parameters do not block a match. "Text/HTML;
            // charset=utf-8" splits into "Text/HTML" and " charset=utf-8", and the first trims and
            // lowercases to a match.
            if (contentPart != null && contentPart.trim().toLowerCase().equals("text/html")) {
              response.setMimeType("text/html");
              return;
            }
          }
        }
      }
    }
  }
}
