/*
 * Adapts a Weex page instance to the IWVWebView interface, so code written for that web view type
 * can query and signal a Weex page. Every overridden method first checks the static $ipChange hook
 * and, when it is set, forwards the call through ipc$dispatch with a method descriptor string and
 * an array of the receiver plus arguments, returning the hook's result instead of running its own
 * body. Without the hook, navigation, script, loading-view, cache and JS-object calls do nothing
 * or return false or null. URL, view, context, user agent and event firing are served from the
 * held WXSDKInstance. destroy drops that instance, so it should be the last call.
 */
package com.alibaba.aliweex.adapter.module;

import android.content.Context;
import android.taobao.windvane.webview.IWVWebView;
import android.view.View;
import android.webkit.ValueCallback;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.weex.WXEnvironment;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.http.WXHttpUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class WXWindVaneWebView implements IWVWebView {

  /**
   * Shared by all instances; while non-null it takes over every overridden method and destroy, and
   * the local bodies are skipped.
   */
  public static transient volatile IpChange $ipChange;
  /**
   * Starts null and is only written by setDataOnActive; getDataOnActive returns it unchanged.
   */
  private String mDataOnActive;
  /**
   * Backing Weex instance, set by the constructor and cleared by destroy; getUrl and getContext
   * check it for null, while fireEvent, getView and getUserAgentString use it directly.
   */
  private WXSDKInstance mWXSDKInstance;
  /**
   * Besides tagging, this string is what getUrl returns when there is no instance.
   */
  private static final String TAG = "WXWindVaneWebView";

  static {
    // Registers this class with ReportUtil when it loads, under two fixed ids.
    ReportUtil.addClassCallTime(270491964);
    ReportUtil.addClassCallTime(-1113217877);
  }

  public WXWindVaneWebView(WXSDKInstance mWXSDKInstance){
    mDataOnActive = null;
    this.mWXSDKInstance = mWXSDKInstance;
  }

  @Override
  public boolean _post(Runnable r) {
    // Same pattern as every method below: read the hook once into a local, then dispatch through
    // it if present.
    IpChange ipChange = $ipChange;
    if (ipChange!=null  && ipChange instanceof IpChange) {
      return (boolean)ipChange.ipc$dispatch("_post.(Ljava/lang/Runnable;)Z", new Object[]{this,r});
    }
    // No local behaviour, so without the hook the runnable is never run and false is returned.
    return false;
  }

  @Override
  public boolean back() {
    IpChange ipChange = $ipChange;
    if (ipChange!=null  && ipChange instanceof IpChange) {
      return (boolean)ipChange.ipc$dispatch("back.()Z", new Object[]{this});
    }
    return false;
  }

  @Override
  public void loadUrl(String url) {
    IpChange ipChange = $ipChange;
    if (ipChange!=null  && ipChange instanceof IpChange) {
      ipChange.ipc$dispatch("loadUrl.(Ljava/lang/String;)V", new Object[]{this, url});
    }
  }

  @Override
  public void refresh() {
    IpChange ipChange = $ipChange;
    if (ipChange!=null  && ipChange instanceof IpChange) {
      ipChange.ipc$dispatch("refresh.()V", new Object[]{this});
    }
  }

  @Override
  public String getUrl() {
    IpChange ipChange = $ipChange;
    if (ipChange!=null  && ipChange instanceof IpChange) {
      return (String)ipChange.ipc$dispatch("getUrl.()Ljava/lang/String;", new Object[]{this});
    }
    // With an instance the page's bundle URL is returned; with a null instance, for example after
    // destroy, the result is the literal "WXWindVaneWebView".
    if (mWXSDKInstance != null) {
      return mWXSDKInstance.getBundleUrl();
    }
    return TAG;
  }

  @Override
  public void evaluateJavascript(String js) {
    IpChange ipChange = $ipChange;
    if (ipChange!=null  && ipChange instanceof IpChange) {
      ipChange.ipc$dispatch("evaluateJavascript.(Ljava/lang/String;)V", new Object[]{this, js});
    }
  }

  @Override
  public void evaluateJavascript(String js, ValueCallback<String> callback) {
    IpChange ipChange = $ipChange;
    if (ipChange!=null  && ipChange instanceof IpChange) {
      ipChange.ipc$dispatch("evaluateJavascript.(Ljava/lang/String;Landroid/webkit/ValueCallback;)V", new Object[]{this, js,callback});
    }
  }

  @Override
  public void fireEvent(String eventName, String params) {
    IpChange ipChange = $ipChange;
    if (ipChange!=null  && ipChange instanceof IpChange) {
      ipChange.ipc$dispatch("fireEvent.(Ljava/lang/String;Ljava/lang/String;)V", new Object[]{this, eventName,params});
    }else {
      // params must be the text of a JSON object; each value is turned into a string, so
      // {"a":1,"b":true} becomes a to "1" and b to "true".
      Map<String, Object> data = new HashMap<>();
      JSONObject jsonObject = (JSONObject) JSONObject.parse(params);
      Iterator keys = jsonObject.keySet().iterator();
      while (keys.hasNext()) {
        String key = (String) keys.next();
        String value = jsonObject.getString(key);
        data.put(key, value);
      }
      // Delivers the flattened map to the instance's global event listeners registered for
      // eventName.
      mWXSDKInstance.fireGlobalEventCallback(eventName, data);
    }
  }

  @Override
  public String getDataOnActive() {
    IpChange ipChange = $ipChange;
    if (ipChange!=null  && ipChange instanceof IpChange) {
      return (String)ipChange.ipc$dispatch("getDataOnActive.()Ljava/lang/String;", new Object[]{this});
    }
    return mDataOnActive;
  }

  @Override
  public void setDataOnActive(String jsonString) {
    IpChange ipChange = $ipChange;
    if (ipChange!=null  && ipChange instanceof IpChange) {
      ipChange.ipc$dispatch("setDataOnActive.(Ljava/lang/String;)V", new Object[]{this, jsonString});
    }else {
      // Stored verbatim without parsing, so any string, including null, round-trips through
      // getDataOnActive.
      mDataOnActive = jsonString;
    }
  }

  @Override
  public View getView() {
    IpChange ipChange = $ipChange;
    if (ipChange!=null  && ipChange instanceof IpChange) {
      return (View)ipChange.ipc$dispatch("getView.()Landroid/view/View;", new Object[]{this});
    }
    // Needs a live instance; calling this after destroy or with a null instance throws.
    return mWXSDKInstance.getContainerView();
  }

  @Override
  public void showLoadingView() {
    IpChange ipChange = $ipChange;
    if (ipChange!=null  && ipChange instanceof IpChange) {
      ipChange.ipc$dispatch("showLoadingView.()V", new Object[]{this});
    }
  }

  @Override
  public void hideLoadingView() {
    IpChange ipChange = $ipChange;
    if (ipChange!=null  && ipChange instanceof IpChange) {
      ipChange.ipc$dispatch("hideLoadingView.()V", new Object[]{this});
    }
  }

  @Override
  public void clearCache() {
    IpChange ipChange = $ipChange;
    if (ipChange!=null  && ipChange instanceof IpChange) {
      ipChange.ipc$dispatch("clearCache.()V", new Object[]{this});
    }
  }

  @Override
  public void addJsObject(String objName, Object jsObject) {
    IpChange ipChange = $ipChange;
    if (ipChange!=null  && ipChange instanceof IpChange) {
      ipChange.ipc$dispatch("addJsObject.(Ljava/lang/String;Ljava/lang/Object;)V", new Object[]{this, objName,jsObject});
    }
  }

  @Override
  public Object getJsObject(String objName) {
    IpChange ipChange = $ipChange;
    if (ipChange!=null  && ipChange instanceof IpChange) {
      return ipChange.ipc$dispatch("getJsObject.(Ljava/lang/String;)Ljava/lang/Object;", new Object[]{this, objName});
    }
    // addJsObject stores nothing locally, so without the hook every lookup yields null.
    return null;
  }

  @Override
  public Context getContext() {
    IpChange ipChange = $ipChange;
    if (ipChange!=null  && ipChange instanceof IpChange) {
      return (Context)ipChange.ipc$dispatch("getContext.()Landroid/content/Context;", new Object[]{this});
    }
    // Falls back to the application context from WXEnvironment when no instance is held.
    return mWXSDKInstance == null ? WXEnvironment.getApplication() : mWXSDKInstance.getContext();
  }

  @Override
  public String getUserAgentString() {
    IpChange ipChange = $ipChange;
    if (ipChange!=null  && ipChange instanceof IpChange) {
      return (String)ipChange.ipc$dispatch("getUserAgentString.()Ljava/lang/String;", new Object[]{this});
    }
    // Rebuilt on each call from the instance context and the global Weex config;
    // setUserAgentString stores nothing locally, so without the hook this value is never replaced.
    return WXHttpUtil.assembleUserAgent(mWXSDKInstance.getContext(), WXEnvironment.getConfig());
  }

  @Override
  public void setUserAgentString(String userAgent) {
    IpChange ipChange = $ipChange;
    if (ipChange!=null  && ipChange instanceof IpChange) {
      ipChange.ipc$dispatch("setUserAgentString.(Ljava/lang/String;)V", new Object[]{this, userAgent});
    }
  }

  public void destroy() {
    IpChange ipChange = $ipChange;
    if (ipChange!=null  && ipChange instanceof IpChange) {
      ipChange.ipc$dispatch("destroy.()V", new Object[]{this});
    }else {
      // After this, getUrl returns TAG and getContext returns the application context.
      mWXSDKInstance = null;
    }
  }
}
