/*
 * Adapts WindVane bridge result callbacks to a MUSCallback. Each of succeed, fail and
 * successAndKeepAlive passes the result string to the wrapped callback. When transObject is set,
 * the string is first parsed with fastjson, otherwise it is passed as is. succeed and fail then
 * release the partner callback other, so in a success/error pair the side that was not used is
 * freed. successAndKeepAlive instead uses invokeAndKeepAlive and releases nothing.
 */
package com.taobao.android.weex_ability.windvane;

import android.taobao.windvane.jsbridge.IExtJsApiSuccessCallBack;
import android.taobao.windvane.jsbridge.IJsApiFailedCallBack;
import android.taobao.windvane.jsbridge.IJsApiSucceedCallBack;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.weex_framework.bridge.MUSCallback;
import com.taobao.android.weex_framework.util.MUSLog;

public class MUSWindVaneCallback
    implements IExtJsApiSuccessCallBack, IJsApiFailedCallBack, IJsApiSucceedCallBack {

  /**
   * Set by AndroidInstantRuntime. While it is null, support reports false and every method runs
   * its own body.
   */
  private static transient IpChange $ipChange;

  // ARGUMENTS
  private       MUSCallback callback;
  /**
   * When true, results are parsed from JSON text into objects before delivery. When false, the raw
   * string is delivered.
   */
  private       boolean     transObject;
  private       boolean     isMtop;
  /**
   * Partner callback, released after this one delivers a succeed or fail result. May be null, as
   * in MUSWindVaneModule.call.
   */
  private final MUSCallback other;

  MUSWindVaneCallback(MUSCallback callback, boolean transObject, boolean bMtop, MUSCallback other) {
    this.callback = callback;
    this.transObject = transObject;
    this.isMtop = bMtop;
    this.other = other;
  }

  @Override public void succeed(String s) {
    IpChange change = $ipChange;
    // When the runtime supports this method key, the call is handed to $ipChange and the local
    // body is skipped.
    if (AndroidInstantRuntime.support(change, "102755")) {
      change.ipc$dispatch("102755", new Object[]{this, s});
      return;
    }

    if (transObject) {
      try {
        // parse may return a JSONObject, a JSONArray or a plain value, depending on s. If it
        // throws, the catch skips both invoke and release, and only the log line runs.
        Object result = JSONObject.parse(s);
        if (callback != null) {
          callback.invoke(result);
        }

        if (other != null) {
          other.release();
        }

      } catch (Exception e) {

      }
    } else {
      if (callback != null) {
        callback.invoke(s);
      }

      if (other != null) {
        other.release();
      }
    }

    MUSLog.d("MUSWindVaneModule", "call succeed s:" + s);

  }

  @Override public void fail(String s) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "102742")) {
      change.ipc$dispatch("102742", new Object[]{this, s});
      return;
    }

    if (transObject) {
      try {
        Object result = JSONObject.parse(s);
        if (callback != null) {
          callback.invoke(result);
        }

        if (other != null) {
          other.release();
        }
      } catch (Exception e) {

      }
    } else {
      if (callback != null) {
        callback.invoke(s);
      }

      if (other != null) {
        other.release();
      }
    }

    MUSLog.d("MUSWindVaneModule", "call fail s:" + s);

  }

  @Override public void successAndKeepAlive(String s) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "102761")) {
      change.ipc$dispatch("102761", new Object[]{this, s});
      return;
    }

    if (transObject) {
      try {
        Object result = JSONObject.parse(s);
        if (callback != null) {
          // The callback is kept alive so the plugin can report again later. other is deliberately
          // left unreleased here.
          callback.invokeAndKeepAlive(result);
        }

      } catch (Exception e) {

      }
    } else {
      if (callback != null) {
        callback.invokeAndKeepAlive(s);
      }
    }

    MUSLog.d("MUSWindVaneModule", "call succeed s:" + s);

  }
}
