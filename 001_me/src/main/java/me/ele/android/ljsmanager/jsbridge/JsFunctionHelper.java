/*
 * Static helpers that turn Java values into JS arguments with JsValueConverter and call a JS
 * function inside a given context. Each call opens an EngineScope on the context's engine and
 * exits it in finally, so the scope is closed even when conversion or the call throws. callGlobal
 * and evalAndCall first locate the function, either on the global ljs object or on the object
 * produced by evaluating a script, and rethrow failures as LJSException. callWithValue and
 * callFunction take the function directly; they print failures and return null. sendEvent instead
 * queues a JSON event string for the session.
 */
package me.ele.android.ljsmanager.jsbridge;

import com.alibaba.jsi.standard.JSContext;
import com.alibaba.jsi.standard.js.EngineScope;
import com.alibaba.jsi.standard.js.JSFunction;
import com.alibaba.jsi.standard.js.JSObject;
import com.alibaba.jsi.standard.js.JSValue;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.android.ljsmanager.LjsContext;
import me.ele.android.ljsmanager.bridge.CodecUtils;
import me.ele.android.ljsmanager.bridge.JsValueConverter;
import me.ele.android.ljsmanager.bridge.LJSLog;
import me.ele.android.ljsmanager.d.LJSException;

import org.json.JSONException;
import org.json.JSONObject;

public class JsFunctionHelper {
    /**
     * When this hook supports a method's id, the method forwards its arguments to it and skips its
     * own body.
     */
    private static transient IpChange $ipChange;
    private static final String TAG = "LJSFunctionHelper";

