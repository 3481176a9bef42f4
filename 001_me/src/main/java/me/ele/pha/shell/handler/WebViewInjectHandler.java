/*
 * Injects JST2 logging scripts from JST2Injector into a WindVane UC WebView. Start parameters and
 * the head-node preload script are queued early, and the end script is evaluated directly. Each
 * step is skipped when its script is empty. Logging records whether a PHAWVUCWebView was
 * prerendered (pre-hot or pre-loaded).
 */
package me.ele.pha.shell.handler;

import android.taobao.windvane.extra.uc.WVUCWebView;
import android.text.TextUtils;

import com.taobao.pha.core.PHASDK;

import me.ele.component.webcontainer.log.JST2Injector;
import me.ele.pha.bridge.ErrorConfig;
import me.ele.pha.webview.PHAWVUCWebView;

public class WebViewInjectHandler implements ErrorConfig {

  public static final  String LOG_TAG = "d";

  @Override
  public void injectJst2StartParams(WVUCWebView webView) {
    String jst2Params = JST2Injector.buildInjectScript();
    if(!TextUtils.isEmpty(jst2Params)) {
      // Queued with injectJsEarly so it is in place before page scripts that read the start
      // parameters.
      webView.injectJsEarly(jst2Params);
      PHASDK.adapter().getLogHandler().logi(LOG_TAG, "jst2 injectJST2StartParams:" + jst2Params);
    }
  }

  @Override
  public void injectJst2HeadNode(WVUCWebView webView, String url) {
    String preloadHeadNode = JST2Injector.getPreloadScript(url);
    if(!TextUtils.isEmpty(preloadHeadNode)) {
      // Injected as a head node, not as plain script, through injectNodeJsEarly.
      webView.injectNodeJsEarly(preloadHeadNode);
      boolean preRender = false;
      if(webView instanceof PHAWVUCWebView) {
       PHAWVUCWebView phawvucWebView = (PHAWVUCWebView) webView;
       // preRender only feeds the log line and does not change what is injected; it is false for
       // any WebView other than PHAWVUCWebView.
       preRender = phawvucWebView.isPreHot() || phawvucWebView.isPreLoad;
      }
      PHASDK.adapter().getLogHandler().logi(LOG_TAG,"jst2 injectNodeJsEarly JST2HeadNode，preRender="+preRender);
    }
  }

  @Override
  public String getJst2HeadNode(String url) {
    // Returns the same preload script that injectJst2HeadNode injects, without touching any
    // WebView.
    return JST2Injector.getPreloadScript(url);
  }

  @Override
  public void injectJst2EndScript(WVUCWebView webView, String url) {
    String endScript = JST2Injector.getUrlScript(url);
    if(!TextUtils.isEmpty(endScript)) {
      // Evaluated at once rather than queued early, unlike the other two injections.
      webView.evaluateJavascript(endScript);
      boolean preRender = false;
      if(webView instanceof PHAWVUCWebView) {
        PHAWVUCWebView phawvucWebView = (PHAWVUCWebView) webView;
        preRender = phawvucWebView.isPreHot() || phawvucWebView.isPreLoad;
      }
      PHASDK.adapter().getLogHandler().logi(LOG_TAG,"jst2 evaluate JST2EndScript，preRender="+preRender);
    }
  }

}
