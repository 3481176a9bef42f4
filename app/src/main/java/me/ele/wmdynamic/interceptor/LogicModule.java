/*
 * Receives results that page script posts as JSON strings and routes them to native listeners. A
 * payload with a non-empty eventId goes only to the DynamicCallback stored for that id in the
 * static callbacks map, which registerCallback and unregisterCallback maintain. Every other
 * payload, including one that fails to parse, goes to MsgDispatcher under its eventName, or
 * "runLogicMethod" when none is given. Because the map is static, a registration is visible to
 * every LogicModule instance until it is removed.
 */
package me.ele.wmdynamic.interceptor;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.weex_framework.MUSDKInstance;
import com.taobao.android.weex_framework.module.MUSModule;
import com.taobao.android.weex_framework.ui.MUSMethod;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import me.ele.wm.utils.WmMonitorUtils;
import me.ele.wmdynamic.render.DynamicCallback;

public class LogicModule extends MUSModule {
    private static transient IpChange $ipChange;
    public static final String TAG = "wmLogicModule";
    /**
     * Keyed by eventId. ConcurrentHashMap allows access from different threads and rejects null
     * keys and values, so registerCallback needs both arguments non-null.
     */
    private static final Map<String, DynamicCallback> callbacks = new ConcurrentHashMap();

    public LogicModule(String instanceId, MUSDKInstance instance) {
        super(instanceId, instance);
    }

    /**
     * Adds nothing to the base teardown, so entries in callbacks outlive the module until
     * unregisterCallback removes them.
     */
    @Override
    protected void onModuleDestroy(MUSModule module) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "146312")) {
            ipChange.ipc$dispatch("146312", new Object[]{this, module});
        } else {
            super.onModuleDestroy(module);
        }
    }

    @MUSMethod(uiThread = false)
    public void wmLogicModuleResult(String jsonData) {
        String eventName;
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "146338")) {
            ipChange.ipc$dispatch("146338", new Object[]{this, jsonData});
            return;
        }
        // Circular-reference detection is turned off for this parse; a null result is handled
        // below as a parse error.
        JSONObject json = JSONObject.parseObject(jsonData, Feature.DisableCircularReferenceDetect);
        String defaultName = "runLogicMethod";
        if (json != null) {
            eventName = json.getString("eventName");
        } else {
            eventName = defaultName;
        }
        if (json != null) {
            String eventId = json.getString("eventId");
            if (!TextUtils.isEmpty(eventId)) {
                // A matched callback stays in the map and can receive later results for the same
                // eventId; an unknown id is logged and never reaches MsgDispatcher.
                DynamicCallback mCallback = callbacks.get(eventId);
                if (mCallback != null) {
                    mCallback.onResult(json);
                    return;
                } else {
                    WmMonitorUtils.logLogicError("MsgCenter", "callback not found, eventId:" + eventId, null);
                    return;
                }
            }
        } else {
            WmMonitorUtils.logLogicError("MsgCenter", "parse error,data:" + jsonData, null);
        }
        // After a parse error this runs with json null, so the waiting callback receives null.
        MsgDispatcher.getInstance().dispatch(this, TextUtils.isEmpty(eventName) ? defaultName : eventName, json);
    }

    /**
     * Replaces any callback already stored under eventId.
     */
    public static void registerCallback(String eventId, DynamicCallback mCallback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "146321")) {
            ipChange.ipc$dispatch("146321", new Object[]{eventId, mCallback});
        } else {
            callbacks.put(eventId, mCallback);
        }
    }

    public static void unregisterCallback(String eventId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "146327")) {
            ipChange.ipc$dispatch("146327", new Object[]{eventId});
        } else {
            callbacks.remove(eventId);
        }
    }
}
