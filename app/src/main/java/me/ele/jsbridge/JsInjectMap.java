/*
 * Exposes named Java objects to page script through a WebView bridge. Storing an object with put
 * scans its class for JsMethod-annotated methods and caches them by name. inject then tells the
 * page, for each stored name, which method names it may call. When the page asks to run one, call
 * looks up the object, its class cache and the method. It then builds arguments from the message's
 * JSON data and callback id, invokes the method, and sends any non-null return back as a
 * NativeResponse tagged with that callback id. Only put fills the per-class method cache.
 */
package me.ele.jsbridge;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.lang.reflect.Method;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import me.ele.jsbridge.message.CallNativeMethod;
import me.ele.jsbridge.message.NativeResponse;
import p.r.o.x.y.PrivacyApi;

public class JsInjectMap extends HashMap<String, Object> {
    private static transient IpChange $ipChange;
    private final WebViewBridge jsBridge;
    /**
     * Cache of annotated methods per class, keyed by method name; objects of the same class share
     * one entry, which each put of that class rebuilds.
     */
    private final Map<Class<?>, Map<String, Method>> methods;

    JsInjectMap(WebViewBridge jsBridge) {
        methods = new HashMap<>();
        this.jsBridge = jsBridge;
    }

    void inject() {
        IpChange change = $ipChange;
        // When the runtime reports a handler for this method's id, the call is passed to it and
        // the body below is skipped; the same guard opens every method here.
        if (AndroidInstantRuntime.support(change, "177759")) {
            change.ipc$dispatch("177759", new Object[]{this});
            return;
        }
        Set<String> obj = keySet();
        if (obj.isEmpty()) {
            return;
        }
        // Builds one script per stored name, in map iteration order; e.g. name ui with methods
        // toast and close yields
        // javascript:if(window.WebViewJavascriptBridge){WebViewJavascriptBridge.inject("ui",
        // ["toast","close"]);}.
        for (String o : obj) {
            Collection<Method> result = collectMethods(o);
            StringBuilder sb = null;
            for (Method method : result) {
                // The builder is created lazily, so a name with no annotated methods produces no
                // script at all.
                if (sb == null) {
                    sb = new StringBuilder("javascript:");
                    sb.append("if(window.WebViewJavascriptBridge){");
                    sb.append("WebViewJavascriptBridge.inject(\"").append(o).append("\", [");
                }
                String name = method.getName();
                sb.append("\"").append(name).append("\",");
            }
            if (sb != null) {
                // Drops the trailing comma left after the last method name.
                sb.deleteCharAt(sb.length() - 1);
                sb.append("]);}");
                JsLog.logDebug("inject: " + sb.toString());
                jsBridge.evaluateJs(sb.toString());
            }
        }
    }

    void injectEvent(){
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "177761")) {
            change.ipc$dispatch("177761", new Object[]{this});
            return;
        }
        // Like inject, this does nothing unless the page already defines WebViewJavascriptBridge.
        jsBridge.evaluateJs("javascript:if(window.WebViewJavascriptBridge){WebViewJavascriptBridge.injectEvent();}");
    }

    @Override
    public final Object put(String key, Object value) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "177762")) {
            return (Object) change.ipc$dispatch("177762", new Object[]{this, key, value});
        }
        if (value != null) {
            final Class<?> clazz = value.getClass();
            // The old entry is dropped and rebuilt from scratch; a null value skips the scan and
            // is stored with no methods.
            methods.remove(clazz);
            Map<String, Method> methodMap = new HashMap<>();
            // getDeclaredMethods covers only methods declared on the class itself, not inherited
            // ones; annotated methods sharing a name overwrite each other, so the last one seen
            // wins.
            final Method[] ms = clazz.getDeclaredMethods();
            for (Method method : ms) {
                JsMethod jsMethod = (JsMethod) method.getAnnotation(JsMethod.class);
                if (jsMethod == null) {
                    continue;
                }
                // Lets non-public annotated methods be invoked through reflection.
                method.setAccessible(true);
                methodMap.put(method.getName(), method);
            }
            methods.put(clazz, methodMap);
        }
        return super.put(key, value);
    }

    @NonNull
    private Collection<Method> collectMethods(String objName) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "177758")) {
            return (Collection) change.ipc$dispatch("177758", new Object[]{this, objName});
        }
        final Object obj = get(objName);
        if (obj == null) {
            return Collections.emptyList();
        }
        // Looks up by the stored object's runtime class, the same key put used when caching.
        Map<String, Method> map = methods.get(obj.getClass());
        if (map == null) {
            return Collections.emptyList();
        }
        return map.values();
    }

    @Nullable
    public boolean call(CallNativeMethod callNativeMethod) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "177749")) {
            return (Boolean) change.ipc$dispatch("177749", new Object[]{this, callNativeMethod});
        }
        JsLog.logDebug("call callNativeMethod: " + callNativeMethod);
        // Each miss below returns false: a null message, an unknown object name, a class with no
        // cache, or a method name that is not annotated.
        if (callNativeMethod == null) {
            return false;
        }
        Object obj = get(callNativeMethod.getObj());
        if (obj == null) {
            return false;
        }

        Map<String, Method> map = methods.get(obj.getClass());
        if (map == null) {
            return false;
        }
        Method method = map.get(callNativeMethod.getMethod());
        if (method == null) {
            return false;
        }

        try {
            Object result = PrivacyApi.invoke(method, obj, buildArgs(method.getParameterTypes(), callNativeMethod));
            // We only support one return value, if you want to return two more, use callback instead
            if (result != null) {
                // A void method or a null result sends nothing; methods that take a callback reply
                // through it instead.
                createCallback(callNativeMethod.getCallbackId()).onResult(result);
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    @Nullable
    private Object[] buildArgs(@NonNull Class<?>[] paramsTypes, CallNativeMethod callNativeMethod) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "177754")) {
            return (Object[]) change.ipc$dispatch("177754", new Object[]{this, paramsTypes, callNativeMethod});
        }
        if (paramsTypes.length == 0) {
            return null;
        }

        String data = callNativeMethod.getData();
        String callbackId = callNativeMethod.getCallbackId();
        if (paramsTypes.length == 1) {
            // isAssignableFrom is true when the parameter type is ResponseCallback or one of its
            // supertypes, so a sole Object parameter receives the callback rather than the parsed
            // data.
            if (paramsTypes[0].isAssignableFrom(ResponseCallback.class)) {
                return new Object[]{createCallback(callbackId)};
            } else {
                return new Object[]{WebViewBridge.GSON.fromJson(data, paramsTypes[0])};
            }
        }
        // if method has two params, the first must be message params
        // and the second one must be response callback function
        return new Object[]{WebViewBridge.GSON.fromJson(data, paramsTypes[0]), createCallback(callbackId)};
    }

    @NonNull
    private ResponseCallback<Object> createCallback(final String callbackId) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "177747")) {
            return (ResponseCallback) change.ipc$dispatch("177747", new Object[]{this, callbackId});
        }

        // The callback captures the id and the bridge; each onResult call sends a separate
        // response carrying the same id.
        return new ResponseCallback<Object>() {
            private static transient IpChange $ipChange;

            @Override
            public void onResult(Object object) {
                IpChange innerChange = $ipChange;
                if (AndroidInstantRuntime.support(innerChange, "177673")) {
                    innerChange.ipc$dispatch("177673", new Object[]{this, object});
                    return;
                }
                NativeResponse response = new NativeResponse();
                response.setResponseId(callbackId);
                response.setData(object);
                response.dispatch(jsBridge);
            }
        };
    }
}
