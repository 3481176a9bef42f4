/*
 * Handles "setPageData" events by merging the event params into the page engine's extras map, the
 * same map GetPageDataEventHandler hands to readers. Keys in params replace existing keys and
 * other entries are kept. For example, extras {a:1,b:2} with params {b:3} becomes {a:1,b:3}.
 * Dispatch contexts that are not a MageXEngineV2 are ignored.
 */
package me.ele.echeckout.ultronage.biz.i;

import android.view.View;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;

import me.ele.component.magex2.engine.MageXEngineV2;
import me.ele.component.magex2.event.EventDispatcher2;
import me.ele.component.magex2.model.BaseModel2;
import me.ele.echeckout.ultronage.base.AlscBaseEventHandler;
import me.ele.echeckout.ultronage.base.CheckoutPage;
import me.ele.wm.utils.LogUtils2;

public class SetPageDataEventHandler extends AlscBaseEventHandler {

    private String TAG = "SetPageDataEventHandler";

    public SetPageDataEventHandler(@NonNull CheckoutPage presenter) {
        super(presenter);
    }

    @Override
    protected String getEventName() {
        return "setPageData";
    }

    @Override
    protected void onEvent(EventDispatcher2.EventHost dispatchContext, View juicer, String eventName, BaseModel2 targetModel, JSONObject params) {


        LogUtils2.logInfo(TAG, "onEvent");
        MageXEngineV2 engine = null;

        if (dispatchContext instanceof MageXEngineV2) {
            engine = (MageXEngineV2) dispatchContext;
        }

        if (engine != null) {
            //读取已有数据后合并写回
            Map<String, Object> extras = engine.getExtras();
            extras.putAll(params);
            // The merged map is handed back through setExtras, so the engine is not relying on the
            // in-place putAll alone.
            engine.setExtras(extras);
        }
    }
}
