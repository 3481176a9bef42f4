/*
 * Wraps a JavaScript function received from script, together with the id of the bundle context it
 * came from, so Java code can call it back later. Every call first looks the context up again
 * through LJSManager by that id. It returns null and does nothing when the function is null or no
 * context is found, and the synchronous calls also stop when the JSContext is missing or disposed.
 * invoke and invokeWith call synchronously through JSFunctionHelper and return the script's
 * result, while post and postWith hand the function to the LjsContext and always return null.
 */
package me.ele.android.ljsmanager.module;

import com.alibaba.jsi.standard.JSContext;
import com.alibaba.jsi.standard.js.JSFunction;
import com.alibaba.jsi.standard.js.JSValue;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.android.ljsmanager.LJSManager;
import me.ele.android.ljsmanager.LjsContext;

public class JSCallback2 {
  /**
   * Hook checked at the top of every method: when AndroidInstantRuntime.support accepts it for
   * that method's key, the body is skipped and the dispatcher's result is returned instead.
   */
  private static transient IpChange $ipChange;

  private JSFunction function;
  /**
   * Only the id is kept, not the LjsContext, so each call resolves whatever context LJSManager
   * currently holds under that id.
   */
  private String contextId;

  public JSCallback2(JSFunction function, String contextId) {
    this.function = function;
    this.contextId = contextId;
  }

  /**
   * Passes value as the single argument of the function call, converted by
   * JSFunctionHelper.callWithValue, and returns the function's return value.
   */
  public JSValue invokeWith(Object value) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "139864")) {
      return (JSValue) change.ipc$dispatch("139864", new Object[]{this, value});
    }
    LjsContext context = resolveContext();
    if (context == null) {
      return null;
    }
    JSContext jsContext = context.getJSContext();
    // Calling into a disposed context is avoided by returning null before any conversion or call
    // happens.
    if (jsContext == null || jsContext.isDisposed()) {
      return null;
    }
    return JSFunctionHelper.callWithValue(
        value, function, jsContext,
        context.getFactory().getBizType(), context.getBundleName(), context.getBundleVersion());
  }

  /**
   * Spreads args as separate arguments; a null args array makes callFunction skip the call and
   * return null.
   */
  public JSValue invoke(Object... args) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "139876")) {
      return (JSValue) change.ipc$dispatch("139876", new Object[]{this, args});
    }
    LjsContext context = resolveContext();
    if (context == null) {
      return null;
    }
    JSContext jsContext = context.getJSContext();
    if (jsContext == null || jsContext.isDisposed()) {
      return null;
    }
    return JSFunctionHelper.callFunction(
        function, jsContext, context.getFactory().getBizType(),
        context.getBundleName(), context.getBundleVersion(), args);
  }

  /**
   * Unlike invoke, the call is left to LjsContext.callJSFunction and no result comes back to the
   * caller.
   */
  public JSValue post(Object... args) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "139883")) {
      return (JSValue) change.ipc$dispatch("139883", new Object[]{this, args});
    }
    LjsContext context = resolveContext();
    if (context == null) {
      return null;
    }
    context.callJSFunction(function, args);
    return null;
  }

  public JSValue postWith(Object value) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "139870")) {
      return (JSValue) change.ipc$dispatch("139870", new Object[]{this, value});
    }
    LjsContext context = resolveContext();
    if (context == null) {
      return null;
    }
    // The value and function go to LjsContext.registerCallback; when and how the function then
    // runs is decided there.
    context.registerCallback(value, function);
    return null;
  }

  private LjsContext resolveContext() {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "139889")) {
      return (LjsContext) change.ipc$dispatch("139889", new Object[]{this});
    }
    // This null check on the function covers all four callers, since each one stops when this
    // method returns null.
    if (this.function == null) {
      return null;
    }
    LjsContext context = LJSManager.getInstance().findBundle(contextId);
    if (context == null) {
      return null;
    }
    return context;
  }

}
