/*
 * Handles the "setPageData" event by merging the event's fields into the MageXEngineV2 host's
 * extra-data map and storing the merged map back on the engine. Hosts of any other type are
 * ignored.
 */
package me.ele.echeckout.ultronage.biz.pagedata;

import android.view.View;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;

import me.ele.component.magex2.engine.MageXEngineV2;
import me.ele.component.magex2.events.EventDispatcher2;
import me.ele.component.magex2.model.BaseModel2;
import me.ele.echeckout.ultronage.base.AlscTradeEventHandler;
import me.ele.echeckout.ultronage.base.CheckoutPage;
import me.ele.wm.utils.WmLogger;

public class SetPageDataEventHandler extends AlscTradeEventHandler {

    private String logTag = "SetPageDataEventHandler";

    public SetPageDataEventHandler(@NonNull CheckoutPage page) {
        super(page);
    }

    @Override
    protected String getEventName() {
        return "setPageData";
    }

    @Override
    protected void onEvent(
            EventDispatcher2.EventHost host, View view, String eventName, BaseModel2 param, JSONObject fields) {
        WmLogger.log(logTag,"onEvent");
        if (host instanceof MageXEngineV2) {
            MageXEngineV2 ultronEngine = (MageXEngineV2) host;
            if (ultronEngine != null) {
                Map<String, Object> extraData = ultronEngine.getExtraData();
                // putAll overwrites keys that are already present and keeps keys that fields does
                // not mention. For example, extra {a:1, b:2} merged with fields {b:3} becomes
                // {a:1, b:3}.
                extraData.putAll(fields);
                // The merged map is passed back through setExtraData, so the engine's setter runs
                // on every merge.
                ultronEngine.setExtraData(extraData);
            }
        }

    }
}
