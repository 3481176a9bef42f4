/*
 * Receives result strings from JS and routes them. A parsed object with an eventId goes to the
 * callback stored under that id in a static map shared by all module instances. Anything else goes
 * to MsgDispatcher under its eventName, or runLogicMethod when the name is empty or the string
 * does not parse. Map entries stay until unregisterCallback removes them.
 */
package me.ele.wmdynamic.jsmodule;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.taobao.android.weex_framework.MUSDKInstance;
import com.taobao.android.weex_framework.module.MUSModule;
import com.taobao.android.weex_framework.ui.MUSMethod;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import me.ele.wm.utils.ApiMonitorLogger;
import me.ele.wmdynamic.loader.MsgCallback;

public class WmLogicModule extends MUSModule {

    public static final String TAG = "wmLogicModule";
    private static final Map<String, MsgCallback> callbacks = new ConcurrentHashMap<>();

    public WmLogicModule(String nativeId, MUSDKInstance instance) {
        super(nativeId, instance);
    }

    @Override
    protected void onModuleDestroy(MUSModule module) {

        super.onModuleDestroy(module);
    }



    @MUSMethod(uiThread = false)
    public void wmLogicModuleResult(String data){

        // Circular reference detection is turned off for this parse, and a string that parses to
        // null takes the error branch below.
        JSONObject jsonObject = JSONObject.parseObject(data, Feature.DisableCircularReferenceDetect);
        String defaultEventName = "runLogicMethod";
        String eventName = jsonObject == null ? defaultEventName : jsonObject.getString("eventName");
        if (jsonObject == null) {
            ApiMonitorLogger.logErrorWithMonitor("MsgCenter", "parse error,data:" + data, (Throwable) null);
            // After a parse failure the waiting callback for runLogicMethod still fires, but it
            // receives null.
            MsgDispatcher.getInstance().dispatch(this, TextUtils.isEmpty(eventName) ? defaultEventName : eventName, jsonObject);
        } else {
            String eventId = jsonObject.getString("eventId");
            if (!TextUtils.isEmpty(eventId)) {
                // The callback is read, not removed, so it can fire for every result with this id
                // until it is unregistered.
                MsgCallback callback = callbacks.get(eventId);
                if (callback != null) {
                    callback.onResult(jsonObject);
                } else {
                    ApiMonitorLogger.logErrorWithMonitor("MsgCenter", "callback not found, eventId:" + eventId, (Throwable) null);
                }
            } else {
                // A result with no eventId and no eventName goes to runLogicMethod.
                MsgDispatcher.getInstance().dispatch(this, TextUtils.isEmpty(eventName) ? defaultEventName : eventName, jsonObject);
            }
        }
    }


    public static void registerCallback(String eventId, MsgCallback callback) {

        callbacks.put(eventId, callback);
    }

    public static void unregisterCallback(String eventId) {

        callbacks.remove(eventId);
    }

}
