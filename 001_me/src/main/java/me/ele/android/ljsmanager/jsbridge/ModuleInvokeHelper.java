/*
 * Bridges JS calls into Java module code. dispatchModuleCall hands a module its raw arguments,
 * wrapping JS functions as JsCallback, and converts the module's return value back to JS.
 * invokeMethod instead converts each argument to the declared parameter type of a MethodHandler,
 * then either calls it directly or posts it to the main thread. Argument JSValues are released
 * with delete() via releaseValue as they are processed, except those wrapped as callbacks.
 */
package me.ele.android.ljsmanager.jsbridge;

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
import me.ele.android.ljsmanager.bridge.JsValueConverter;
import me.ele.android.ljsmanager.bridge.LJSLog;
import me.ele.android.ljsmanager.bridge.MainThreadRunner;

public class ModuleInvokeHelper {
    /**
     * When this hook supports a method's id, the method forwards its arguments to it and skips its
     * own body.
     */
    private static transient IpChange $ipChange;

    /**
     * Uses the session's JSContext both to wrap the arguments and to convert the module's result,
     * so instance must be non-null.
     */
    public static JSValue dispatchModuleCall(final String instanceId,
                                             JsModule moduleInvoker,
                                             String methodName,
                                             Arguments arguments,
                                             LjsContext instance) throws Exception {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "111653")) {
            return (JSValue) change.ipc$dispatch("111653",
                    new Object[]{instanceId, moduleInvoker, methodName, arguments, instance});
        }
        return JsValueConverter.toJSValue(
                moduleInvoker.onDispatchMethod(methodName, wrapArgs(instanceId, arguments, instance.getJSContext()), instance),
                instance.getJSContext());
    }

    /**
     * Arguments are converted first, on the calling thread, before any thread switch. For
     * main-thread handlers the invoke is posted and null is returned at once, so JS gets no
     * result. Otherwise the handler's result is returned directly.
     */
    public static JSValue invokeMethod(final String instanceId, final Object target,
                                       final MethodHandler handler, final Arguments arguments,
                                       final JSContext context) throws Exception {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "111675")) {
            return (JSValue) change.ipc$dispatch("111675",
                    new Object[]{instanceId, target, handler, arguments, context});
        }
        final Object[] args = convertArgs(instanceId, handler.getParameterTypes(), arguments, context);
        if (handler.isRunOnMainThread()) {
            //主线程
            MainThreadRunner.runOnMainThread(new Runnable() {
                private static transient IpChange $ipChange;

                @Override
                public void run() {
                    IpChange runChange = $ipChange;
                    if (AndroidInstantRuntime.support(runChange, "111814")) {
                        runChange.ipc$dispatch("111814", new Object[]{this});
                        return;
                    }
                    if (null != handler) {
                        try {
                            handler.invoke(arguments, target, context, args);
                        } catch (Exception e) {
                            // Thrown on the main thread, not to the JS caller; the message names
                            // both target and handler.
                            throw new RuntimeException(target + "Invoker " + handler.toString(), e);
                        }
                    }
                }
            });
            return null;
        } else {
            return handler.invoke(arguments, target, context, args);
        }
    }

    /**
     * Copies each argument into a new JSArray in order. An exception stops the copy, and the
     * partly filled array is still returned.
     */
    private static JSArray toJsArray(Arguments arguments, JSContext context) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "111613")) {
            return (JSArray) change.ipc$dispatch("111613", new Object[]{arguments, context});
        }
        EngineScope scope = new EngineScope(context.getJSEngine());
        JSArray ret = new JSArray(context);
        try {
            int count = arguments.count();
            for (int i = 0; i < count; i++) {
                ret.set(context, i, arguments.get(i));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            scope.exit();
        }
        return ret;
    }

    /**
     * Requires an exact count match: a handler with 2 parameters called with 3 JS arguments throws
     * before any conversion. A JsCallback parameter must receive a JS function; anything else is
     * deleted and an exception is thrown. Other parameters go through convertJSValue with the
     * declared Type, after which the source value is deleted.
     */
    private static Object[] convertArgs(String instanceId,
                                        Type[] paramTypes,
                                        Arguments arguments,
                                        JSContext context) throws Exception {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "111688")) {
            return (Object[]) change.ipc$dispatch("111688",
                    new Object[]{instanceId, paramTypes, arguments, context});
        }
        Object[] jniArgs = new Object[paramTypes.length];
        if (paramTypes.length != arguments.count()) {
            LJSLog.error("模块参数数量不匹配");
            throw new Exception("模块参数数量不匹配");
        }
        for (int i = 0; i < paramTypes.length; i++) {
            Type paramType = paramTypes[i];
            JSValue value = arguments.get(i);

            // Identity comparison works because a plain class parameter's Type is its Class
            // object; a parameterized type would not match here.
            if (paramType == JsCallback.class) {
                if (value instanceof JSFunction) {
                    JSFunction function = (JSFunction) value;
                    jniArgs[i] = new JsCallback(function, instanceId);
                } else {
                    releaseValue(value);
                    LJSLog.error("参数类型不匹配");
                    throw new Exception("参数类型不匹配");
                }
            } else {
                jniArgs[i] = JsValueConverter.convertJSValue(paramType, value, context, true);
                releaseValue(value);
            }
        }
        return jniArgs;
    }

    /**
     * With no parameter types to go by, every JS function becomes a JsCallback bound to instanceId
     * and every other value is passed as its JSValue. For example, arguments (1, fn) give [JSValue
     * of 1, JsCallback(fn)].
     */
    private static Object[] wrapArgs(String instanceId, Arguments arguments, JSContext context) throws Exception {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "111706")) {
            return (Object[]) change.ipc$dispatch("111706", new Object[]{instanceId, arguments, context});
        }
        Object[] ret = new Object[arguments.count()];
        for (int i = 0; i < arguments.count(); i++) {
            JSValue value = arguments.get(i);

            if (value instanceof JSFunction) {
                JSFunction function = (JSFunction) value;
                ret[i] = new JsCallback(function, instanceId);
            } else {
                ret[i] = value;
                releaseValue(value);
            }
        }
        return ret;
    }

    private static void releaseValue(JSValue value) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "111634")) {
            change.ipc$dispatch("111634", new Object[]{value});
            return;
        }
        // Null-tolerant, so absent arguments can be passed straight in.
        if (null != value) {
            value.delete();
        }
    }
}
