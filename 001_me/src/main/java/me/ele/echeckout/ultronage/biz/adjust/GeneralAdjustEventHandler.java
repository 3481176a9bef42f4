/*
 * Handles the generalAdjust event. It picks the key of the component to adjust, then optionally
 * pushes writeback and field parameters from the event data into the presenter's writebacker under
 * that key. It then asks the writebacker to adjust the component and relays the outcome to the
 * event callback as success or error. The key defaults to the source component's key, and a
 * non-empty componentKey in the data overrides it. Subclasses can change the default by overriding
 * resolveComponentKey.
 */
package me.ele.echeckout.ultronage.biz.adjust;

import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;

import me.ele.component.magex2.engine.event.callback.EventCallback;
import me.ele.component.magex2.event.EventHandler;
import me.ele.component.magex2.model.ComponentModel;
import me.ele.echeckout.ultronage.base.BaseEventHandler;
import me.ele.echeckout.ultronage.base.UltronPage;
import me.ele.echeckout.util.JsonUtils2;
import me.ele.wm.utils.LogUtils2;

public class GeneralAdjustEventHandler extends BaseEventHandler {

    private String TAG = "GeneralAdjustEventHandler";

    public GeneralAdjustEventHandler(@NonNull UltronPage ultronPage) {
        super(ultronPage);
    }

    public static final String EVENT_NAME = "generalAdjust";

    @Override
    protected void handleEvent(EventHandler.ContextProvider context, View v, String event, ComponentModel model, JSONObject data, @NonNull EventCallback callback) {
        // Starts from the default key, so a null data object still adjusts the source component.
        String containerComKey = resolveComponentKey(context, v, event, model, data);
        if (data != null) {
            if (data.containsKey("componentKey")) {
                containerComKey = JsonUtils2.getString(data, "componentKey");
            }
            // A missing or empty override falls back to the default, so componentKey "" in the
            // data does not blank the key.
            if (TextUtils.isEmpty(containerComKey)) {
                containerComKey = resolveComponentKey(context, v, event, model, data);
            }
            LogUtils2.logInfo(TAG, "onEvent adjust componentKey is " + containerComKey);

            // Writeback parameters go to the writebacker before field parameters, and both are
            // sent before adjust is requested.
            if (data.containsKey("writebackParams")) {
                JSONObject params = JsonUtils2.getJsonObject(data, "writebackParams");
                getPresenter().getWritebacker().updateFieldsWriteback(containerComKey, params);
            }
            if (data.containsKey("fieldsParams")) {
                JSONObject params = JsonUtils2.getJsonObject(data, "fieldsParams");
                getPresenter().getWritebacker().updateFields(containerComKey, params);
            }
        }
        getPresenter().getWritebacker().adjust(containerComKey, success -> {
            notifyResult(callback, success);
        });
    }

    /**
     * Both outcomes pass null as the payload, so only the success flag reaches the caller.
     */
    private static void notifyResult(EventCallback callback, Boolean success) {
        if (success) {
            callback.onSuccess(null);
        } else {
            callback.onError(null);
        }
    }

    // Default key: the key of the component the event came from.
    protected String resolveComponentKey(EventHandler.ContextProvider context, View v, String event, ComponentModel model, JSONObject data) {
        if (model != null && model.component != null) {
            return model.component.getKey();
        }
        return null;
    }

    @Override
    protected String eventName() {
        return EVENT_NAME;
    }
}
