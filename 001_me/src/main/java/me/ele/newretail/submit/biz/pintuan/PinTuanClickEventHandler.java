/*
 * Handles the clickPinTuan event from the checkout page. When the event data carries isSelected,
 * it records the choice in every cache scope as "1" or "0", writes the same flag into one
 * component, and asks the writebacker to adjust that component. The component key comes from the
 * event's model; failing that, it is built from the submit parameters with the shop id appended.
 * The key is kept in a field between events.
 */
package me.ele.newretail.submit.biz.pintuan;

import android.view.View;
import android.webkit.ValueCallback;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

import me.ele.base.utils.StringUtils2;
import me.ele.component.magex2.event.EventDispatcher2;
import me.ele.component.magex2.model.BaseModel2;
import me.ele.echeckout.ultronage.base.AlscBaseEventHandler;
import me.ele.echeckout.ultronage.base.CheckoutPage;
import me.ele.newretail.common.log.Logger2;
import me.ele.newretail.submit.SubmitParams;
import me.ele.newretail.submit.cache.CacheManager;

public class PinTuanClickEventHandler extends AlscBaseEventHandler {
    /**
     * Kept across events. If a later event's model has no key, the previous non-empty key is
     * reused rather than rebuilt.
     */
    private String componentKey;
    private SubmitParams submitManager;

    public PinTuanClickEventHandler(@NonNull CheckoutPage checkoutPage, SubmitParams params) {
        super(checkoutPage);
        this.submitManager = params;
    }

    @Override
    protected void onEvent(EventDispatcher2.EventHost host, View view, String s, BaseModel2 baseModel2, JSONObject data) {
        if (data == null) {
            return;
        }
        try {
            if (baseModel2 != null && baseModel2.idmComponent != null) {
                componentKey = baseModel2.idmComponent.getKey();
            }

            if (StringUtils2.isEmpty(componentKey)) {
                componentKey = submitManager.appendShopId("alscNrPinTuanInfo");
            }

            // Events without isSelected change nothing. If the key is present with a null value,
            // getBooleanValue reads it as false.
            if (data.containsKey("isSelected")) {
                boolean isSelect = data.getBooleanValue("isSelected");

                CacheManager.getInstance().putCacheAllScopes("isPinTuan", isSelect ? "1" : "0");
                Map<String, Object> updateParams = new HashMap<>();
                updateParams.put("isSelected", isSelect);
                // The same map is passed to update and then to writeback, and adjust follows. The
                // adjust result is only logged, so a failed adjust leaves the new flag in place.
                getAlscUltronPresenter().getWritebacker().updateComponent(componentKey, updateParams);
                getAlscUltronPresenter().getWritebacker().writebackComponent(componentKey, updateParams);
                getAlscUltronPresenter().getWritebacker()
                        .adjust(componentKey, new ValueCallback<Boolean>() {
                            @Override
                            public void onReceiveValue(Boolean result) {
                                Logger2.info("pintuan_click", "adjust result:%b", result);
                            }
                        });
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected String getEventName() {
        return "clickPinTuan";
    }
}
