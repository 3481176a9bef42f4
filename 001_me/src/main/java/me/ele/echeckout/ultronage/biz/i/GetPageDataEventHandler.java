/*
 * Answers the "getPageData" event by passing the engine's extra data to the action callback, but
 * only when the event comes from a MageXEngineV2 host.
 */
package me.ele.echeckout.ultronage.biz.i;

import android.view.View;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;

import me.ele.component.magex2.engine.MageXEngineV2;
import me.ele.component.magex2.event.EventDispatcher2;
import me.ele.component.magex2.mist.action.ActionResultCallback;
import me.ele.component.magex2.model.BaseModel2;
import me.ele.echeckout.ultronage.base.BaseEventHandler;
import me.ele.echeckout.ultronage.base.CheckoutPage;
import me.ele.wm.utils.LogUtils2;

public class GetPageDataEventHandler extends BaseEventHandler {

    private String TAG = "GetPageDataEventHandler";

    public GetPageDataEventHandler(@NonNull CheckoutPage presenter) {
        super(presenter);
    }

    @Override
    protected String getEventName() {
        // Event name this handler answers, returned to the base class.
        return "getPageData";
    }

    @Override
    protected void onEvent(EventDispatcher2.EventHost dispatchContext, View juicer, String eventName, BaseModel2 targetModel, JSONObject params, @NonNull ActionResultCallback callback) {


        LogUtils2.logInfo(TAG, "onEvent");
        MageXEngineV2 engine = null;

        // A null host fails instanceof just like any other host type, so engine stays null and the
        // callback gets neither success nor failure.
        if (dispatchContext instanceof MageXEngineV2) {
            engine = (MageXEngineV2) dispatchContext;
        }

        // The extra data is passed to onSuccess as it stands, even if it is null.
        if (engine != null) {
            //主动读取数据
            callback.onSuccess(engine.getExtraData());
        }
    }
}
