/*
 * Handles the "selectOutStockItem" event, which records the user's choice of what to do with
 * out-of-stock items. It reads the target component from the popup that is currently open rather
 * than from the payload. When the payload has "selectedOptionId", it builds a two-entry map and
 * passes it to saveOutStockSelection. That method merges the map into the popup's writeback params
 * for the payload's "writebackkey", writes it to the component and updates the component, closes
 * the popup, and caches the option id. All failures are logged by onEvent.
 */
package me.ele.newretail.submit.biz.event2;

import android.view.View;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.HashMap;
import java.util.Map;

import me.ele.component.magex2.event.EventDispatcher2;
import me.ele.component.magex2.model.BaseModel2;
import me.ele.echeckout.placeorder.api.service.PlaceOrderApi;
import me.ele.echeckout.ultronage.base.AlscBaseEventHandler;
import me.ele.echeckout.util.JsonUtils2;
import me.ele.newretail.common.log.Logger2;
import me.ele.newretail.submit.cache.CacheManager;

import org.jetbrains.annotations.NotNull;

/**
 * @ClassName SelectOutStockEventHandler
 * @Description 处理缺货商品选择
 */
public class SelectOutStockEventHandler extends AlscBaseEventHandler {
    private static transient IpChange $ipChange;
    public static final String TAG = "RetailSelectOutStockEventHandler";
    private static final String EVENT_NAME = "selectOutStockItem";

    public SelectOutStockEventHandler(@NonNull @NotNull PlaceOrderApi checkoutApi) {
        super(checkoutApi);
    }

    @Override
    protected void onEvent(EventDispatcher2.EventHost eventHost, View view, String eventType, BaseModel2 fields, JSONObject jsonObject) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "10103")) {
            ipChange.ipc$dispatch("10103", new Object[]{this, eventHost, view, eventType, fields, jsonObject});
            return;
        }
        try {
            Logger2.infoAlt(TAG, "invoke data=" + JsonUtils2.toJsonStringOrDefault(jsonObject, ""));
            if (jsonObject == null) {
                Logger2.errorAlt(TAG, "data error");
                return;
            }
            // The key identifies the component whose popup raised the event, so this handler
            // relies on a popup being open.
            String componentKey = getAlscUltronPresenter().getPopupPresenter().getCurrentComponentKey();
            // This is null when "writebackkey" is absent, and it is passed on as is.
            String writebackKey = jsonObject.getString("writebackkey");
            // Without "selectedOptionId" the event has no effect. A present key with a null value
            // still proceeds, and null is stored as the option.
            if (jsonObject.containsKey("selectedOptionId")) {
                String optionId = jsonObject.getString("selectedOptionId");
                Map<String, Object> writeBackMap = new HashMap<>();
                writeBackMap.put("selectedOptionId", optionId);
                // The integer 1 is written alongside the option id in every selection.
                writeBackMap.put("outStockIsEdit", 1);
                saveOutStockSelection(writeBackMap, componentKey, optionId, writebackKey);
            }
        } catch (Exception e) {
            Logger2.error(TAG, "invoke error, e=" + e);
        }
    }

    /**
     * Steps run in a fixed order: merge into popup params, write back, update, dismiss, cache. An
     * exception at any step skips the rest and is caught by onEvent's handler.
     */
    private void saveOutStockSelection(@NotNull Map<String, Object> writeBackMap, String componentKey, String optionId, String writebackKey) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "10097")) {
            ipChange.ipc$dispatch("10097", new Object[]{this, writeBackMap, componentKey, optionId, writebackKey});
            return;
        }
        if(writeBackMap == null) {
            return ;
        }
        // putAll overwrites same-named entries already in the popup's params for writebackKey. If
        // no params map exists for that key, the resulting exception stops the save before
        // anything is written.
        getAlscUltronPresenter().getPopupPresenter().getWritebackParams(writebackKey).putAll(writeBackMap);
        // 1. 回写给组件
        getAlscUltronPresenter().getWritebacker().writebackComponent(componentKey, writeBackMap);
        // 2. 更新组件数据
        getAlscUltronPresenter().getWritebacker().updateComponent(componentKey, writeBackMap);
        // 3. 关闭窗口
        getAlscUltronPresenter().getPopupPresenter().dismiss();

        // The cache write runs only after the popup has been dismissed without error. With the
        // example payload "selectedOptionId"="2", "2" is cached under "outStockOptionId".
        CacheManager.getInstance().putCache("outStockOptionId", optionId);
    }

    @Override
    protected String getEventName() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "10101")) {
            return (String) ipChange.ipc$dispatch("10101", new Object[]{this});
        }
        return EVENT_NAME;
    }
}
