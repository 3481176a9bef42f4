/*
 * Lets a MUS instance call WindVane JS bridge plugins through a stand-alone MUSWindVaneWebView.
 * call and call2 both lazily build that view and a WVPluginEntryManager, and point the shared
 * event listener at the current instance. Each then fills a WVCallMethodContext with plugin class,
 * method and params, and hands it to WVJsBridge.exCallMethod wrapped in MUSWindVaneCallback
 * objects. The listener is registered with WVEventService at construction. It forwards event 3013
 * to the instance as a message and, unless config turns it off, as a global event.
 * onActivityResult and onDestroy pass through to the entry manager and tear everything down.
 */
package com.taobao.android.weex_ability.windvane;

import android.content.Intent;
import android.taobao.windvane.jsbridge.WVCallMethodContext;
import android.taobao.windvane.jsbridge.WVJsBridge;
import android.taobao.windvane.jsbridge.WVPluginEntryManager;
import android.taobao.windvane.service.WVEventContext;
import android.taobao.windvane.service.WVEventListener;
import android.taobao.windvane.service.WVEventResult;
import android.taobao.windvane.service.WVEventService;
import android.text.TextUtils;

import androidx.annotation.MainThread;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.weex_framework.MUSDKInstance;
import com.taobao.android.weex_framework.MUSInstance;
import com.taobao.android.weex_framework.bridge.MUSCallback;
import com.taobao.android.weex_framework.module.MUSModule;
import com.taobao.android.weex_framework.ui.MUSMethod;
import com.taobao.android.weex_framework.util.MUSConfigUtil;
import com.taobao.android.weex_framework.util.MUSLog;

/**
 * MUSWindVaneModule uses WindVane to call its JS bridge plugins.
 */

public class MUSWindVaneModule extends MUSModule {

  private static transient IpChange $ipChange;

  public static final  String NAME                  = "windvane";
  /**
   * Config key read under the weexv2_option_abconfig namespace. Its default is "true", so global
   * events fire unless config says otherwise.
   */
  private static final  String  UNICORN_AB_GLOBAL_EVENT = "enable-windwane-global-event";


  /**
   * Null until the first call or call2. After that it is reused for every later call, which is why
   * onActivityResult and onDestroy check it for null.
   */
  private WVPluginEntryManager mEntryManager       = null;
  private MUSWindVaneWebView   mIWVWebView         = null;
  /**
   * Lives as long as the module. Its instance is set on every call and cleared in onDestroy.
   */
  private MUSWVEventListener   mEventListener      = new MUSWVEventListener();



  public MUSWindVaneModule(String moduleName, MUSDKInstance instance) {
    super(moduleName, instance);

    // The listener is registered before any call. Until setMUSInstance runs, onEvent ignores
    // events because mMUSInstance is null.
    WVEventService.getInstance().addEventListener(mEventListener);
  }

