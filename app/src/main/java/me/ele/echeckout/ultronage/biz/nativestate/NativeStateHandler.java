/*
 * Handles the "updateNativeState" event by merging a component's "state" JSON into a per-component
 * map held by this handler instance. onEvent needs a model with an idmComponent, a non-empty
 * component key and params containing a non-empty "state" object; any failed check logs a warning
 * and stores nothing. getComponentState returns the stored object, which holds every key merged
 * across all events for that component so far.
 */
package me.ele.echeckout.ultronage.biz.nativestate;

import android.view.View;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.HashMap;
import java.util.Map;

import me.ele.base.utils.StringUtils2;
import me.ele.component.magex2.events.EventDispatcher2;
import me.ele.component.magex2.model.BaseModel2;
import me.ele.echeckout.log.CheckoutLogger;
import me.ele.echeckout.json.JsonUtils2;
import me.ele.echeckout.ultronage.base.AlscTradeEventHandler;
import me.ele.echeckout.ultronage.base.CheckoutPage;
import me.ele.wm.utils.WmLogger;

public class NativeStateHandler extends AlscTradeEventHandler {
    private static transient IpChange $ipChange;

    public static final String EVENT_NAME = "updateNativeState";
    private static final String TAG = "NativeStateHandler";
    /**
     * Maps component key to a mutable JSONObject that accumulates that component's state; entries
     * are only added, never removed, for the life of this handler.
     */
    private final Map<String, JSONObject> componentStates = new HashMap<>();

    public NativeStateHandler(@NonNull CheckoutPage page) {
        super(page);
    }

    @Override
    protected String getEventName() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "41934")) {
            IpChange ipc = change;
            return (String) ipc.ipc$dispatch("41934", new Object[]{this});
        }
        return EVENT_NAME;
    }

    @Override
    protected void onEvent(EventDispatcher2.EventHost hostView, View view, String eventName, BaseModel2 baseModel2, JSONObject params) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "41945")) {
            IpChange ipc = change;
            ipc.ipc$dispatch("41945", new Object[]{this, hostView, view, eventName, baseModel2, params});
            return;
        }
        WmLogger.log("NativeStateHandler", "onEvent");
        if (baseModel2 != null && baseModel2.idmComponent != null) {
            String componentKey = baseModel2.idmComponent.getKey();
            CheckoutLogger.log("NativeStateHandler", "invoke componentKey=" + componentKey);
            // Only the presence of "state" is checked here; whether it holds a usable, non-empty
            // object is checked after it is read.
            if (!StringUtils2.isNotEmpty(componentKey) || params == null || !params.containsKey("state")) {
                this.logW_r("onEvent error something wrong");
                return;
            }
            JSONObject stateParam = JsonUtils2.getJsonObject(params, "state");
            if (stateParam != null && stateParam.size() > 0) {
                JSONObject componentState = this.getComponentState(componentKey);
                if (componentState == null) {
                    componentState = new JSONObject();
                    this.componentStates.put(componentKey, componentState);
                }

                // putAll merges rather than replaces: new keys overwrite old ones and missing keys
                // are kept. For example, stored {a:1, b:2} plus incoming {b:3} gives {a:1, b:3}.
                componentState.putAll(stateParam);
                this.logI("invoke componentState=" + componentState);
                WmLogger.log("NativeStateHandler", "componentState=" + componentState);
                return;
            }
            this.logW_r("onEvent error something wrong");
            return;
        }
        this.logW_r("invoke error null pointer model=" + baseModel2);
    }

    public JSONObject getComponentState(String componentKey) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "41930")) {
            IpChange ipc = change;
            return (JSONObject) ipc.ipc$dispatch("41930", new Object[]{this, componentKey});
        }
        // Returns null for an unknown key; because only non-null objects are stored, this gives
        // the same result as get alone.
        return this.componentStates.containsKey(componentKey) ? this.componentStates.get(componentKey) : null;
    }
}
