/*
 * Keeps a per-component JSON state map for the checkout page. "updateNativeState" events fill the
 * map, and getComponentState reads it back. Each event names its component by the target model's
 * component key. The "state" object in the event params is merged into that component's stored
 * object, so later events overwrite matching keys and leave other keys in place. The map belongs
 * to this handler instance, so only callers that hold the same handler see the stored state.
 */
package me.ele.echeckout.ultronage.biz.f;

import android.view.View;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

import me.ele.base.utils.StringUtils2;
import me.ele.component.magex2.event.EventDispatcher2;
import me.ele.component.magex2.model.BaseModel2;
import me.ele.echeckout.log.EcheckoutLog;
import me.ele.echeckout.ultronage.base.AlscBaseEventHandler;
import me.ele.echeckout.ultronage.base.CheckoutPage;
import me.ele.echeckout.util.JsonUtils2;
import me.ele.wm.utils.LogUtils2;

/**
 * 友好的处理state的handler
 * 思路：原生处理
 */
public class NativeStateHandler extends AlscBaseEventHandler {
    public static final String UPDATE_EVENT_NAME = "updateNativeState";
    private static final String TAG = "NativeStateHandler";

    /**
     * Keyed by component key; each value is changed in place by later events and is not replaced.
     */
    private final Map<String, JSONObject> componentStates = new HashMap<>();

    public NativeStateHandler(@NonNull CheckoutPage presenter) {
        super(presenter);
    }

    @Override
    protected String getEventName() {
        return UPDATE_EVENT_NAME;
    }

    @Override
    protected void onEvent(EventDispatcher2.EventHost dispatchContext, View juicer, String eventName, BaseModel2 targetModel, JSONObject params) {
        LogUtils2.logInfo(TAG, "onEvent");

        if (targetModel != null && targetModel.component != null) {
            String componentKey = targetModel.component.getKey();
            EcheckoutLog.info(TAG, "invoke componentKey=" + componentKey);
            if (StringUtils2.isNotEmpty(componentKey)
                    && params != null
                    && params.containsKey("state")) {
                JSONObject state = JsonUtils2.getJsonObject(params, "state");
                // A missing or empty "state" falls through to the warning below and leaves stored
                // state unchanged. Example: stored {a:1} plus incoming {b:2} gives {a:1,b:2},
                // while incoming {a:3} gives {a:3}.
                if (state != null && state.size() > 0) {
                    JSONObject localState = getComponentState(componentKey);
                    if (localState == null) {
                        localState = new JSONObject();
                        componentStates.put(componentKey, localState);
                    }

                    //如果需要多个数值共存在这个对象, 需要自行处理好合并逻辑
                    localState.putAll(state);

                    logI("invoke componentState=" + localState);
                    LogUtils2.logInfo(TAG, "componentState=" + localState);
                    // Returning here skips the generic warning, which is logged only when the key,
                    // params or state check failed.
                    return;
                }
            }
            logW_r("onEvent error something wrong");
        } else {
            logW_r("invoke error null pointer model=" + targetModel);
        }
    }

    /**
     * Returns the stored object itself, so a caller that changes it changes the handler's state.
     * Returns null when no event has stored state for the key yet.
     */
    public JSONObject getComponentState(String componentKey) {
        if (componentStates.containsKey(componentKey)) {
            return componentStates.get(componentKey);
        }
        return null;
    }
}