  /**
   * Call Method
   * <p>
   * The params option string like below: {
   * "class":"NetWorker", "method":"send",
   * "data": { "api","v","data" } }
   *
   * @param option   : option object for call windvane method.
   * @param callback : callback object.
   */
  @MUSMethod public void call(final String option, final MUSCallback callback) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "102705")) {
      change.ipc$dispatch("102705", new Object[]{this, option, callback});
      return;
    }

    MUSInstance instance = getInstance();
    // These early returns invoke no callback, so the script side gets no answer.
    if (instance == null || instance.getUIContext() == null
        || TextUtils.isEmpty(option)) {
      return;
    }

    // The view and the manager are always created together, so checking one is enough.
    if (mEntryManager == null) {
      mIWVWebView = new MUSWindVaneWebView(instance);
      mEntryManager = new WVPluginEntryManager(instance.getUIContext(), mIWVWebView);
    }

    if (mEventListener != null) {
      mEventListener.setMUSInstance(instance);
    }

    WVCallMethodContext methodContext = new WVCallMethodContext();
    // Unlike call2, a parse error is not caught here and propagates out. Example:
    // {"class":"MtopWVPlugin","method":"send","data":{"a":1}} gives objectName MtopWVPlugin,
    // methodName send and params {"a":1} as text, with bMtop true.
    JSONObject jsonObj = JSON.parseObject(option);
    filterMtopRequest(jsonObj, callback);
    boolean bMtop = false;
    // If parsing yields null, the context keeps its defaults and is still passed to exCallMethod.
    if (null != jsonObj) {
      methodContext.webview = mIWVWebView;
      methodContext.objectName = jsonObj.getString("class");
      methodContext.methodName = jsonObj.getString("method");
      methodContext.params = jsonObj.getString("data");
      // Compared case-insensitively, so "mtopwvplugin"/"SEND" also sets bMtop.
      bMtop = ("MtopWVPlugin".equalsIgnoreCase(methodContext.objectName) && "send"
          .equalsIgnoreCase(methodContext.methodName));

    }

    // Both wrappers deliver raw strings (transObject false) to the same callback and have no
    // partner to release.
    WVJsBridge.getInstance().exCallMethod(mEntryManager, methodContext,
        new MUSWindVaneCallback(callback, false, bMtop, null),
        new MUSWindVaneCallback(callback, false, bMtop, null));

  }

  /**
   * Call Method
   *
   * @param callMethod : "WindVane.method"
   * @param param      : param string.
   * @param callback   : callback object. same to success
   * @param errCallback : errCallback object. same to fail.
   */
  @MUSMethod public void call2(final String callMethod, final String param,
      final MUSCallback callback, final MUSCallback errCallback) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "102713")) {
      change.ipc$dispatch("102713", new Object[]{this, callMethod, param, callback, errCallback});
      return;
    }

    MUSInstance instance = getInstance();
    // An empty param returns without touching either callback.
    if (instance == null || instance.getUIContext() == null
        || TextUtils.isEmpty(param)) {
      return;
    }

    if (mEntryManager == null) {
      mIWVWebView = new MUSWindVaneWebView(instance);
      mEntryManager = new WVPluginEntryManager(instance.getUIContext(), mIWVWebView);
    }

    if (mEventListener != null) {
      mEventListener.setMUSInstance(instance);
    }

    WVCallMethodContext methodContext = new WVCallMethodContext();
    JSONObject jsonObj;
    // Invalid JSON invokes errCallback with no arguments and releases callback, so the script sees
    // a single error. The same pattern is used for the method-name checks below.
    try {
      jsonObj = JSON.parseObject(param);
    } catch (Throwable e) {
      MUSLog.w("Invalid param", e);
      if (errCallback != null) {
        errCallback.invoke();
      }
      if (callback != null) {
        callback.release();
      }
      return;
    }
    filterMtopRequest(jsonObj, callback);

    if (TextUtils.isEmpty(callMethod)) {
      if (errCallback != null) {
        errCallback.invoke();
      }
      if (callback != null) {
        callback.release();
      }
      return;
    }

    // A name without a dot cannot be split into plugin and method.
    if (callMethod.indexOf(".") == -1) {
      if (errCallback != null) {
        errCallback.invoke();
      }
      if (callback != null) {
        callback.release();
      }
      return;
    }

    methodContext.webview = mIWVWebView;
    // Splits at the first dot only, so "Foo.bar.baz" gives objectName "Foo" and methodName
    // "bar.baz".
    methodContext.objectName = callMethod.substring(0, callMethod.indexOf("."));
    methodContext.methodName = callMethod.substring(callMethod.indexOf(".") + 1);
    // The raw param string is passed, not the parsed object. Parsing above only validates it and
    // feeds filterMtopRequest.
    methodContext.params = param;

    // Each wrapper delivers a parsed result to one callback of the pair and releases the other.
    // Whichever one the bridge fires, the unused callback is freed.
    WVJsBridge.getInstance().exCallMethod(mEntryManager, methodContext,
        new MUSWindVaneCallback(errCallback, true, false, callback),
        new MUSWindVaneCallback(callback, true, false, errCallback));

  }

  @Override @MainThread public void onActivityResult(int requestCode, int resultCode, Intent data) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "102723")) {
      change.ipc$dispatch("102723", new Object[]{this, requestCode, resultCode, data});
      return;
    }

    // Null when neither call nor call2 has run, in which case only the superclass sees the result.
    if (mEntryManager != null) {
      mEntryManager.onActivityResult(requestCode, resultCode, data);
    }

    super.onActivityResult(requestCode, resultCode, data);
  }

  @Override protected void onDestroy() {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "102737")) {
      change.ipc$dispatch("102737", new Object[]{this});
      return;
    }

    super.onDestroy();

    if (mEventListener != null) {
      // Clearing the instance first makes onEvent drop any event still delivered before removal
      // completes.
      mEventListener.destroy();
      WVEventService.getInstance().removeEventListener(mEventListener);
    }

    if (null != mIWVWebView) {
      mIWVWebView.destroy();
    }

    if (null != mEntryManager) {
      mEntryManager.onDestroy();
    }

  }

  // No filtering is applied to the request here.
  private void filterMtopRequest(JSONObject jsonObj, MUSCallback callback) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "102717")) {
      change.ipc$dispatch("102717", new Object[]{this, jsonObj, callback});
    }
  }

  /**
   * The WindVane Event Listener
   */
  public static class MUSWVEventListener implements WVEventListener {

    private static transient IpChange $ipChange;

    /**
     * Null until setMUSInstance and again after destroy. Events are ignored while it is null.
     */
    private MUSInstance mMUSInstance;

    MUSWVEventListener() {
    }

    @Override public WVEventResult onEvent(int i, WVEventContext wvEventContext, Object... objects) {
      IpChange change = $ipChange;
      if (AndroidInstantRuntime.support(change, "102784")) {
        return (WVEventResult) change.ipc$dispatch("102784", new Object[]{this, i, wvEventContext, objects});
      }

      try {
        // 3013: event id forwarded to the instance as a message
        if (i == 3013 && objects != null && mMUSInstance != null) {

          JSONObject params = new JSONObject();
          // With fewer than three arguments, params stays empty. objects[2] must be JSON object
          // text. Otherwise the exception is caught below and the event is dropped, as is any
          // event with fewer than two arguments.
          if (objects.length >= 3) {
            JSONObject jsonObject = JSON.parseObject(objects[2].toString());

            for (String key : jsonObject.keySet()) {
              params.put(key, jsonObject.get(key));
            }
          }


          // A null objects[1] is sent as the empty string.
          this.mMUSInstance.sendInstanceMessage(objects[1] == null ? "" : objects[1].toString(), params);
          // also fire the message as a global event when enabled
          String abValue = MUSConfigUtil.getInstance().getConfig("weexv2_option_abconfig", UNICORN_AB_GLOBAL_EVENT, "true");
          // Only the exact string "true" fires the global event. An unset config counts as "true".
          if (("true").equals(abValue)) {
            ((MUSDKInstance) this.mMUSInstance).fireGlobalEvent(objects[1] != null ? objects[1].toString() : "", params);

          }
        }
      } catch (Exception e) {

      }


      // Always null, so this listener returns no result to WVEventService.
      return null;
    }

    public void setMUSInstance(MUSInstance instance) {
      IpChange change = $ipChange;
      if (AndroidInstantRuntime.support(change, "102802")) {
        change.ipc$dispatch("102802", new Object[]{this, instance});
        return;
      }

      mMUSInstance = instance;
    }

    public void destroy() {
      IpChange change = $ipChange;
      if (AndroidInstantRuntime.support(change, "102773")) {
        change.ipc$dispatch("102773", new Object[]{this});
        return;
      }

      mMUSInstance = null;
    }

  }
}
