/*
 * Routes calls from script into native modules and converts their arguments. invokeModule hands a
 * JSModule the method name and wrapped arguments, then converts whatever onDispatchMethod returns
 * into a JSValue. invokeMethod instead converts each argument to the parameter types the
 * MethodInvoker reports, then invokes it directly or, when the invoker is asynchronous, posts the
 * call to the main thread and returns null at once. In both paths a JSFunction argument becomes a
 * JSCallback2 tied to the context id, so script callbacks can be called later.
 */
package me.ele.android.ljsmanager.module;

import com.alibaba.jsi.standard.JSContext;
import com.alibaba.jsi.standard.js.Arguments;
import com.alibaba.jsi.standard.js.EngineScope;
import com.alibaba.jsi.standard.js.JSArray;
import com.alibaba.jsi.standard.js.JSFunction;
import com.alibaba.jsi.standard.js.JSValue;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.lang.reflect.Type;

import me.ele.android.ljsmanager.LjsContext;
import me.ele.android.ljsmanager.utils.JsConverter;
import me.ele.android.ljsmanager.utils.JsLogger;
import me.ele.android.ljsmanager.utils.MainThread2;

public class ModuleBridge {
  private static transient IpChange $ipChange;

  public static JSValue invokeModule(
      String contextId, JSModule target, String method, Arguments params, LjsContext context)
      throws Exception {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "139834")) {
      return (JSValue) change.ipc$dispatch("139834",
                                           new Object[]{contextId, target, method, params,
                                                        context});
    }
    // The same JSContext taken from context is used both to wrap the arguments and to convert the
    // module's return value.
    return JsConverter.toJSValue(
        target.onDispatchMethod(
            method, wrapArguments(contextId, params, context.getJSContext()), context),
        context.getJSContext());
  }

  public static JSValue invokeMethod(
      final String contextId, final Object target, final MethodInvoker invoker,
      final Arguments params, final JSContext context)
      throws Exception {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "139841")) {
      return (JSValue) change.ipc$dispatch("139841",
                                           new Object[]{contextId, target, invoker, params,
                                                        context});
    }
    // Arguments are converted on the calling thread before any thread switch, so a count or type
    // mismatch throws to the caller even for async invokers.
    final Object[] args = convertArguments(
        contextId, invoker.getParameterTypes(), params, context);
    if (invoker.isAsync()) {
      MainThread2.runOnMainThread(new Runnable() {
        private static transient IpChange $ipChange;

        @Override
        public void run() {
          IpChange change1 = $ipChange;
          if (AndroidInstantRuntime.support(change1, "139779")) {
            change1.ipc$dispatch("139779", new Object[]{this});
            return;
          }
          if (invoker != null) {
            try {
              invoker.invoke(params, target, context, args);
            } catch (Exception e) {
              // An exception thrown on the main thread is rethrown there as a RuntimeException
              // naming the target and invoker, and never reaches the script that made the call.
              throw new RuntimeException(target + "Invoker " + invoker.toString(), e);
            }
          }
        }
      });
      return null;
    } else {
      // Synchronous invokers return their JSValue straight to the caller.
      return invoker.invoke(params, target, context, args);
    }
  }

  /**
   * Copies every argument into a new JSArray by index; on error the trace is printed and a
   * possibly partly filled array is still returned.
   */
  private static JSArray toJSArray(Arguments args, JSContext jsContext) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "139815")) {
      return (JSArray) change.ipc$dispatch("139815", new Object[]{args, jsContext});
    }
    EngineScope engineScope = new EngineScope(jsContext.getJSEngine());
    JSArray array = new JSArray(jsContext);
    try {
      int count = args.count();
      for (int i = 0; i < count; i++) {
        array.set(jsContext, i, args.get(i));
      }
    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      engineScope.exit();
    }
    return array;
  }

  private static Object[] convertArguments(
      String contextId, Type[] typeArray, Arguments argArray, JSContext jsContext)
      throws Exception {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "139849")) {
      return (Object[]) change.ipc$dispatch("139849",
                                            new Object[]{contextId, typeArray, argArray,
                                                         jsContext});
    }
    Object[] result = new Object[typeArray.length];
    // Counts must match exactly; for example two parameter types with three script arguments
    // throws before any value is converted.
    if (typeArray.length != argArray.count()) {
      JsLogger.error("模块参数数量不匹配");
      throw new Exception("模块参数数量不匹配");
    }
    for (int i = 0; i < typeArray.length; i++) {
      Type type = typeArray[i];
      JSValue value = argArray.get(i);
      // Only a parameter declared exactly as JSCallback2 takes a function, and that function is
      // kept unreleased because the callback holds it.
      if (type == JSCallback2.class) {
        if (!(value instanceof JSFunction)) {
          // The mismatched value is released before throwing so its handle is not left behind.
          releaseValue(value);
          JsLogger.error("参数类型不匹配");
          throw new Exception("参数类型不匹配");
        }
        JSFunction function = (JSFunction) value;
        result[i] = new JSCallback2(function, contextId);
      } else {
        // The value is converted first and only then released, so the Java result no longer needs
        // the handle.
        result[i] = JsConverter.toJavaValueTyped(type, value, jsContext, true);
        releaseValue(value);
      }
    }
    return result;
  }

  private static Object[] wrapArguments(String contextId, Arguments args, JSContext jsContext)
      throws Exception {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "139863")) {
      return (Object[]) change.ipc$dispatch("139863",
                                            new Object[]{contextId, args, jsContext});
    }
    // Each argument is kept as it is, except that functions are wrapped in JSCallback2; the count
    // is read again on every pass of the loop.
    Object[] result = new Object[args.count()];
    for (int i = 0; i < args.count(); i++) {
      JSValue value = args.get(i);
      if (value instanceof JSFunction) {
        JSFunction function = (JSFunction) value;
        result[i] = new JSCallback2(function, contextId);
      } else {
        result[i] = value;
        releaseValue(value);
      }
    }
    return result;
  }

  private static void releaseValue(JSValue value) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "139829")) {
      change.ipc$dispatch("139829", new Object[]{value});
      return;
    }
    // Null is tolerated so callers can pass whatever Arguments.get returned.
    if (value != null) {
      value.delete();
    }
  }

}
