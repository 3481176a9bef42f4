/*
 * Adapts a MUS instance to the WindVane web view interface so WindVane code can work with a MUS
 * page instead of a real web view. Most web view operations are empty or return false or null. The
 * methods with real behaviour all go through the held instance: events are sent to it as instance
 * messages, and the view, context and URL are read from it. The instance reference is cleared by
 * destroy, and after that only getContext checks for it and falls back to the application.
 */
package com.taobao.android.weex_ability.windvane;

import android.content.Context;
import android.taobao.windvane.webview.IWVWebView;
import android.view.View;
import android.webkit.ValueCallback;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.weex_framework.MUSDKInstance;
import com.taobao.android.weex_framework.MUSEnvironment;
import com.taobao.android.weex_framework.MUSInstance;

public class MUSWindVaneWebView implements IWVWebView, WXWindVaneWebView {

  private static final String TAG = "WXWindVaneWebView";

  private MUSInstance mMusInstance;

  /**
   * Stored only through the setDataOnActive and getDataOnActive pair and not read anywhere else in
   * this class.
   */
  private String mDataOnActive = null;

  public MUSWindVaneWebView(MUSInstance musInstance) {
    mMusInstance = musInstance;
  }

  @Override
  public void addJsObject(String name, Object obj) {

  }

  @Override
  public boolean back() {
    return false;
  }

  @Override
  public void clearCache() {

  }

  public void destroy() {

    // Only the instance reference is dropped, so getContext serves the application context from
    // here on.
    mMusInstance = null;
  }

  @Override
  public void evaluateJavascript(String script) {

  }

  @Override
  public void evaluateJavascript(String script, ValueCallback<String> valueCallback) {

  }

  @Override
  public void fireEvent(String event, String params) {

    // Each top-level value of the parsed params is copied with getString, so values reach the
    // instance as their string form; for example {"count":1,"ok":true} is sent as
    // {"count":"1","ok":"true"}.
    JSONObject data = new JSONObject();
    JSONObject current = (JSONObject) JSONObject.parse(params);
    for (String key : current.keySet()) {
      data.put(key, current.getString(key));
    }
    mMusInstance.sendInstanceMessage(event, data);
  }

  @Override
  public void hideLoadingView() {

  }

  @Override
  public void loadUrl(String url) {

  }

  @Override
  public void refresh() {

  }

  @Override
  public Context _getContext() {
    return getContext();
  }

  @Override
  public boolean _post(Runnable runnable) {
    return false;
  }

  @Override
  public Object getJsObject(String name) {
    return null;
  }

  @Override
  public String getUrl() {
    // Only a MUSDKInstance has instance environment values, so any other instance type, or a
    // destroyed one (instanceof is false for null), reports no URL.
    if (mMusInstance instanceof MUSDKInstance) {
      return ((MUSDKInstance) mMusInstance).getInstanceEnv("bundleUrl");
    }
    return null;
  }

  @Override
  public String getDataOnActive() {
    return mDataOnActive;
  }

  @Override
  public void setDataOnActive(String dataOnActive) {
    mDataOnActive = dataOnActive;
  }

  @Override
  public void setUserAgentString(String userAgent) {

  }

  @Override
  public View getView() {
    return mMusInstance.getRenderRoot();
  }

  @Override
  public Context getContext() {
    // Prefers the instance's UI context and uses the application context once destroy has cleared
    // the instance.
    return mMusInstance == null ? MUSEnvironment.getApplication() : mMusInstance.getUIContext();
  }

  @Override
  public String getUserAgentString() {
    return MUSEnvironment.getConfig("system", "userAgent");
  }

  public MUSInstance getMusInstance() {
    return mMusInstance;
  }

  @Override
  public void showLoadingView() {

  }
}
