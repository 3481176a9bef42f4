/*
 * Picks, once at construction, either a system AppWebView or an AppUCWebView from an Orange config
 * switch and a focuswv query parameter in the URL, then forwards every lifecycle call to whichever
 * was created. Exactly one of the two fields is non-null after construction, and getWebView and
 * getView rely on that.
 */
package me.ele.component.web.wrapper;

import android.content.Context;
import android.net.Uri;

import androidx.annotation.NonNull;

import com.taobao.orange.OrangeConfig;

import me.ele.base.DebugConfig;
import me.ele.component.ScrollAware;
import me.ele.component.web.AppWebView;
import me.ele.component.web.WebViewListener;
import me.ele.component.webcontainer.view.AppUCWebView;
import me.ele.log.LogUtil2;

@Deprecated
public class WebViewWrapper implements WebLifecycle{

  public static final String ORANGE_GROUP = "android_windvane_progressive";
  public static final String ORANGE_KEY = "webview_wrapper_sys";

  private AppWebView sysWebView;
  private AppUCWebView ucWebView;

  public WebViewWrapper(Context context,String url){
    String orangeUcJudge = OrangeConfig.getInstance().getConfig(ORANGE_GROUP, ORANGE_KEY, null);
    // system WebView only when the switch is set to a non-"0" value and the url does not force UC
    boolean orangeUc = orangeUcJudge != null && !"0".equals(orangeUcJudge) && !isFocusWvUrl(url);
    if (DebugConfig.DEBUG){
      LogUtil2.log("WebViewWrapper","WebViewWrapper", 3, "testOrange webview_wrapper_sys:" + orangeUcJudge);
    }
    if (orangeUc) {
      sysWebView = new AppWebView(context);
    } else {
      ucWebView = new AppUCWebView(context);
    }
  }
  /**
   * 是否需要定制uc webview
   */
  private static boolean isFocusWvUrl(String url) {
    // A null url never forces UC, so the Orange switch alone decides.
    if (url == null)
      return false;
    Uri uri = Uri.parse(url);
    String focuswv = uri.getQueryParameter("focuswv");
    // The value is trimmed, so "1" with surrounding spaces still counts; a missing parameter or
    // any other value gives false.
    return focuswv != null && focuswv.trim().equals("1");
  }

  @Override
  public void loadUrl(String url) {
    getWebView().loadUrl(url);
  }

  @NonNull
  public WebLifecycle getWebView(){
    // sysWebView wins when set; otherwise ucWebView, which the constructor guarantees exists in
    // that case.
    return sysWebView != null?sysWebView:ucWebView;
  }

  @NonNull
  public ScrollAware getView(){
    // Same choice as getWebView, returned as ScrollAware instead of WebLifecycle.
    return sysWebView != null?sysWebView:ucWebView;
  }

  @Override
  public void destroy() {
    getWebView().destroy();
  }

  @Override
  public void onResume() {
    getWebView().onResume();
  }

  @Override
  public void onPause() {
    getWebView().onPause();
  }

  @Override
  public void setWebClient(WebViewListener webViewListener) {
    getWebView().setWebClient(webViewListener);
  }

  @Override
  public void reload() {
    getWebView().reload();
  }

}
