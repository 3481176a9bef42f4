/*
 * Handles the "selectOutStockItem" event when an out-of-stock option is picked in a popup. When
 * the data carries "selectedOptionId", the chosen id is stored with an edit flag of 1 in several
 * places. These are the popup JSON named by "writebackkey", the component of the popup currently
 * shown, and the shared CacheManager entry "outStockOptionId". applyOutStockSelection performs
 * these steps in a fixed order and ends by clearing the popups and caching the id. Exceptions are
 * logged and not rethrown.
 */
package me.ele.newretail.submit.biz.handler;

import android.view.View;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

import me.ele.component.magex2.events.EventDispatcher2;
import me.ele.component.magex2.model.BaseModel2;
import me.ele.echeckout.json.JsonUtils2;
import me.ele.echeckout.placeorder.api.context.PlaceOrderDelegate;
import me.ele.echeckout.ultronage.base.AlscTradeEventHandler;
import me.ele.newretail.common.log2.NrLog;
import me.ele.newretail.submit.cache.CacheManager;

import org.jetbrains.annotations.NotNull;

public class SelectOutStockEventHandler extends AlscTradeEventHandler {

    public static final String TAG = "RetailSelectOutStockEventHandler";
    private static final String ITEM_EVENT_NAME = "selectOutStockItem";

    public SelectOutStockEventHandler(@NonNull @NotNull PlaceOrderDelegate placeOrderDelegate) {
        super(placeOrderDelegate);
    }

    @Override
    protected void onEvent(
        EventDispatcher2.EventHost eventHost,
        View view,
        String key,
        BaseModel2 event,
        JSONObject data
    ) {
        try {
            NrLog.remoteInfo(TAG, "invoke data=" + JsonUtils2.toJsonString(data, ""));
            if (data == null) {
                NrLog.remoteError(TAG, "data error");
                return;
            }
            // The current popup id is read here, before applyOutStockSelection clears the popups,
            // and it is used as the target component key.
            final String componentKey = getAlscUltronPresenter().getPopupPresenter().getCurrentPopupId();

            // If "writebackkey" is absent, this is null and is passed on unchanged to
            // getPopupJson.
            String writeBackKey = data.getString("writebackkey");
            String selectedId = null;
            // Without "selectedOptionId" the event only logs. A key that is present with a null
            // value still goes through, with a null id.
            if (data.containsKey("selectedOptionId")) {
                selectedId = data.getString("selectedOptionId");
                Map<String, Object> map = new HashMap<>();
                map.put("selectedOptionId", selectedId);
                // For example, selectedOptionId "7" produces the map {selectedOptionId: "7",
                // outStockIsEdit: 1}, and that same map is used for every step that follows.
                map.put("outStockIsEdit", 1);
                applyOutStockSelection(map, componentKey, selectedId, writeBackKey);
            }
        } catch (Exception e) {
            NrLog.error(TAG, "invoke error, e=" + e);
        }
    }

    /**
     * Runs in a fixed order: merge into popup state under writeBackKey, write back, update the
     * component, clear the popups, then cache the id.
     */
    private void applyOutStockSelection(
        @NotNull Map<String, Object> selected,
        final String componentKey,
        final String selectedId,
        final String writeBackKey
    ) {
        if (selected == null) {
            return;
        }

        // The popup JSON returned for writeBackKey is changed in place by putAll, so later reads
        // of that popup state see the selection.
        getAlscUltronPresenter().getPopupPresenter().getPopupJson(writeBackKey).putAll(selected);
        getAlscUltronPresenter().getWritebacker().writebackComponent(componentKey, selected);
        getAlscUltronPresenter().getWritebacker().updateComponent(componentKey, selected);
        getAlscUltronPresenter().getPopupPresenter().clearPopups();
        // The id is cached last, so if any earlier step throws, the cache is not updated.
        CacheManager.getInstance().putValue("outStockOptionId", (Object) selectedId);

    }

    @Override
    protected String getEventName() {
        return ITEM_EVENT_NAME;
    }
}
