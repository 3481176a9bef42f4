/*
 * Static helpers that turn Java arguments into JSValues with JsConverter, call a script function
 * in a given JSContext and, for callGlobal, turn the result back into a Java value. Each call
 * opens an EngineScope on the context's engine and exits it in a finally block, so the scope
 * closes on success, early return and exceptions alike. The entry points differ in how they find
 * the function: as a property of the global "ljs" object, as a property of an object produced by
 * running source, or as a function passed in. They also differ in error handling: callGlobal and
 * callObjectMethod wrap failures in LJSException, while callWithValue and callFunction print the
 * stack trace and return null. All of them end in invokeFunction, while sendEvent instead builds
 * an event JSON string and runs it through LjsContext.execute.
 */
package me.ele.android.ljsmanager.module;

import com.alibaba.jsi.standard.JSContext;
import com.alibaba.jsi.standard.js.EngineScope;
import com.alibaba.jsi.standard.js.JSFunction;
import com.alibaba.jsi.standard.js.JSObject;
import com.alibaba.jsi.standard.js.JSValue;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.android.ljsmanager.LjsContext;
import me.ele.android.ljsmanager.exception.LJSException;
import me.ele.android.ljsmanager.utils.JsConverter;
import me.ele.android.ljsmanager.utils.JsLogger;
import me.ele.android.ljsmanager.utils.StringCodec;

import org.json.JSONException;
import org.json.JSONObject;

public class JSFunctionHelper {
  private static transient IpChange $ipChange;

  private static final String TAG = "LJSFunctionHelper";

