/*
 * Holds the native objects exposed to a web view's JavaScript bridge, keyed by the name scripts
 * use, and routes calls from JavaScript to their annotated methods. put scans the value's class
 * for methods marked JsBridgeMethod and caches them per class. inject then sends one script per
 * key listing those method names, and call looks up the object and method named in a
 * CallNativeMethod, builds arguments from its JSON data and callback id, and invokes it. Results
 * go back through a ResponseCallback that wraps them in a NativeResponse tagged with the callback
 * id. inject lists only methods already cached by put, so objects must be put before injecting.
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

public class JsBridgeMethodMap extends HashMap<String, Object> {

    private static transient IpChange $ipChange;

    private final WebViewBridge jsBridge;
    /**
     * Keyed by class rather than by name, so two keys holding objects of one class share an entry;
     * method names are map keys, so of several annotated overloads only one is kept.
     */
    private final Map<Class<?>, Map<String, Method>> methods = new HashMap<>();

    JsBridgeMethodMap(WebViewBridge jsBridge) {
        this.jsBridge = jsBridge;
    }

    /**
     * For a key "nav" whose object has annotated open and close, sends
     * javascript:if(window.WebViewJavascriptBridge){WebViewJavascriptBridge.inject("nav",
     * ["open","close"]);}, with name order following map iteration.
     */
    void inject() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "143016")) {
            change.ipc$dispatch("143016", new Object[]{this});
            return;
        }
        Set<String> keys = keySet();
        if (keys.isEmpty()) {
            return;
        }

        for (String key : keys) {
            Collection<Method> methods = findMethods(key);
            StringBuilder s = null;
            for (Method method : methods) {
                // Built lazily so a key with no annotated methods sends no script at all.
                if (s == null) {
                    s = new StringBuilder("javascript:if(window.WebViewJavascriptBridge){WebViewJavascriptBridge.inject(\"").append(key).append("\", [");
                }
                String name = method.getName();
                s.append("\"").append(name).append("\",");
            }
            if (s != null) {
                // Drops the trailing comma left by the loop before closing the array.
                s.deleteCharAt(s.length() - 1);
                s.append("]);}");
                JsLogger.info("inject: " + s.toString());
                jsBridge.evaluateJavascript(s.toString());
            }
        }
    }

    void injectEvent() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "143041")) {
            change.ipc$dispatch("143041", new Object[]{this});
            return;
        }
        jsBridge.evaluateJavascript("javascript:if(window.WebViewJavascriptBridge){WebViewJavascriptBridge.injectEvent();}");
    }

    @Override
    public final Object put(String key, Object value) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "143049")) {
            return change.ipc$dispatch("143049", new Object[]{this, key, value});
        }
        if (value != null) {
            Class<?> clazz = value.getClass();
            // The old entry for this class is dropped and rebuilt; getDeclaredMethods sees only
            // methods declared on the class itself, not inherited ones.
            methods.remove(clazz);
            Map<String, Method> map = new HashMap<>();
            for (Method method : clazz.getDeclaredMethods()) {
                JsBridgeMethod annotation = method.getAnnotation(JsBridgeMethod.class);
                if (annotation != null) {
                    // Lets private annotated methods be invoked later through reflection.
                    method.setAccessible(true);
                    map.put(method.getName(), method);
                }
            }
            methods.put(clazz, map);
        }
        // A null value is still stored but gets no cache entry, so findMethods and call treat that
        // key as having no methods.
        return super.put(key, value);
    }

    @NonNull
    private Collection<Method> findMethods(String obj) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "142981")) {
            return (Collection) change.ipc$dispatch("142981", new Object[]{this, obj});
        }
        Object o = get(obj);
        if (o == null) {
            return Collections.emptyList();
        }
        Map<String, Method> map = methods.get(o.getClass());
        if (map == null) {
            return Collections.emptyList();
        }
        return map.values();
    }

    @Nullable
    public boolean call(CallNativeMethod message) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "142941")) {
            return ((Boolean) change.ipc$dispatch("142941", new Object[]{this, message})).booleanValue();
        }
        JsLogger.info("call callNativeMethod: " + message);
        // Each missing piece (message, object, cached class or method) returns false without
        // invoking anything.
        if (message == null) return false;

        Object obj = get(message.getObj());

        if (obj == null) return false;
        Map<String, Method> map = methods.get(obj.getClass());
        if (map == null) return false;

        Method method = map.get(message.getMethod());
        if (method == null) return false;

        try {
            Object result = PrivacyApi.invoke(method, obj, buildArguments(method.getParameterTypes(), message));
            // A null result, including from a void method, sends no reply here; the method may
            // still answer through a callback argument.
            if (result != null) {
                createCallback(message.getCallbackId()).onResult(result);
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    @Nullable
    private Object[] buildArguments(@NonNull Class<?>[] paramTypes, CallNativeMethod message) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "142961")) {
            return (Object[]) change.ipc$dispatch("142961", new Object[]{this, paramTypes, message});
        }
        // Zero parameters yields null rather than an empty array.
        int length = paramTypes.length;
        if (length == 0) {
            return null;
        }
        String data = message.getData();
        String callbackId = message.getCallbackId();
        if (length == 1) {
            // isAssignableFrom is true when the parameter is ResponseCallback or a supertype of
            // it, so a lone Object parameter also receives the callback instead of parsed data.
            if (paramTypes[0].isAssignableFrom(ResponseCallback.class)) {
                return new Object[]{createCallback(callbackId)};
            } else {
                Object arg0 = WebViewBridge.GSON.fromJson(data, paramTypes[0]);
                return new Object[]{arg0};
            }
        } else {
            // With two or more parameters, the first receives the data parsed to its type and the
            // second receives the callback.
            Object arg0 = WebViewBridge.GSON.fromJson(data, paramTypes[0]);
            Object arg1 = createCallback(callbackId);
            return new Object[]{arg0, arg1};
        }
    }

    @NonNull
    private ResponseCallback<Object> createCallback(String callbackId) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "142928")) {
            return (ResponseCallback) change.ipc$dispatch("142928", new Object[]{this, callbackId});
        }
        // A fresh callback per call; onResult sends the captured callback id with the data through
        // the same bridge so the script can match the reply.
        return new ResponseCallback<Object>() {
            private static transient IpChange $ipChange;

            @Override
            public void onResult(Object data) {
                IpChange change = $ipChange;
                if (!AndroidInstantRuntime.support(change, "142886")) {
                    NativeResponse response = new NativeResponse();
                    response.setResponseId(callbackId);
                    response.setData(data);
                    response.handle(JsBridgeMethodMap.this.jsBridge);
                    return;
                }
                change.ipc$dispatch("142886", new Object[]{this, data});
            }
        };
    }
}
