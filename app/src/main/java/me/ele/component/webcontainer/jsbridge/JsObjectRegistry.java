/*
 * Maps bridge object names to native objects and, for each object's class, caches the methods
 * marked with JsBridgeMethod so JavaScript calls can be dispatched by name. put fills the method
 * cache. call looks up the object and method named in a CallNativeMethod, builds the arguments
 * from its data string and callback context, invokes the method, and sends any non-null return
 * value back as a success response. An object must be registered with put before call can reach
 * it.
 */
package me.ele.component.webcontainer.jsbridge;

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

import me.ele.jsbridge.JsBridgeMethod;
import me.ele.jsbridge.JsLogger;
import me.ele.jsbridge.ResponseCallback;
import me.ele.jsbridge.WebViewBridge;

import p.r.o.x.y.PrivacyApi;

public class JsObjectRegistry extends HashMap<String, Object> {
    /**
     * Keyed by class, so objects of one class share a single method map, and putting any instance
     * of that class rebuilds it.
     */
    private final Map<Class<?>, Map<String, Method>> methods = new HashMap<>();
    /**
     * Read once when the registry is created. With the default "1", String-typed parameters get
     * the raw JSON text instead of a Gson parse.
     */
    public boolean sNewFeature = "1".equals(OrangeConfig.getInstance().getConfig
        ("WindVane", "bridgeinterface_new_feature", "1"));

    @Override
    public final Object put(String key, Object value) {
        if (value != null) {
            final Class<?> aClass = value.getClass();
            methods.remove(aClass);
            final Map<String, Method> methodMap = new HashMap<>();
            // collect the annotated bridge methods of the registered object
            for (Method method : aClass.getDeclaredMethods()) {
                final JsBridgeMethod annotation = (JsBridgeMethod) method.getAnnotation(JsBridgeMethod
                    .class);
                if (annotation != null) {
                    // Lets private annotated methods be invoked later by reflection.
                    method.setAccessible(true);
                    methodMap.put(method.getName(), method);
                }
            }
            methods.put(aClass, methodMap);
        }
        // A null value is stored without a method scan, so a call that targets it fails at the
        // method-map lookup.
        return super.put(key, value);
    }

    /**
     * Serialized as {"ret": status, "responseData": data}, the success payload sent to the page.
     */
    public class BridgeResponse2 {
        @SerializedName("ret")
        private String status;
        @SerializedName("responseData")
        private Object data;

        BridgeResponse2() {
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public Object getData() {
            return data;
        }

        public void setData(Object data) {
            this.data = data;
        }
    }

    @NonNull
    private Collection<Method> findMethods(final String key) {
        final Object get = this.get(key);
        if (get == null) {
            return Collections.emptyList();
        }
        final Map<String, Method> methodMap = methods.get(get.getClass());
        if (methodMap == null) {
            return Collections.emptyList();
        }
        return methodMap.values();
    }

    /**
     * Returns false for a null request, an unknown object name, a class with no cached map, an
     * unknown method name, or any exception during invocation. Otherwise it returns true, even
     * when nothing is sent back.
     */
    @Nullable
    public boolean call(final CallNativeMethod callNativeMethod) {
        JsLogger.info("call callNativeMethod: " + callNativeMethod);
        if (callNativeMethod == null) {
            return false;
        }
        final Object target = this.get(callNativeMethod.getObj());
        if (target == null) {
            return false;
        }

        final Map<String, Method> methodMap = methods.get(target.getClass());
        if (methodMap == null) {
            return false;
        }
        final Method method = methodMap.get(callNativeMethod.getMethod());
        if (method == null) {
            return false;
        }
        try {
            final Object invoke = PrivacyApi.invoke(method, target, buildArguments(method.getParameterTypes(), callNativeMethod));
            // A null return sends nothing here; the method may still answer through a
            // ResponseCallback argument.
            if (invoke != null) {
                final ResponseCallback<Object> callback = createCallback(callNativeMethod.getCallbackContext());
                callback.onResult(invoke);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    @Nullable
    private Object[] buildArguments(@NonNull final Class<?>[] parameterTypes, final CallNativeMethod callNativeMethod) {
        // Reflection accepts a null argument array for a method with no parameters.
        if (parameterTypes.length == 0) {
            return null;
        }
        final String json = callNativeMethod.getData();
        final WVCallBackContext callbackContext = callNativeMethod.getCallbackContext();
        if (parameterTypes.length == 1) {
            // True for ResponseCallback and its supertypes such as Object, so a single Object
            // parameter receives the callback, not the data.
            if (parameterTypes[0].isAssignableFrom(ResponseCallback.class)) {
                return new Object[]{createCallback(callbackContext)};
            } else {
                return new Object[]{parseArgument(parameterTypes[0], json)};
            }
        } else {
            // The parsed data goes first and a callback second. A method with more than two
            // parameters receives only two arguments, so invoke throws and call returns false.
            return new Object[]{parseArgument(parameterTypes[0], json), createCallback(callNativeMethod.getCallbackContext())};
        }
    }

    private Object parseArgument(Class<?> type, String json) {
        // String, Object and other supertypes of String pass this check. With the flag on, a Map
        // parameter still goes to Gson, so data {"k":1} becomes a map.
        if (sNewFeature && type.isAssignableFrom(String.class)) {
            return json;
        } else {
            return WebViewBridge.GSON.fromJson(json, type);
        }
    }


    @NonNull
    private ResponseCallback<Object> createCallback(final WVCallBackContext jsCallback) {
        return new ResponseCallback<Object>() {
            @Override
            public void onResult(Object result) {
                final BridgeResponse2 bridgeResponse = new BridgeResponse2();
                bridgeResponse.setStatus("HY_SUCCESS");
                bridgeResponse.setData(result);
                // For a result "ok" the page receives {"ret":"HY_SUCCESS","responseData":"ok"}.
                jsCallback.success(new Gson().toJson(bridgeResponse));
            }
        };
    }
}
