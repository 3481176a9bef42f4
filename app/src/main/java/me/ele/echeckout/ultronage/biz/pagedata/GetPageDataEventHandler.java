/*
 * Answers the "getPageData" event by handing the engine's extra-data map to the callback's
 * onSuccess. The callback is invoked only when the event host is a MageXEngineV2; for any other
 * host it is never called, so the caller gets no result at all.
 */
package me.ele.echeckout.ultronage.biz.pagedata;

import android.view.View;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;

import me.ele.component.magex2.engine.MageXEngineV2;
import me.ele.component.magex2.event.action.CallbackWrapper;
import me.ele.component.magex2.events.EventDispatcher2;
import me.ele.component.magex2.model.BaseModel2;
import me.ele.echeckout.ultronage.base.AbstractUltronEventHandler;
import me.ele.echeckout.ultronage.base.CheckoutPage;
import me.ele.wm.utils.WmLogger;

public class GetPageDataEventHandler extends AbstractUltronEventHandler {

    private String logTag = "GetPageDataEventHandler";

    public GetPageDataEventHandler(@NonNull CheckoutPage page) {
        super(page);
    }

    @Override
    protected String getEventName() {
        return "getPageData";
    }

    @Override
    protected void onEvent(EventDispatcher2.EventHost host, View view, String eventName, BaseModel2 param,
                               JSONObject fields, @NonNull CallbackWrapper callback) {
        WmLogger.log(logTag,"onEvent");
        // The page data lives on the engine itself, so it is only reachable when the host is that
        // engine type.
        if (host instanceof MageXEngineV2) {
            MageXEngineV2 ultronEngine = (MageXEngineV2) host;
            if (ultronEngine != null) {
                callback.onSuccess(ultronEngine.getExtraData());
            }
        }
    }
}
