/*
 * Handles the "clickPinTuan" event. It reads the selected flag from the event data and records it
 * in the shared cache. It then writes the flag into the group-buy component, asks the presenter to
 * adjust that component, and logs the adjust result. The component key is kept in a field, so a
 * key resolved on one event is reused by later events whose model carries none.
 */
package me.ele.newretail.submit.biz.pintuan;

import android.view.View;
import android.webkit.ValueCallback;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

import me.ele.base.utils.StringUtils2;
import me.ele.component.magex2.events.EventDispatcher2;
import me.ele.component.magex2.model.BaseModel2;
import me.ele.echeckout.ultronage.base.AlscTradeEventHandler;
import me.ele.echeckout.ultronage.base.CheckoutPage;
import me.ele.newretail.common.log2.NrLog;
import me.ele.newretail.submit.OrderSubmitParams;
import me.ele.newretail.submit.cache.CacheManager;

/**
 * 拼团组件事件分发处理
 */

public class PinTuanEventHandler extends AlscTradeEventHandler {
    private OrderSubmitParams submitContext;
    /**
     * Overwritten whenever the event model carries a component key; otherwise the value from an
     * earlier event stays.
     */
    private String componentKey;

    public PinTuanEventHandler(@NonNull CheckoutPage checkoutPage, OrderSubmitParams submitContext) {
        super(checkoutPage);
        this.submitContext = submitContext;
    }

    @Override
    protected String getEventName() {
        return "clickPinTuan";
    }

    @Override
    protected void onEvent(EventDispatcher2.EventHost host, View view, String eventType, BaseModel2 model, JSONObject data) {
        // Without data there is no selection to apply, so the event is ignored.
        if (data == null) return;

        try {

            if (model != null && model.idmComponent != null) {
                componentKey = model.idmComponent.getKey();
            }
            if (StringUtils2.isEmpty(componentKey)) {
                // Fallback for when neither this model nor an earlier event supplied a key: the
                // key is derived from the submit context for the fixed component id.
                componentKey = submitContext.withComponentId("alscNrPinTuanInfo");
            }

            if (data.containsKey("isSelected")) {
                boolean isSelected = data.getBooleanValue("isSelected");

                // Stored in every cache scope as "1" or "0"; for example, isSelected true gives
                // "1".
                CacheManager.getInstance().putValueForAllScopes("isPinTuan", isSelected ? "1":"0");

                Map<String, Object> fields = new HashMap<>();
                fields.put("isSelected", isSelected);
                // The same single-field map is applied to the component and written back before
                // adjust is requested for that key.
                getAlscUltronPresenter().getWritebacker().updateComponent(componentKey, fields);
                getAlscUltronPresenter().getWritebacker().writebackComponent(componentKey, fields);
                getAlscUltronPresenter().getWritebacker().adjust(componentKey, new ValueCallback() {
                    @Override
                    public void onReceiveValue(Object value) {
                        onAdjustResult((Boolean) value);
                    }

                    public void onAdjustResult(Boolean value) {
                        // Only logs the Boolean outcome; a failed adjust leaves the written
                        // isSelected value in place.
                        NrLog.info("pintuan_click", "adjust result:%b", value);
                    }
                });
            }
        } catch (Exception e) {
            // Failures are only printed, so steps completed before the exception keep their
            // effect.
            e.printStackTrace();
        }
    }
}