  public static Object callGlobal(
      String name, JSContext jsContext,
      String bizType, String bundleName, String bundleVersion, Object... objects)
      throws LJSException {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "139828")) {
      return (Object) change.ipc$dispatch("139828",
                                          new Object[]{name, jsContext, bizType, bundleName,
                                                       bundleVersion, objects});
    }
    // The scope must be open while JSValues are created or called, and it is exited in finally on
    // every path below.
    EngineScope engineScope = new EngineScope(jsContext.getJSEngine());
    try {
      // A missing or non-object "ljs" global raises an exception here, which the catch below
      // rethrows as LJSException.
      JSObject global = (JSObject) jsContext.getGlobal("ljs");
      JSValue method = global.get(jsContext, name);
      // A property that is absent or not a function yields null rather than an exception.
      if (!(method instanceof JSFunction)) {
        return null;
      }
      JSFunction function = (JSFunction) method;
      Object value = null;
      // A null objects array is treated as zero arguments, so ljs[name]() is still called.
      JSValue[] params = new JSValue[objects == null ? 0 : objects.length];
      for (int i = 0; i < params.length; i++) {
        params[i] = JsConverter.toJSValueWithArguments(null, objects[i], jsContext);
      }
      JSValue result = invokeFunction(
          function, jsContext, bizType, bundleName, bundleVersion, params);
      // Only this entry point converts the result back to a Java value; the other helpers return
      // the raw JSValue.
      value = JsConverter.toJavaValue(result, jsContext);
      return value;
    } catch (Exception e) {
      throw new LJSException(e);
    } finally {
      engineScope.exit();
    }
  }

  public static JSValue callWithValue(
      Object value, JSFunction function, JSContext jsContext, String bizType,
      String bundleName, String bundleVersion) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "139786")) {
      return (JSValue) change.ipc$dispatch("139786",
                                           new Object[]{value, function, jsContext, bizType,
                                                        bundleName, bundleVersion});
    }
    JSValue result = null;
    if (function != null) {
      EngineScope engineScope = new EngineScope(jsContext.getJSEngine());
      try {
        // A single argument is always passed, even when value is null; for example
        // callWithValue(map, fn, ...) calls fn with the converted map.
        JSValue val = JsConverter.toJSValueWithArguments(null, value, jsContext);
        result = invokeFunction(
            function, jsContext, bizType, bundleName, bundleVersion, new JSValue[]{val});
      } catch (Exception e) {
        // Failures are only printed, so the caller sees the null result set above.
        e.printStackTrace();
      } finally {
        engineScope.exit();
      }
    }
    return result;
  }

  public static JSValue callObjectMethod(
      String objectJs, String name, JSContext jsContext, String bizType, String bundleName,
      String bundleVersion, Object... objects)
      throws LJSException {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "139800")) {
      return (JSValue) change.ipc$dispatch("139800",
                                           new Object[]{objectJs, name, jsContext, bizType,
                                                        bundleName, bundleVersion, objects});
    }
    EngineScope engineScope = new EngineScope(jsContext.getJSEngine());
    try {
      JSValue result = null;
      // objectJs is run as script and its completion value must be an object whose property name
      // is then called; for example the source "ljs" with name "foo" calls ljs.foo.
      JSValue context = jsContext.executeJS(objectJs, "");
      if (context != null && context.isJSObject()) {
        JSValue method = ((JSObject) context).get(jsContext, name);
        if (method != null && method.isFunction()) {
          JSFunction function = (JSFunction) method;
          // objects is not null-checked here: a null array throws NullPointerException, which
          // reaches the caller as LJSException.
          JSValue[] params = new JSValue[objects.length];
          for (int i = 0; i < params.length; i++) {
            params[i] = JsConverter.toJSValueWithArguments(null, objects[i], jsContext);
          }
          result = invokeFunction(function, jsContext, bizType, bundleName, bundleVersion, params);
          return result;
        } else {
          // A failed lookup is only logged, and the method falls through to return null after the
          // scope is exited.
          JsLogger.error(TAG, "没有找到名为 " + name + "的函数 , objectJs = " + objectJs);
        }
      } else {
        JsLogger.error(TAG, "执行该 js 代码没有获取到 js 对象, objectJs = " + objectJs);
      }
    } catch (Exception e) {
      throw new LJSException(e);
    } finally {
      engineScope.exit();
    }
    return null;
  }

  public static JSValue callFunction(
      JSFunction function, JSContext jsContext, String bizType,
      String bundleName, String bundleVersion, Object... objects) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "139814")) {
      return (JSValue) change.ipc$dispatch("139814",
                                           new Object[]{function, jsContext, bizType,
                                                        bundleName, bundleVersion, objects});
    }
    JSValue result = null;
    // Here a null objects array skips the call entirely and returns null, unlike callGlobal, which
    // calls with zero arguments.
    if (function != null && objects != null) {
      EngineScope engineScope = new EngineScope(jsContext.getJSEngine());
      try {
        JSValue[] params = new JSValue[objects.length];
        for (int i = 0; i < params.length; i++) {
          params[i] = JsConverter.toJSValueWithArguments(null, objects[i], jsContext);
        }
        result = invokeFunction(function, jsContext, bizType, bundleName, bundleVersion, params);
      } catch (Exception e) {
        e.printStackTrace();
      } finally {
        engineScope.exit();
      }
    }
    return result;
  }

  private static JSValue invokeFunction(
      JSFunction function, JSContext jsContext, String bizType, String bundleName,
      String bundleVersion, JSValue[] params) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "139783")) {
      return (JSValue) change.ipc$dispatch("139783",
                                           new Object[]{function, jsContext, bizType,
                                                        bundleName, bundleVersion, params});
    }
    // The receiver passed is null, and the result is the function's raw return value.
    return function.call(jsContext, null, params);
  }

  public static void sendEvent(LjsContext context, String event, JSONObject params) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "139846")) {
      change.ipc$dispatch("139846", new Object[]{context, event, params});
      return;
    }
    // Builds {"event": event, "data": params}; for example event "pay" with params {"ok":true}
    // gives {"event":"pay","data":{"ok":true}}, and with org.json a null params leaves the data
    // key out.
    JSONObject json = new JSONObject();
    try {
      json.put("event", event);
      json.put("data", params);
    } catch (JSONException e) {
      e.printStackTrace();
    }
    String data = json.toString();
    JsLogger.debug(TAG, data);
    if (context != null) {
      // The JSON string is encoded with StringCodec before execution under the name "sendEvent";
      // with a null context the event is only logged.
      context.execute(StringCodec.encode(data), "sendEvent");
    }
  }

}
