/*
 * Routes Dart calls on the eleme.common channel to native handlers kept in a static map by name.
 * Handlers are added through registerHandler and removed through unregisterHandler.
 * onDartCallNative reads serviceName and params from the call, finds the handler for that name and
 * gives it a callback. The callback turns the handler's result into a JSON string for
 * result.success, or reports its failure through result.error.
 */
package me.ele.flutter.services;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorlaro.flutter.flutterpage.module.PluginService;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.HashMap;
import java.util.Map;

import me.ele.flutter.utils.MethodCallArgs;
import me.ele.log.LogUtil2;

public class CommonService extends PluginService {
    /**
     * Shared by every method here: when AndroidInstantRuntime.support accepts it for a method's
     * id, the method hands its arguments to ipc$dispatch and returns without running its own body.
     */
    private transient static IpChange $ipChange;


    public static final String CHANNEL_NAME = "eleme.common";
    /**
     * Static, so one registry is shared by all CommonService instances; its keys are the
     * serviceName strings Dart sends.
     */
    private static final Map<String, ServiceHandler> handlers = new HashMap<>();

    static void registerHandler(String key, ServiceHandler handler) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "28418")) {
            ipChange.ipc$dispatch("28418", new Object[]{key, handler});
            return;
        }
        if (TextUtils.isEmpty(key)) {
            LogUtil2.logError2("flutter", "CommonService", "register key can't not be null", null);
            return;
        }
        // The first handler for a key stays in place and a second registration is only logged, so
        // replacing a handler needs unregisterHandler first.
        if (handlers.containsKey(key)) {
            LogUtil2.logError2("flutter", "CommonService", String.format("duplicate key: %s register", key), null);
            return;
        }
        handlers.put(key, handler);
    }

    static void unregisterHandler(String key) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "28423")) {
            ipChange.ipc$dispatch("28423", new Object[]{key});
            return;
        }
        if (TextUtils.isEmpty(key)) {
            return;
        }
        handlers.remove(key);
    }


    public CommonService(MethodChannel channel) {
        super(channel);
    }

    @Override
    public void onDartCallNative(@NonNull MethodCall call, @NonNull final MethodChannel.Result result) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "28403")) {
            ipChange.ipc$dispatch("28403", new Object[]{this, call, result});
            return;
        }
        // An empty name, an unknown name or a missing params map each end the call here, before
        // any handler runs.
        final String serviceName = MethodCallArgs.getStringOrDefault(call, "serviceName", (String) null);
        if (TextUtils.isEmpty(serviceName)) {
            return;
        }
        ServiceHandler handler = handlers.get(serviceName);
        if (handler == null) {
            return;
        }
        final Map<String, Object> params = MethodCallArgs.getObjectMapOrDefault(call, "params", null);
        if (params == null) {
            return;
        }
        handler.invoke(serviceName, params, new ResultCallback() {


            @Override
            public void onSuccess(Object o) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "28442")) {
                    ipChange.ipc$dispatch("28442", new Object[]{this, o});
                    return;
                }
                // A JSONObject is written as it is; anything else is first converted by fastjson,
                // so a Map such as {a=1} reaches Dart as the string {"a":1}.
                if (o instanceof JSONObject) {
                    String jsonObjectString = ((JSONObject) o).toJSONString();
                    result.success(jsonObjectString);
                } else {
                    String jsonObjectString = JSONObject.toJSON(o).toString();
                    result.success(jsonObjectString);
                }
            }

            @Override
            public void onError(Throwable throwable) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "28432")) {
                    ipChange.ipc$dispatch("28432", new Object[]{this, throwable});
                    return;
                }
                // The service name becomes the error code, so Dart can tell which service failed;
                // the throwable goes in the details slot.
                result.error(serviceName, "call native error:", throwable);
            }
        });

    }
}
