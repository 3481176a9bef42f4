/*
 * Adapts a MUSInstance to the WindVane web-view interface, so WindVane code can drive a MUS page
 * as if it were a browser view. Events fired through it become instance messages. Its view and UI
 * context come from the instance, and its user agent comes from the global config. Loading,
 * scripting, caching and JS-object calls do nothing, or return false or null.
 */
package com.taobao.android.alimuise.windvane;

import android.content.Context;
import android.taobao.windvane.webview.IWVWebView;
import android.view.View;
import android.webkit.ValueCallback;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.weex_framework.MUSEnvironment;
import com.taobao.android.weex_framework.MUSInstance;

import java.util.Set;

public class MUSWindVaneWebView implements IWVWebView {

  private static final String TAG = "WXWindVaneWebView";

  /**
   * Only stored and handed back. Null until setDataOnActive is called.
   */
  private String mDataOnActive = null;
  private MUSInstance mMusInstance;

  public MUSWindVaneWebView(MUSInstance musInstance) {
    mMusInstance = musInstance;
  }

  @Override
  public void loadUrl(String url) {

  }

  @Override
  public boolean _post(Runnable runnable) {
    // The runnable is not kept or run. The false result reports that nothing was posted.
    return false;
  }

  @Override
  public void refresh() {

  }

  @Override
  public String getUrl() {
    return null;
  }

  @Override
  public void evaluateJavascript(String script) {
  }

  @Override
  public void evaluateJavascript(String script, ValueCallback<String> valueCallback) {
  }

  @Override
  public boolean back() {
    return false;
  }

  @Override
  public void fireEvent(String eventName, String data) {
    JSONObject jsonObject = new JSONObject();
    // The data string must parse to a JSON object for this cast and keySet to work.
    JSONObject dataJson = (JSONObject) JSONObject.parse(data);
    Set<String> keySet = dataJson.keySet();
    for (String key : keySet) {
      // Each value is copied as its string form, so {"n":1} is sent as {"n":"1"}.
      jsonObject.put(key, dataJson.getString(key));
    }
    mMusInstance.sendInstanceMessage(eventName, jsonObject);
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
  public View getView() {
    return mMusInstance.getRenderRoot();
  }

  @Override
  public void showLoadingView() {

  }

  @Override
  public void hideLoadingView() {

  }

  @Override
  public void clearCache() {

  }

  @Override
  public void addJsObject(String name, Object object) {

  }

  @Override
  public Object getJsObject(String name) {
    return null;
  }

  @Override
  public Context getContext() {
    // After destroy clears the instance, this falls back to the application context.
    return mMusInstance == null ? MUSEnvironment.getApplication() : mMusInstance.getUIContext();
  }

  @Override
  public String getUserAgentString() {
    return MUSEnvironment.getConfig("system", "userAgent");
  }

  @Override
  public void setUserAgentString(String ua) {
  }

  public void destroy() {
    mMusInstance = null;
  }

  @Override
  public Context _getContext() {
    return getContext();
  }
}
