/*
 * Handles the generalAdjust event. It picks the component key to adjust, applies any write-back
 * and field updates from the event argument to the page's writebacker, then asks the writebacker
 * to adjust that component. The boolean result becomes a success or error callback. The key comes
 * from the model's component unless the argument supplies a non-empty componentKey.
 */
package me.ele.echeckout.ultronage.biz.b;

import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;

import me.ele.component.magex2.events.EventDispatcher2;
import me.ele.component.magex2.event.action.CallbackWrapper;
import me.ele.component.magex2.model.BaseModel2;
import me.ele.echeckout.json.JsonUtils2;
import me.ele.echeckout.ultronage.base.AbstractUltronEventHandler;
import me.ele.echeckout.ultronage.base.CheckoutPage;
import me.ele.wm.utils.WmLogger;

public class GeneralAdjustEventHandler extends AbstractUltronEventHandler {

    public static final String EVENT_NAME = "generalAdjust";

    private String handlerTag = "GeneralAdjustEventHandler";

    public GeneralAdjustEventHandler(@NonNull CheckoutPage presenter) {
        super(presenter);

    }

    @Override
    protected void onEvent(EventDispatcher2.EventHost context, View view, String s, BaseModel2 baseModel2, JSONObject arg, @NonNull CallbackWrapper callbackWrapper) {

        // This default key comes from the model and stays null when there is no model or no
        // idmComponent.
        String componentKey = getComponentKey(context, view, s, baseModel2, arg);
        if (null != arg) {
            if (arg.containsKey("componentKey")) {
                componentKey = JsonUtils2.getString(arg, "componentKey");
            }
            // An explicit but empty componentKey, such as "", falls back to the model's key
            // instead of being used as is.
            if (TextUtils.isEmpty(componentKey)) {
                componentKey = getComponentKey(context, view, s, baseModel2, arg);
            }
            WmLogger.log(handlerTag, "onEvent adjust componentKey is " + componentKey);
            // Both updates run before adjust, so they are already applied when adjust is called
            // below; each block is skipped when its key is absent from arg.
            if (arg.containsKey("writebackParams")) {
                JSONObject writebackParams = JsonUtils2.getJsonObject(arg, "writebackParams");
                getPresenter().getWritebacker().updateFieldsWriteback(componentKey, writebackParams);
            }
            if (arg.containsKey("fieldsParams")) {
                JSONObject fieldsParams = JsonUtils2.getJsonObject(arg, "fieldsParams");
                getPresenter().getWritebacker().updateFields(componentKey, fieldsParams);
            }
        }
        // This runs even when arg is null, in which case it uses the key taken from the model.
        getPresenter().getWritebacker().adjust(componentKey, aBoolean -> notifyAdjustResult(callbackWrapper, aBoolean));
    }

    /**
     * True reports onSuccess and false reports onError, each with a null payload.
     */
    private static void notifyAdjustResult(CallbackWrapper callbackWrapper, Boolean aBoolean) {
        if (aBoolean) {
            callbackWrapper.onSuccess(null);
        } else {
            callbackWrapper.onError(null);
        }
    }

    /**
     * This is protected so a subclass can pick the component key another way; it returns null when
     * the model or its component is missing.
     */
    protected String getComponentKey(EventDispatcher2.EventHost context, View view, String s, BaseModel2 baseModel2, JSONObject arg) {
        return null != baseModel2 && null != baseModel2.idmComponent ? baseModel2.idmComponent.getKey() : null;
    }

    @Override
    protected String getEventName() {
        return EVENT_NAME;
    }
}
