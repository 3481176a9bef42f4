/*
 * Holds the native objects the page may call by name and keeps, per object class, the methods
 * marked with JsBridgeMethod. put scans a class each time an object of it is stored. inject then
 * advertises each name and its method names to the page, and call runs a CallNativeMethod message
 * against the stored object. Arguments come from the message's JSON data and callback id, and
 * replies go back as NativeResponse messages through the owning JsBridge2.
 */
package me.ele.jsbridge;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.jsbridge.message.CallNativeMethod;
import me.ele.jsbridge.message.NativeResponse;

import java.lang.reflect.Method;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class JsObjectMap extends HashMap<String, Object> {
    private static transient IpChange $ipChange;
    /**
     * Cache of exposed methods by object class, keyed by method name; objects of the same class
     * share one entry, and a later put of that class rebuilds it.
     */
    private final Map<Class<?>, Map<String, Method>> methods = new HashMap<Class<?>, Map<String, Method>>();

    private final JsBridge2 jsBridge;

    static {
        ReportUtil.addClassCallTime(517820632);
    }

    JsObjectMap(JsBridge2 jsBridge) {
        this.jsBridge = jsBridge;
    }

    void inject() {
        if (AndroidInstantRuntime.support($ipChange, "129081")) {
            $ipChange.ipc$dispatch("129081", new Object[]{this});
            return;
        }
        // For each name the script looks like
        // javascript:if(window.WebViewJavascriptBridge){WebViewJavascriptBridge.inject("ui",
        // ["toast","close"]);} and names with no exposed methods get no script.
        Set<String> keys = this.keySet();
        if (keys.isEmpty()) {
            return;
        }
        for (String key : keys) {
            Collection<Method> methods = getExposedMethods(key);
            StringBuilder sb = null;
            for (Method method : methods) {
                if (sb == null) {
                    sb = new StringBuilder(
                            "javascript:if(window.WebViewJavascriptBridge){WebViewJavascriptBridge.inject(\"");
                    sb.append(key).append("\", [");
                }
                String methodName = method.getName();
                sb.append("\"")
                        .append(methodName)
                        .append("\",");
            }
            if (sb != null) {
                // Removes the trailing comma left after the last method name.
                sb.deleteCharAt(sb.length() - 1);
                sb.append("]);}");

                JsLog.logDebug("inject: " + sb.toString());
                jsBridge.evaluateJs(sb.toString());
            }
        }
    }

    void injectEvent() {
        if (AndroidInstantRuntime.support($ipChange, "129092")) {
            $ipChange.ipc$dispatch("129092", new Object[]{this});
            return;
        }
        // Runs only if the page has already defined WebViewJavascriptBridge.
        jsBridge.evaluateJs(
                "javascript:if(window.WebViewJavascriptBridge){WebViewJavascriptBridge.injectEvent();}");
    }

    @Override
    public final Object put(String key, Object value) {
        if (AndroidInstantRuntime.support($ipChange, "129100")) {
            return (Object) $ipChange.ipc$dispatch("129100", new Object[]{this, key, value});
        }
        // Null values are stored without scanning, so they expose no methods.
        if (value != null) {
            Class<?> cls = value.getClass();
            methods.remove(cls);

            Map<String, Method> methodMap = new HashMap<String, Method>();
            // Only methods declared on the class itself are scanned, not inherited ones; overloads
            // share a name and only one of them is kept.
            for (Method method : cls.getDeclaredMethods()) {
                JsBridgeMethod jsBridgeMethod = method.getAnnotation(JsBridgeMethod.class);
                if (jsBridgeMethod != null) {
                    // Lets non-public annotated methods be invoked reflectively later.
                    method.setAccessible(true);
                    methodMap.put(method.getName(), method);
                }
            }
            methods.put(cls, methodMap);
        }
        return super.put(key, value);
    }

    @NonNull
    private Collection<Method> getExposedMethods(String key) {
        if (AndroidInstantRuntime.support($ipChange, "129075")) {
            return (Collection<Method>) $ipChange.ipc$dispatch("129075", new Object[]{this, key});
        }
        Object object = this.get(key);
        if (object == null) {
            return Collections.emptyList();
        }
        Map<String, Method> methods = this.methods.get(object.getClass());
        if (methods == null) {
            return Collections.emptyList();
        }
        return methods.values();
    }

    /**
     * Returns false when the message, object, method cache or method name is missing or the
     * invocation throws; a non-null return value is sent back under the message's callback id.
     */
    @Nullable
    public boolean call(CallNativeMethod callNativeMethod) {
        if (AndroidInstantRuntime.support($ipChange, "129052")) {
            return ((Boolean) $ipChange.ipc$dispatch("129052", new Object[]{this, callNativeMethod}))
                    .booleanValue();
        }
        JsLog.logDebug("call callNativeMethod: " + callNativeMethod);
        if (callNativeMethod == null) {
            return false;
        }
        Object object = this.get(callNativeMethod.getObj());
        if (object == null) {
            return false;
        }
        Map<String, Method> methods = this.methods.get(object.getClass());
        if (methods == null) {
            return false;
        }
        Method method = methods.get(callNativeMethod.getMethod());
        if (method == null) {
            return false;
        }
        try {
            Object[] args = buildArguments(method.getParameterTypes(), callNativeMethod);
            // Void methods return null and send nothing here; methods that take a ResultCallback
            // reply through it themselves.
            Object r = method.invoke(object, args);
            if (r != null) {
                ResultCallback resultCallback = createCallback(callNativeMethod.getCallbackId());
                resultCallback.onResult(r);
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    @Nullable
    private Object[] buildArguments(@NonNull Class<?>[] parameterTypes, CallNativeMethod callNativeMethod) {
        if (AndroidInstantRuntime.support($ipChange, "129067")) {
            return (Object[]) $ipChange.ipc$dispatch("129067", new Object[]{this, parameterTypes,
                    callNativeMethod});
        }
        if (parameterTypes.length == 0) {
            return null;
        }
        String data = callNativeMethod.getData();
        String callbackId = callNativeMethod.getCallbackId();
        if (parameterTypes.length == 1) {
            Class<?> first = parameterTypes[0];
            // A single parameter of type ResultCallback or any of its supertypes, including
            // Object, receives the callback instead of the parsed data.
            if (first.isAssignableFrom(ResultCallback.class)) {
                return new Object[]{createCallback(callbackId)};
            }
            return new Object[]{JsBridge2.GSON.fromJson(data, parameterTypes[0])};
        } else {
            // The first parameter is parsed from the JSON data and the second gets the callback;
            // only two arguments are built, so a method with more parameters fails in invoke and
            // call returns false.
            return new Object[]{JsBridge2.GSON.fromJson(data, parameterTypes[0]),
                    createCallback(callbackId)};
        }
    }

    @NonNull
    private ResultCallback<Object> createCallback(final String responseId) {
        if (AndroidInstantRuntime.support($ipChange, "129045")) {
            return (ResultCallback<Object>) $ipChange.ipc$dispatch("129045", new Object[]{this,
                    responseId});
        }
        // Each call to onResult sends a separate NativeResponse tagged with the same response id.
        return new ResultCallback<Object>() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(-590577819);
                ReportUtil.addClassCallTime(-450618254);
            }

            @Override
            public void onResult(Object data) {
                if (AndroidInstantRuntime.support($ipChange, "129115")) {
                    $ipChange.ipc$dispatch("129115", new Object[]{this, data});
                    return;
                }
                NativeResponse response = new NativeResponse();
                response.setResponseId(responseId);
                response.setData(data);
                response.handle(jsBridge);
            }
        };
    }
}
