/*
 * Applies quantity changes made inside a checkout popup to the writeback data of the popup's
 * component. For each component key in adjustParams, it reads the JSON array string stored under
 * writeback[componentKey], upserts the entry with the same skuId, and stores the array back as a
 * string. The fields object returned by queryComponentFields is changed in place, and this handler
 * sends no request.
 */
package me.ele.newbooking.checkout.eventhandler;

import android.view.View;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import me.ele.base.utils.StringUtils2;
import me.ele.booking.ui.checkout.dynamic.util.CheckoutEventUtils;
import me.ele.component.magex2.events.EventDispatcher2;
import me.ele.component.magex2.model.BaseModel2;
import me.ele.echeckout.ultronage.base.AlscTradeEventHandler;
import me.ele.echeckout.ultronage.base.CheckoutPage;

/**
 * @desc PopupWindow中修改商品数量
 */
public class WMPopupWindowChangeQuantityEventHandler extends AlscTradeEventHandler {

    private static final String EVENT_NAME = "popupWindowChangeQuantity";

    public WMPopupWindowChangeQuantityEventHandler(@NonNull CheckoutPage alscUltronPresenter) {
        super(alscUltronPresenter);
    }

    @Override
    protected void onEvent(EventDispatcher2.EventHost eventHost, View view, String eventName, BaseModel2 baseModel, JSONObject fields) {
        CheckoutEventUtils.trackEvent(eventName, fields);
        if (eventHost == null || eventHost.getContext() == null) {
            return;
        }


        // adjustParams maps component keys to an update object holding skuId and quantity. For
        // example {"k": {"skuId": "A", "quantity": 2}} updates item A in slot "k".
        if (fields.containsKey("adjustParams")) {
            String componentName = getAlscUltronPresenter().getPopupPresenter().getCurrentPopupId();
            JSONObject adjustParams = fields.getJSONObject("adjustParams");
            // The fields always come from the current popup's component. Each key of adjustParams
            // only selects a slot inside that component's writeback map.
            JSONObject presentFieldsObject = getAlscUltronPresenter().getWritebacker().queryComponentFields(componentName);
            if (adjustParams != null && presentFieldsObject != null) {
                Set<String> keySet = adjustParams.keySet();
                if (keySet != null && keySet.size() > 0) {
                    for (String componentKey : keySet) {
                        JSONObject updateFieldsObject = adjustParams.getJSONObject(componentKey);
                        if (updateFieldsObject != null) {
                            updateFields(componentKey,presentFieldsObject, updateFieldsObject);
                        }
                    }
                }
            }
        }
    }

    /**
     * 更新fields数据
     */
    private void updateFields(String componentKey,JSONObject presentFieldsObject, JSONObject updateFieldsObject) {
        // Creates and attaches the writeback map when it is missing, so the result is kept on the
        // live fields object.
        JSONObject writebackJsonObject = presentFieldsObject.containsKey("writeback") ? presentFieldsObject.getJSONObject("writeback") : null;
        if (writebackJsonObject == null) {
            writebackJsonObject = new JSONObject();
            presentFieldsObject.put("writeback",writebackJsonObject);
        }

        // The slot holds a serialized JSON array. An absent or empty string starts from an empty
        // list.
        String writebackFieldsString = writebackJsonObject.containsKey(componentKey) ? writebackJsonObject.getString(componentKey) : "";
        List<JSONObject> garltyItemList = StringUtils2.isNotEmpty(writebackFieldsString) ? JSON.parseArray(writebackFieldsString,JSONObject.class):null;
        if (garltyItemList == null) {
            garltyItemList = new ArrayList<>();
        }

        handleParentWritebackList(garltyItemList,updateFieldsObject);
        //写回
        writebackJsonObject.put(componentKey,JSON.toJSONString(garltyItemList));

    }

    /**
     * Upserts one item by skuId, ignoring case. A matching entry is removed and, if quantity > 0,
     * the new object is appended at the end, so quantity 0 deletes the item. An update without
     * skuId or quantity, or with an empty skuId, changes nothing.
     */
    private void handleParentWritebackList(List<JSONObject> availableGifts, JSONObject updateFieldsObject) {
        if (!updateFieldsObject.containsKey("skuId") || !updateFieldsObject.containsKey("quantity")) {
            return;
        }

        String skuId = updateFieldsObject.getString("skuId");
        double count = updateFieldsObject.getDoubleValue("quantity");

        //没有商品id不处理
        if (!StringUtils2.isNotEmpty(skuId)) {
            return;
        }

        // Worked example: start from [A:1, B:1]. The update {skuId:"a", quantity:0} removes A and
        // leaves [B]. The update {skuId:"C", quantity:3} finds no match and gives [A, B, C].
        int size = availableGifts.size();
        if (size > 0) {
            int index;
            JSONObject writebackItemObject;
            for (index = 0; index < size; index++) {
                writebackItemObject = availableGifts.get(index);
                if (writebackItemObject == null || !writebackItemObject.containsKey("skuId")) {
                    continue;
                }
                if (skuId.equalsIgnoreCase(writebackItemObject.getString("skuId"))) {
                    // The method returns straight after the removal, so the shifted indices are
                    // never visited.
                    availableGifts.remove(index);
                    if (count > 0) {
                        availableGifts.add(updateFieldsObject);
                    }
                    return;
                }
            }
            // Reached only when no stored entry matched, and the update is appended as given.
            availableGifts.add(updateFieldsObject);
        } else {
            // For an empty list, an entry is added only when its quantity is positive.
            if (count > 0) {
                availableGifts.add(updateFieldsObject);
            }
        }
    }

    @Override
    protected String getEventName() {
        return EVENT_NAME;
    }
}
