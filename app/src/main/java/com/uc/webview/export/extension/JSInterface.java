/*
 * Abstract base that a subclass extends to expose itself to page JavaScript through UCCore. The
 * constructor asks UCCore to build a backing object and keeps it in impl, and getUrl, getJSRoute
 * and getImpl all work from that object. getJSRoute wraps the route object UCCore returns in an
 * inner JSRoute, whose send forwards arguments and a callback to UCCore.sendMessageToJS. Each
 * method first checks $ipChange, and if the runtime supports that method's id, the call is
 * dispatched there and the rest of the body is skipped.
 */
package com.uc.webview.export.extension;

import android.webkit.ValueCallback;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.uc.webview.export.annotations.Api;
import com.uc.webview.export.annotations.Reflection;
import com.uc.webview.export.cyclone.Log;
import com.uc.webview.export.internal.interfaces.InvokeObject;

@Api
public abstract class JSInterface implements InvokeObject {

  private static transient IpChange $ipChange;

  /**
   * Backing object made by UCCore; it stays null if creation failed in the constructor.
   */
  private Object impl;

  @Api
  public class JSRoute implements InvokeObject {

    private static transient IpChange $ipChange;

    private Object target;

    JSRoute(Object target) {
      this.target = target;
    }

    public void send(Object[] args, ValueCallback<Boolean> callback) {
      IpChange change = $ipChange;
      if (AndroidInstantRuntime.support(change, "157410")) {
        change.ipc$dispatch("157410", new Object[]{this, args, callback});
        return;
      }
      try {
        UCCore.sendMessageToJS(target, args, callback);
      } catch (Exception e) {
        // A failed send still answers the callback with false, so the caller is not left waiting;
        // a null callback is skipped.
        if (callback != null)
          callback.onReceiveValue(false);
        Log.e("JSInterface", "send", e);
      }
    }

    @Override
    public Object invoke(int method, Object[] args) {
      IpChange change = $ipChange;
      if (AndroidInstantRuntime.support(change, "157402")) {
        return (Object) change.ipc$dispatch("157402", new Object[]{this, method, args});
      }
      return null;
    }
  }

  private JSRoute jsRoute;
  private Object jsRouteTarget;

  public JSInterface() {
    try {
      // On failure the error is only logged, so the object is still built, with impl left null.
      impl = UCCore.createJSInterface(this);
    } catch (Exception e) {
      Log.e("JSInterface", "JSInterface", e);
    }
  }

  public String getUrl() {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "157446")) {
      return (String) change.ipc$dispatch("157446", new Object[]{this});
    }
    try {
      return UCCore.getUrlFromJSInterface(impl);
    } catch (IllegalStateException e){
      throw new RuntimeException(e);
    } catch (Exception e) {
      Log.e("JSInterface", "getUrl", e);
    }
    return null;
  }

  public JSRoute getJSRoute() {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "157435")) {
      return (JSRoute) change.ipc$dispatch("157435", new Object[]{this});
    }
    try {
      Object route = UCCore.getJSRoute(impl);
      // Only wrap again when the underlying route object changed
      if (route != jsRouteTarget) {
        jsRouteTarget = route;
        // The compare is by identity: the same route object twice yields the same JSRoute. Since
        // jsRouteTarget starts null, a null route on the first call returns null without building
        // a wrapper.
        jsRoute = new JSRoute(route);
      }
      return jsRoute;
    } catch (IllegalStateException e){
      throw new RuntimeException(e);
    } catch (Exception e) {
      Log.e("JSInterface", "getJSRoute", e);
    }
    return null;
  }

  @Reflection
  public Object getImpl() {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "157430")) {
      return (Object) change.ipc$dispatch("157430", new Object[]{this});
    }
    return impl;
  }

  @Override
  public Object invoke(int method, Object[] args) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "157452")) {
      return (Object) change.ipc$dispatch("157452", new Object[]{this, method, args});
    }
    // Without a dispatch this returns null for every method id.
    return null;
  }
}
