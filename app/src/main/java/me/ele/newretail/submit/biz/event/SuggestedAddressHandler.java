/*
 * Handles the "retailOrderAddressSuggested" event by logging its JSON payload, turning it into a
 * map and writing that map back into the component whose key comes from the event's model. It then
 * asks the same writebacker to adjust that component, and caches the payload's addressId for all
 * scopes only when the adjust reports success. A missing host, context, payload or map ends
 * handling before anything is written back.
 */
package me.ele.newretail.submit.biz.event;

import android.view.View;
import android.webkit.ValueCallback;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;

import me.ele.component.magex2.events.EventDispatcher2;
import me.ele.component.magex2.model.BaseModel2;
import me.ele.echeckout.json.JsonUtils2;
import me.ele.echeckout.placeorder.api.context.PlaceOrderDelegate;
import me.ele.echeckout.placeorder.biz.base.BaseUltronPresenter;
import me.ele.newretail.common.log2.NrLog;
import me.ele.newretail.submit.cache.CacheManager;
import me.ele.newretail.submit.checkout.MapUtils2;

import org.jetbrains.annotations.NotNull;

public class SuggestedAddressHandler extends BaseUltronPresenter {

    private static final String LOG_TAG = "RetailAddressSuggestedEventHandler";
    private static final String EVENT_NAME = "retailOrderAddressSuggested";

    public SuggestedAddressHandler(@NonNull @NotNull PlaceOrderDelegate placeOrderDelegate) {
        super(placeOrderDelegate);
    }

    @Override
    protected String getEventName() {
        return EVENT_NAME;
    }

    @Override
    protected void onEvent(EventDispatcher2.EventHost eventHost, View v, String s,
                           BaseModel2 baseModel2, JSONObject jsonObject) {
        // This check runs first, so nothing is logged as data, written back or cached when there
        // is no host or context.
        if (eventHost == null || eventHost.getContext() == null) {
            NrLog.error(LOG_TAG, "invoke error null pointer contextProvider=" + eventHost);
            return;
        }
        if (jsonObject == null) {
            return;
        }
        // The key stays empty when the model or its idmComponent is null, and the writeback and
        // adjust calls still run with that empty key.
        String componentKey = "";
        if (baseModel2 != null && baseModel2.idmComponent != null) {
            componentKey = baseModel2.idmComponent.getKey();
        }
        // The payload is serialized once for the local log and again for the remote log.
        NrLog.info(LOG_TAG, "invoke data=" + JsonUtils2.toJsonString(jsonObject) + " componentKey=" + componentKey);
        NrLog.remoteInfo(LOG_TAG, "invoke data=" + JsonUtils2.toJsonString(jsonObject) + " componentKey=" + componentKey);
        final Map<String, Object> addressMap = MapUtils2.toMap(jsonObject);
        if (addressMap == null) {
            return;
        }
        // The writeback is issued before adjust, and both calls use the same component key.
        getUltronPresenter().getWritebacker().writebackComponent(componentKey, addressMap);
        getUltronPresenter().getWritebacker().adjust(componentKey, new ValueCallback() {
            @Override
            public void onReceiveValue(Object o) {
                // The value passed back is cast to Boolean and unboxed, so the callback expects a
                // Boolean.
                onAdjustResult((Boolean) o);
            }

            public void onAdjustResult(boolean success) {
                // When success is false the cache is left unchanged. The cached addressId is read
                // from the map captured when the event arrived, not from a later state.
                if (success) {
                    CacheManager.getInstance().putValueForAllScopes("addressId",
                            addressMap.get("addressId"));
                }
            }
        });
    }

}
