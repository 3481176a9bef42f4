/*
 * Handles calls from a JS worker engine that pass five arguments: module, method, a param string,
 * a success function and a fail function. It checks the app context, the activity state and the
 * names, then posts the request to the main thread for the adapter's JS bridge handler. The data
 * or error string goes into one list, which is handed to whichever function fires. Both functions
 * are released after a single call, and release() clears the context so later calls fail with
 * "context null".
 */
package com.taobao.pha.core.phacontainer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.taobao.windvane.config.GlobalConfig;
import android.text.TextUtils;
import android.widget.Toast;

import com.taobao.pha.core.IDataCallback;
import com.taobao.pha.core.PHAGlobal;
import com.taobao.pha.core.jsengine.IBindingCallback;
import com.taobao.pha.core.jsengine.IFunction;
import com.taobao.pha.core.jsengine.IParams;
import com.taobao.pha.core.tabcontainer.AppContext;
import com.taobao.pha.core.tabcontainer.ITabContainer;
import com.taobao.pha.core.utils.CommonUtils;
import com.taobao.pha.core.utils.LogUtils;

import java.util.ArrayList;

public class PHAWorkerBridge implements IBindingCallback {

  private AppContext appContext;

  public PHAWorkerBridge(AppContext appContext) {
    this.appContext = appContext;
  }

  /**
   * Always returns null; the outcome reaches the worker only through the success or fail function,
   * often after a thread hop.
   */
  @Override
  public Object onCallback(IParams params) {
    final String module = params.getString(0);
    final String method = params.getString(1);
    final String param = params.getString(2);
    final IFunction success = params.getFunction(3);
    final IFunction fail = params.getFunction(4);

    final ArrayList<Object> result = new ArrayList<Object>();
    Context context = null;
    if(appContext == null) {
      context = null;
    }else {
      context = appContext.getContext();
    }

    // After release(), or when the app context yields no Context, the fail function receives
    // ["context null"] and success is released uncalled.
    if (context == null) {
      LogUtils.loge("pha worker context null!");
      result.add("context null");
      this.callFunction(fail, success, result);
      return null;
    }

    ITabContainer tabContainer = CommonUtils.getTabContainer(context);
    if (tabContainer != null && tabContainer.isActivityFinished()) {
      result.add("activity finished");
      this.callFunction(fail, success, result);
      return null;
    }

    if (TextUtils.isEmpty(module) || TextUtils.isEmpty(method)) {
      result.add("no impl");
      this.callFunction(fail, success, result);
      return null;
    }

    final PHAContainerAdapter adapter = PHAGlobal.instance().phaContainerAdapter();
    if (adapter != null && adapter.getJSBridgeHandler() != null) {

      final Context finalContext = context;
      // A main-looper Handler makes the bridge handler run on the UI thread whatever thread the
      // engine calls from.
      Handler handler = new Handler(Looper.getMainLooper());
      handler.post(new Runnable() {
        @Override public void run() {
          adapter.getJSBridgeHandler().handle(finalContext, module, method, param, new IDataCallback<String>() {
            @Override public void onSuccess(String data) {
              result.add(data);
              PHAWorkerBridge.this.callFunction(success, fail, result);
            }

            @Override public void onFail(String data) {
              result.add(data);
              PHAWorkerBridge.this.callFunction(fail, success, result);
              LogUtils.logd("PHAWorkerBridge.onCallback onFail");

              try {
                // Shows a short toast through GlobalConfig.context; any exception from it is
                // caught, so the fail callback already dispatched is unaffected.
                Toast.makeText(GlobalConfig.context, "PHA-WorkerBridge 回调:失败", Toast.LENGTH_SHORT).show();
              LogUtils.logd("PHAWorkerBridge.onCallback onFail:" + data);
              }catch (Exception e) {
                e.printStackTrace();
              }
            }
          });
        }
      });

    } else {
      result.add("can not find bridge impl");
      this.callFunction(fail, success, result);
    }
    return null;
  }

  /**
   * Runs the callback directly when already on the PHAGlobal handler's looper and otherwise posts
   * it there, so calls and releases happen on that thread.
   */
  private void callFunction(final IFunction function, final IFunction otherFunction, final ArrayList<Object> param) {
    if (Looper.myLooper() == PHAGlobal.instance().handler().getLooper()) {
      callFunctionInternal(function, otherFunction, param);
    } else {
      PHAGlobal.instance().handler().post(new Runnable() {
        @Override
        public void run() {
          callFunctionInternal(function, otherFunction, param);
        }
      });
    }
  }

  /**
   * A null function is skipped; an exception from call is printed and swallowed. The finally block
   * still releases both functions, so neither may be invoked again.
   */
  private void callFunctionInternal(final IFunction function, final IFunction otherFunction, final ArrayList<Object> param) {
    try {
      if (null != function) {
        try {
          function.call(param);
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    } finally {
      if (null != function) {
        function.release();
      }
      if (null != otherFunction) {
        otherFunction.release();
      }
    }
  }

  public void release() {
    this.appContext = null;
  }
}
