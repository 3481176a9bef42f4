/*
 * Base class for native modules that script code can call. A module carries the identity of the
 * bundle it serves (context id, bundle name, version and business type), set through setters that
 * return the module so they can be chained. Subclasses supply getModuleName and override
 * onDispatchMethod to handle calls routed by method name. onActivityCreate and destroy are empty
 * hooks, and notifyJSOnError lets a subclass report a message to the bundle's global onerror
 * function.
 */
package me.ele.android.ljsmanager.module;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.jsi.standard.JSContext;
import com.alibaba.jsi.standard.js.JSFunction;
import com.alibaba.jsi.standard.js.JSValue;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.Serializable;

import me.ele.android.ljsmanager.LJSManager;
import me.ele.android.ljsmanager.LjsContext;
import me.ele.android.ljsmanager.utils.JsConverter;

public abstract class JSModule implements Serializable {
  private static transient IpChange $ipChange;
  private static final String TAG = "LJSModule";
  /**
   * Key passed to LJSManager.findBundle in notifyJSOnError to reach this module's bundle.
   */
  protected String contextId;
  protected String bundleName;
  protected String bundleVersion;
  protected String bizType;

  public JSModule setBizType(String bizType) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "139843")) {
      return (JSModule) change.ipc$dispatch("139843", new Object[]{this, bizType});
    }
    this.bizType = bizType;
    return this;
  }

  public JSModule setBundleName(String bundleName) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "139853")) {
      return (JSModule) change.ipc$dispatch("139853", new Object[]{this, bundleName});
    }
    this.bundleName = bundleName;
    return this;
  }

  public JSModule setContextId(String contextId) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "139860")) {
      return (JSModule) change.ipc$dispatch("139860", new Object[]{this, contextId});
    }
    this.contextId = contextId;
    return this;
  }

  /**
   * Returns void, unlike the other setters, so in a chain it can only come last.
   */
  public void setBundleVersion(String bundleVersion) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "139859")) {
      change.ipc$dispatch("139859", new Object[]{this, bundleVersion});
      return;
    }
    this.bundleVersion = bundleVersion;
  }

  protected void notifyJSOnError(String errMsg) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "139825")) {
      change.ipc$dispatch("139825", new Object[]{this, errMsg});
      return;
    }
    // The bundle is looked up fresh on each report, and the method returns quietly if it, its
    // JSContext or the engine is gone.
    LjsContext bundleContext = LJSManager.getInstance().findBundle(contextId);
    if (bundleContext == null || bundleContext.getJSContext() == null) {
      return;
    }
    JSContext jsContext = bundleContext.getJSContext();
    if (jsContext.isDisposed()) {
      return;
    }
    // Payload is a fastjson object {"msg": errMsg}; for example errMsg "timeout" makes script see
    // onerror({msg: "timeout"}).
    JSONObject json = new JSONObject();
    json.put("msg", errMsg);
    JSValue value = JsConverter.toJSValueWithArguments(null, json, jsContext);
    if (value == null) {
      return;
    }
    // onerror is only called when the global is a function, but the fetched handle is deleted in
    // either case.
    JSValue fun = jsContext.getGlobal("onerror");
    if (fun != null) {
      if (fun instanceof JSFunction) {
        ((JSFunction) fun).call(jsContext, null, new JSValue[]{value});
      }
      fun.delete();
    }
    // The converted payload is deleted even when no onerror exists, releasing the handle created
    // above.
    value.delete();
  }

  public void onActivityCreate() {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "139833")) {
      change.ipc$dispatch("139833", new Object[]{this});
      return;
    }
  }

  /**
   * Default handling returns null for every method; ModuleBridge.invokeModule converts whatever is
   * returned here into the JSValue given back to script.
   */
  public Object onDispatchMethod(String method, Object params, LjsContext context) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "139837")) {
      return (Object) change.ipc$dispatch("139837",
                                          new Object[]{this, method, params, context});
    }
    return null;
  }

  public void destroy() {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "139817")) {
      change.ipc$dispatch("139817", new Object[]{this});
      return;
    }
  }

  public abstract String getModuleName();

}