    /**
     * Looks up functionName on the global "ljs" object, calls it with the converted params, and
     * converts the JS result back to a Java object. A member that is not a function gives null.
     * Any exception, including one from the cast of the ljs global, is rethrown as LJSException.
     */
    public static Object callGlobal(String functionName, JSContext jsContext, String bizType, String bundleName, String bundleVersion, Object... params) throws LJSException {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "111729")) {
            return (Object) change.ipc$dispatch("111729",
                    new Object[]{functionName, jsContext, bizType, bundleName, bundleVersion, params});
        }
        EngineScope scope = new EngineScope(jsContext.getJSEngine());
        try {
            JSValue function = ((JSObject) jsContext.getGlobal("ljs")).get(jsContext, functionName);
            if (!(function instanceof JSFunction)) {
                return null;
            }
            JSFunction jsFunction = (JSFunction) function;
            // A null params array gives zero arguments, so callGlobal("f", ..., (Object[]) null)
            // calls f().
            JSValue[] values = new JSValue[params != null ? params.length : 0];
            for (int i = 0; i < values.length; i++) {
                values[i] = JsValueConverter.toJSValueWithArguments(null, params[i], jsContext);
            }
            JSValue jsValue = invokeFunction(jsFunction, jsContext, bizType, bundleName, bundleVersion, values);
            return JsValueConverter.fromJSValue(jsValue, jsContext);
        } catch (Exception e) {
            throw new LJSException(e);
        } finally {
            scope.exit();
        }

    }

    /**
     * Wraps object as the one argument. Returns null when jsFunction is null or when conversion or
     * the call throws, since the exception is only printed.
     */
    public static JSValue callWithValue(Object object, JSFunction jsFunction, JSContext jsContext, String bizType, String bundleName, String bundleVersion) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "111644")) {
            return (JSValue) change.ipc$dispatch("111644",
                    new Object[]{object, jsFunction, jsContext, bizType, bundleName, bundleVersion});
        }
        JSValue result = null;
        if (jsFunction == null) {
            return result;
        }
        EngineScope engineScope = new EngineScope(jsContext.getJSEngine());
        try {
            result = invokeFunction(jsFunction, jsContext, bizType, bundleName, bundleVersion,
                    new JSValue[]{JsValueConverter.toJSValueWithArguments(null, object, jsContext)});
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            engineScope.exit();
        }
        return result;
    }

    /**
     * Runs objectJs as a script with an empty source name, expects a JS object as its result, and
     * calls that object's functionName member. The raw JSValue is returned without converting it
     * back. A non-object result or a non-function member is logged and gives null.
     */
    public static JSValue evalAndCall(String objectJs, String functionName, JSContext context, String bizType, String bundleName, String bundleVersion, Object... params) throws LJSException {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "111666")) {
            return (JSValue) change.ipc$dispatch("111666",
                    new Object[]{objectJs, functionName, context, bizType, bundleName, bundleVersion, params});
        }
        EngineScope scope = new EngineScope(context.getJSEngine());
        JSValue value = null;
        try {
            value = context.executeJS(objectJs, "");
            if (value == null || !value.isJSObject()) {
                LJSLog.error(TAG, "执行该 js 代码没有获取到 js 对象, objectJs = " + objectJs);
                return null;
            }
            JSObject jsObject = (JSObject) value;
            JSValue jsValue = jsObject.get(context, functionName);
            if (jsValue == null || !jsValue.isFunction()) {
                LJSLog.error(TAG, "没有找到名为 " + functionName + "的函数 , objectJs = " + objectJs);
                return null;
            }
            JSFunction jsFunction = (JSFunction) jsValue;
            // params must be non-null here: a null array raises an exception that surfaces as
            // LJSException.
            JSValue[] values = new JSValue[params.length];
            for (int i = 0; i < values.length; i++) {
                values[i] = JsValueConverter.toJSValueWithArguments(null, params[i], context);
            }
            value = invokeFunction(jsFunction, context, bizType, bundleName, bundleVersion, values);
            return value;
        } catch (Exception e) {
            throw new LJSException(e);
        } finally {
            scope.exit();
        }
    }

    /**
     * Returns null without entering the engine when jsFunction or the params array is null.
     * Otherwise each param is converted in order, and a conversion or call error is printed and
     * also yields null.
     */
    public static JSValue callFunction(JSFunction jsFunction, JSContext context, String bizType, String bundleName, String bundleVersion, Object... params) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "111697")) {
            return (JSValue) change.ipc$dispatch("111697",
                    new Object[]{jsFunction, context, bizType, bundleName, bundleVersion, params});
        }
        JSValue result = null;
        if (jsFunction == null || params == null) {
            return result;
        }
        EngineScope engineScope = new EngineScope(context.getJSEngine());
        try {
            JSValue[] jsValues = new JSValue[params.length];
            for (int i = 0; i < jsValues.length; i++) {
                jsValues[i] = JsValueConverter.toJSValueWithArguments(null, params[i], context);
            }
            result = invokeFunction(jsFunction, context, bizType, bundleName, bundleVersion, jsValues);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            engineScope.exit();
        }
        return result;
    }

    /**
     * Every path above ends here: the function is called with null as its receiver and the already
     * converted values.
     */
    private static JSValue invokeFunction(JSFunction jsFunction, JSContext jsContext, String bizType, String bundleName, String bundleVersion, JSValue[] values) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "111625")) {
            return (JSValue) change.ipc$dispatch("111625",
                    new Object[]{jsFunction, jsContext, bizType, bundleName, bundleVersion, values});
        }
        JSValue result = jsFunction.call(jsContext, null, values);
        return result;
    }

    /**
     * Builds {"event": eventName, "data": data}, logs it, and, when instance is non-null, queues
     * the CodecUtils-encoded string for async execution tagged "sendEvent". With data null,
     * org.json's put drops the key, so sendEvent(ctx, "resume", null) sends {"event":"resume"}. A
     * JSONException is printed and the message is still built from the keys already set.
     */
    public static void sendEvent(LjsContext instance, String eventName, JSONObject data) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "111756")) {
            change.ipc$dispatch("111756", new Object[]{instance, eventName, data});
            return;
        }
        JSONObject eventData = new JSONObject();
        try {
            eventData.put("event", eventName);
            eventData.put("data", data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String message = eventData.toString();
        LJSLog.info(TAG, message);
        if (instance != null) {
            instance.executeAsync(CodecUtils.encode(message), "sendEvent");
        }
    }
}
