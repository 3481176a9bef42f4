/*
 * Applies an out-of-stock option picked in a popup to the checkout component that opened it. The
 * handler takes the component key from the popup presenter and the writeback key from the event
 * data. When selectedOptionId is present, it builds a result with that id and outStockIsEdit set
 * to 1. It merges the result into the popup's writeback fields, writes it back to and updates the
 * component, closes the popup, and stores the id in the checkout cache. Without selectedOptionId
 * nothing changes and the popup stays open.
 */
package me.ele.newretail.submit.biz.select;

import android.view.View;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

import me.ele.component.magex2.event.EventCenter;
import me.ele.component.magex2.model.BaseModel;
import me.ele.echeckout.placeorder.api.service.PlaceOrderApi;
import me.ele.echeckout.ultronage.base.UltronEventHandler;
import me.ele.echeckout.util.JsonUtils;
import me.ele.newretail.submit.action.CheckoutCache;
import me.ele.newretail.submit.util.RetailLogUtils;

import org.jetbrains.annotations.NotNull;

public class SelectOutStockEventHandler extends UltronEventHandler {
    private static final String EVENT_NAME = "selectOutStockItem";
    public static final String TAG = "RetailSelectOutStockEventHandler";

    @Override
    protected String getEventName() {
        return EVENT_NAME;
    }

    public SelectOutStockEventHandler(@NonNull @NotNull PlaceOrderApi placeOrderApi) {
        super(placeOrderApi);
    }

    @Override
    protected void onEvent(EventCenter.EventHost contextProvider, View v, String type, BaseModel nodeDesc, JSONObject eventData) {
        try {
            // Null data is serialized with an empty-string fallback, so logging happens before the
            // null check without failing.
            RetailLogUtils.infoWithReport(TAG, "invoke data=" + JsonUtils.toJsonString(eventData, ""));
            if (eventData == null) {
                RetailLogUtils.errorWithReport(TAG, "data error");
            } else {
                // The component key is taken from the popup presenter rather than from nodeDesc,
                // so it names the component the popup belongs to.
                String componentKey = getAlscUltronPresenter().getPopupPresenter().getComponentKey();
                String writebackKey = eventData.getString("writebackkey");
                if (eventData.containsKey("selectedOptionId")) {
                    String selectedOptionId = eventData.getString("selectedOptionId");
                    Map<String, Object> resultMap = new HashMap<>();
                    resultMap.put("selectedOptionId", selectedOptionId);
                    // outStockIsEdit is always 1 here, marking that the user made the choice in
                    // this popup.
                    resultMap.put("outStockIsEdit", 1);
                    saveOutStockSelection(resultMap, componentKey, selectedOptionId, writebackKey);
                }
            }
        } catch (Exception e) {
            RetailLogUtils.error(TAG, "invoke error, e=" + e);
        }
    }

    /**
     * The writeback fields are filled first, then the component is written back and updated with
     * the same map. Only after both steps is the popup dismissed. The cached outStockOptionId
     * keeps the choice in the shared checkout cache, where other steps read their parameters.
     */
    private void saveOutStockSelection(@NotNull Map<String, Object> resultMap, String componentKey, String selectedOptionId, String writebackKey) {
        if (resultMap != null) {
            getAlscUltronPresenter().getPopupPresenter().getWritebackFields(writebackKey).putAll(resultMap);
            getAlscUltronPresenter().getWritebacker().writebackComponent(componentKey, resultMap);
            getAlscUltronPresenter().getWritebacker().updateComponent(componentKey, resultMap);
            getAlscUltronPresenter().getPopupPresenter().dismiss();
            CheckoutCache.getInstance().putParam("outStockOptionId", selectedOptionId);
        }
    }
}
