/*
 * Holds named bridge objects and invokes their JsBridgeMethod-annotated methods for calls coming
 * from a WindVane web page. Storing an object with put scans its class once and caches its
 * annotated methods by name; call then finds the object by name and the method by name in that
 * cache. buildArgs turns the call's data string into the first argument and a ResultCallback into
 * the callback argument. Any non-null return value, or any value passed to the callback, is
 * wrapped in a JsResponse and sent through the call's WVCallBackContext.
 */
package me.ele.component.webcontainer.bridge;

import android.taobao.windvane.jsbridge.WVCallBackContext;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.taobao.orange.OrangeConfig;

import java.lang.reflect.Method;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import me.ele.jsbridge.WebViewBridge;
import me.ele.jsbridge.JsBridgeMethod;
import me.ele.jsbridge.JsLog;
import me.ele.jsbridge.ResultCallback;

/**
 * Registers bridge objects by name and dispatches calls to their
 * {@link JsBridgeMethod}-annotated methods.
 */
public class NativeMethodMap extends HashMap<String, Object> {
    /**
     * Caches, per runtime class, the annotated methods that class itself declares, keyed by method
     * name; inherited methods are not included.
     */
    private final Map<Class<?>, Map<String, Method>> methods = new HashMap<>();
    /**
     * Read once per instance, with a default of "1"; when true, String-compatible parameters
     * receive the raw data string instead of a Gson parse.
     */
    public boolean sNewFeature = "1".equals(OrangeConfig.getInstance().getConfig("WindVane", "bridgeinterface_new_feature", "1"));

    @Override
    public final Object put(String key, Object value) {
        if (value != null) {
            Class type = value.getClass();
            //remove cache if needed

            methods.remove(type);
            Map<String, Method> methodsMap = new HashMap<>();
            for (Method method : type.getDeclaredMethods()) {
                JsBridgeMethod bridgeMethod = method.getAnnotation(JsBridgeMethod.class);
                if (bridgeMethod != null) {
                    method.setAccessible(true);
                    // Keyed by name alone, so if two annotated methods share a name, only one of
                    // them is kept.
                    methodsMap.put(method.getName(), method);
                }
            }
            methods.put(type, methodsMap);
        }

        return super.put(key, value);
    }

    @NonNull
    private Collection<Method> findMethods(String key) {
        // Returns a view of the cached methods, or an empty list when the name is unbound or its
        // class has no cache entry.
        Object object = get(key);
        if (object == null) {
            return Collections.emptyList();
        }
        Map<String, Method> methodMap = methods.get(object.getClass());
        if (methodMap == null) {
            return Collections.emptyList();
        }

        return methodMap.values();
    }

    @Nullable
    public boolean call(CallNativeMethod nativeMethod) {

        JsLog.logDebug("call callNativeMethod: " + nativeMethod);
        if (nativeMethod == null) {
            return false;
        }
        // A null object, an unknown name or an unknown method makes the call return false.
        Object obj = get(nativeMethod.getObj());
        if (obj == null) {
            return false;
        }
        Map<String, Method> methodsMap = methods.get(obj.getClass());
        if (methodsMap == null) {
            return false;
        }
        Method method = methodsMap.get(nativeMethod.getMethodName());

        if (method == null) {
            return false;
        }

        try {
            // Void methods return null, so they reply only through a callback parameter.
            Object callbackData = method.invoke(obj, buildArgs(method.getParameterTypes(), nativeMethod));
            if (callbackData != null) {
                ResultCallback callback = createCallback(nativeMethod.getCallbackContext());
                callback.onResult(callbackData);
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    @Nullable
    private Object[] buildArgs(@NonNull Class<?>[] types, CallNativeMethod message) {
        if (types.length == 0) {
            // A null argument array is accepted by Method.invoke for a method with no parameters.
            return null;
        } else {
            String argDataJson = message.getData();
            WVCallBackContext context = message.getCallbackContext();
            if (types.length == 1) {
                // This is also true for an Object parameter, which therefore gets a callback
                // instead of data.
                if (types[0].isAssignableFrom(ResultCallback.class)) {
                    return new Object[]{this.createCallback(context)};
                } else {
                    return new Object[]{this.convertArg(types[0], argDataJson)};
                }
            } else {
                // With two or more parameters, the first gets the data and the second the
                // callback; more than two fail in invoke.
                return new Object[]{this.convertArg(types[0], argDataJson), this.createCallback(message.getCallbackContext())};
            }
        }
    }

    private Object convertArg(Class<?> type, String argStr) {
        if (sNewFeature && type.isAssignableFrom(String.class)) {
            return argStr;
        }
        // With no String shortcut, the data is parsed as JSON; for example, "5" with an Integer
        // parameter gives 5.
        return WebViewBridge.GSON.fromJson(argStr, type);
    }

    @NonNull
    private ResultCallback<Object> createCallback(WVCallBackContext context) {
        return new ResultCallback<Object>() {
            @Override
            public void onResult(Object result) {
                // The reply is serialized as {"ret":"HY_SUCCESS","responseData":result}.
                JsResponse jsResponse = new JsResponse();
                jsResponse.setRet("HY_SUCCESS");
                jsResponse.setResponseData(result);
                String json = new Gson().toJson(jsResponse);
                context.success(json);
            }
        };
    }

    public class JsResponse {
        @SerializedName("ret")
        private String ret;
        @SerializedName("responseData")
        private Object responseData;

        JsResponse() {
        }

        public String getRet() {
            return ret;
        }

        public void setRet(String ret) {
            this.ret = ret;
        }

        public Object getResponseData() {
            return responseData;
        }

        public void setResponseData(Object responseData) {
            this.responseData = responseData;
        }
    }

}
