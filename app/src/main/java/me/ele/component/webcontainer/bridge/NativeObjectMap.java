/*
 * Maps names to host objects and, on each put, scans the value's class for @JsMethod methods,
 * caching them by method name per class. call() resolves the message's object name and then its
 * method name through these two maps, builds arguments from the JSON data and callback context,
 * invokes the method, and sends any non-null return value back as a JSON success reply. A missing
 * object, class table or method, or an exception during the call, gives false.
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

import me.ele.jsbridge.JsLog;
import me.ele.jsbridge.JsMethod;
import me.ele.jsbridge.ResponseCallback;
import me.ele.jsbridge.WebViewBridge;
import p.r.o.x.y.PrivacyApi;

public class NativeObjectMap extends HashMap<String, Object> {

    /**
     * Keyed by runtime class, so two registered objects of one class share a table, and each put
     * of that class rebuilds it.
     */
    private final Map<Class<?>, Map<String, Method>> methods = new HashMap<>();
    /**
     * Read once per map; the config default is "1", so the flag is on unless configuration says
     * otherwise.
     */
    public boolean sNewFeature = "1".equals(OrangeConfig.getInstance().getConfig("WindVane", "bridgeinterface_new_feature", "1"));

    @Override
    public final Object put(String key, Object value) {

        // A null value is stored without a scan; call() then finds no object and returns false.
        if (value != null) {
            Class<?> clazz = value.getClass();
            methods.remove(clazz);

            Map<String, Method> map = new HashMap<>();
            // getDeclaredMethods lists only methods this class declares itself, so inherited
            // @JsMethod methods are not exposed.
            Method[] methodArray = clazz.getDeclaredMethods();

            for (Method method : methodArray) {
                final JsMethod jsMethod = method.getAnnotation(JsMethod.class);
                if (jsMethod != null) {
                    // This lets private annotated methods be invoked later.
                    method.setAccessible(true);
                    // Keyed by simple name, so same-named overloads overwrite one another and only
                    // one survives; getDeclaredMethods gives no order guarantee.
                    map.put(method.getName(), method);
                }
            }
            methods.put(clazz, map);
        }

        // Replacing a key's value leaves the old value's class table in the cache.
        return super.put(key, value);
    }

    @NonNull
    private Collection<Method> findMethods(String name) {
        Object object = get(name);
        if (object == null) {
            return Collections.emptyList();
        }
        Map<String, Method> map = methods.get(object.getClass());
        if (map == null) {
            return Collections.emptyList();
        }
        return map.values();
    }

    @Nullable
    public boolean call(NativeCallMessage message) {
        JsLog.logDebug("call callNativeMethod: " + message);
        if (message == null) {
            return false;
        }
        Object object = get(message.getObj());
        if (object == null) {
            return false;
        }
        Map<String, Method> map = methods.get(object.getClass());
        if (map == null) {
            return false;
        }
        Method method = map.get(message.getMethod());
        if (method == null) {
            return false;
        }
        try {
            Object result = PrivacyApi.invoke(method, object, buildArguments(method.getParameterTypes(), message));
            // A void method, or one returning null, sends no reply here; it can still answer
            // through a ResponseCallback parameter.
            if (result != null) {
                createCallback(message.getCallbackContext()).onResult(result);
            }
            // True means the method ran, whether or not a reply was sent.
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Nullable
    private Object[] buildArguments(@NonNull Class<?>[] paramTypes, NativeCallMessage message) {
        // Traces: no parameters gives null; one ResponseCallback parameter gives a callback; one
        // Foo gives Foo parsed from data; (Foo, X) gives Foo plus a callback. Only two slots are
        // filled, so a method with three parameters fails at invoke and call() returns false.
        if (paramTypes.length == 0) {
            // 没有参数
            return null;
        }
        String json = message.getData();
        WVCallBackContext context = message.getCallbackContext();
        if(paramTypes.length == 1) {
            // This also matches a lone Object parameter, which then gets the callback, not the
            // data.
            if(paramTypes[0].isAssignableFrom(ResponseCallback.class)){
                return new Object[] {createCallback(context)};
            }
            return new Object[]{
                convertArgument(paramTypes[0], json)
            };
        }
        // With two parameters the second always receives a callback, whatever its declared type.
        return new Object[]{
            convertArgument(paramTypes[0], json),
            createCallback(message.getCallbackContext())
        };
    }

    private Object convertArgument(Class<?> paramsType, String json) {
        // isAssignableFrom also matches Object and CharSequence parameters, which then get the raw
        // text when the flag is on.
        if(sNewFeature && paramsType.isAssignableFrom(String.class)){
            return json;
        }
        // Otherwise Gson parses the data text as JSON into the parameter type.
        return WebViewBridge.GSON.fromJson(json, paramsType);

    }

    @NonNull
    private ResponseCallback<Object> createCallback(WVCallBackContext context) {
        return new ResponseCallback<Object>() {
            @Override
            public void onResult(Object obj) {
                // The reply body is {"ret":"HY_SUCCESS","responseData":<result>}, serialized by a
                // new Gson each time.
                Response2 response2 = new Response2();
                response2.setRet("HY_SUCCESS");
                response2.setResponseData(obj);
                context.success(new Gson().toJson(response2));
            }
        };
    }

    /**
     * Reply envelope; its JSON field names come from the SerializedName annotations.
     */
    public class Response2 {

        @SerializedName("ret")
        private String ret;

        @SerializedName("responseData")
        private Object responseData;

        Response2() {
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
