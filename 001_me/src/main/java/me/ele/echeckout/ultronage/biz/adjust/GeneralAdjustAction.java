/*
 * Handles the "generalAdjust" event for the component behind the event's model. It first copies
 * any "writebackParams" and "fieldsParams" objects from the event parameters into the presenter's
 * writebacker. It then asks the writebacker to adjust that component. The adjust result reaches
 * the caller's node callback as success or error, both with a null payload. The updates are issued
 * before adjust is requested, in that order.
 */
package me.ele.echeckout.ultronage.biz.adjust;

import android.view.View;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;

import me.ele.component.magex2.event.EventContract;
import me.ele.component.magex2.actions.mistevent.NodeCallbackWrapper;
import me.ele.component.magex2.model.BaseModel2;
import me.ele.echeckout.util.JsonUtils2;
import me.ele.echeckout.ultronage.base.UltronPageHost;
import me.ele.echeckout.ultronage.base.UltronPresenterEventHandler;

public class GeneralAdjustAction extends UltronPresenterEventHandler {

    public static final String EVENT_NAME = "generalAdjust";

    public GeneralAdjustAction(@NonNull UltronPageHost host) {
        super(host);
    }

    @Override
    protected void onEventWithCallback(EventContract.EventHost eventHost, View v, String eventName, BaseModel2 model, JSONObject jsonParam, @NonNull NodeCallbackWrapper nodeCallbackWrapper) {
        // The key can be null when the model or its component is missing, and it is passed on
        // unchecked to every writebacker call below.
        String componentKey = getComponentKey(eventHost, v, eventName, model, jsonParam);
        logI_r("onEvent adjust componentKey is " + componentKey);
        // update fieldsWriteback / fields if required
        if (jsonParam != null) {
            // Each block runs only when its own key is present, so parameters holding just
            // "fieldsParams" update fields without touching writeback values.
            if (jsonParam.containsKey("writebackParams")) {
                JSONObject writebackParams = JsonUtils2.getJsonObject(jsonParam, "writebackParams");
                getUltronPresenter().getWritebacker().updateFieldsWriteback(componentKey, writebackParams);
            }
            if (jsonParam.containsKey("fieldsParams")) {
                JSONObject fieldsParams = JsonUtils2.getJsonObject(jsonParam, "fieldsParams");
                getUltronPresenter().getWritebacker().updateFields(componentKey, fieldsParams);
            }
        }
        getUltronPresenter().getWritebacker()
                .adjust(componentKey, aBoolean -> notifyAdjustResult(nodeCallbackWrapper, aBoolean));
    }

    /**
     * The Boolean is unboxed by the if, so the writebacker must report a non-null true or false
     * here.
     */
    private static void notifyAdjustResult(NodeCallbackWrapper nodeCallbackWrapper, Boolean aBoolean) {
        if (aBoolean) {
            nodeCallbackWrapper.success(null);
        } else {
            nodeCallbackWrapper.error(null);
        }
    }

    /**
     * Subclasses may override this to derive the key from the other arguments. This default looks
     * only at the model and yields null when the model or model.component is null.
     */
    protected String getComponentKey(EventContract.EventHost eventHost, View v, String eventName, BaseModel2 model, JSONObject jsonParam) {
        return model != null && model.component != null ? model.component.getKey() : null;
    }

    @Override
    protected String getHandledEventName() {
        return EVENT_NAME;
    }
}
