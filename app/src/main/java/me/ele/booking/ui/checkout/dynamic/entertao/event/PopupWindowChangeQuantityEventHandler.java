/*
 * Applies quantity changes made inside a popup window to the parent component that opened it.
 * invoke walks each entry of adjustParams; for each key, updateFields parses the JSON array string
 * stored under that key in the parent's writeback fields, lets handleParentWritebackList replace,
 * drop or append the entry for the changed skuId, and stores the list back as a JSON string. The
 * parent fields are edited in place and no event is posted.
 */
package me.ele.booking.ui.checkout.dynamic.entertao.event;

import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import me.ele.base.LeakWatcher;
import me.ele.base.utils.StringUtils2;
import me.ele.booking.ui.checkout.dynamic.entertao.BasePopupWindowActivity;
import me.ele.booking.ui.checkout.dynamic.util.CheckoutEventUtils;
import me.ele.component.magex2.events.EventDispatcher2;
import me.ele.component.magex2.events.EventHandler;
import me.ele.component.magex2.model.BaseModel2;

/**
 * poppupWindow里面的adjust
 */
public class PopupWindowChangeQuantityEventHandler extends EventHandler {
    public static final String EVENT_NAME = "popupWindowChangeQuantity";

    {
        LeakWatcher.watchObject(this);
    }

    @Override
    public boolean availableForEvent(String eventName) {
        return EVENT_NAME.equals(eventName);
    }

    @Override
    public void invoke(EventDispatcher2.EventHost host, View view, String eventName, BaseModel2 baseModel2, JSONObject parameters) {
        CheckoutEventUtils.trackEvent(eventName, parameters);
        // The parent component comes from a static accessor on BasePopupWindowActivity, so it must
        // be set before this event fires or nothing changes.
        if (host != null && host.getContext() != null && BasePopupWindowActivity.getParentComponent() != null
                && parameters != null && parameters.containsKey("adjustParams")) {
            JSONObject adjustParams = parameters.getJSONObject("adjustParams");
            JSONObject parentFields = BasePopupWindowActivity.getParentComponent().getFields();
            if (adjustParams == null || parentFields == null) {
                return;
            }
            Set<String> keys = adjustParams.keySet();
            if (keys == null || keys.size() <= 0) {
                return;
            }
            // Each key names one writeback list; entries whose value reads as null are skipped.
            for (String key : keys) {
                JSONObject adjustParam = adjustParams.getJSONObject(key);
                if (adjustParam != null) {
                    updateFields(key, parentFields, adjustParam);
                }
            }
        }
    }

    private void updateFields(String outKey, JSONObject fields, JSONObject adjustParam) {
        // Creates and attaches an empty writeback object when absent, so the final put always
        // lands in the parent's fields.
        JSONObject writeBack = fields.containsKey("writeback") ? fields.getJSONObject("writeback") : null;
        if (writeBack == null) {
            writeBack = new JSONObject();
            fields.put("writeback", writeBack);
        }
        String value = writeBack.containsKey(outKey) ? writeBack.getString(outKey) : "";
        List<JSONObject> writeBackList = null;
        // The list is kept as a JSON string, not a nested array; an absent or empty value starts a
        // new list.
        if (StringUtils2.isNotEmpty(value)) {
            writeBackList = JSON.parseArray(value, JSONObject.class);
        }
        if (writeBackList == null) {
            writeBackList = new ArrayList<>();
        }
        handleParentWritebackList(writeBackList, adjustParam);
        writeBack.put(outKey, JSON.toJSONString(writeBackList));
    }


    /**
     * Here writeBack is the single adjustment holding skuId and quantity; the list holds the
     * parent's current entries.
     */
    private void handleParentWritebackList(List<JSONObject> parentWritebackList, JSONObject writeBack) {
        if (!writeBack.containsKey("skuId") || !writeBack.containsKey("quantity")) {
            return;
        }
        final String skuId = writeBack.getString("skuId");
        final double quantity = writeBack.getDoubleValue("quantity");
        if (StringUtils2.isNotEmpty(skuId)) {
            int size = parentWritebackList.size();
            if (size > 0) {
                for (int i = 0; i < size; i++) {
                    JSONObject sku = parentWritebackList.get(i);
                    if (sku != null && sku.containsKey("skuId")) {
                        // Example: list [{skuId:a,quantity:2}] with adjustment
                        // {skuId:A,quantity:0} matches ignoring case, so the old entry is removed
                        // and, as the quantity is not positive, nothing replaces it, leaving [].
                        if (skuId.equalsIgnoreCase(sku.getString("skuId"))) {
                            parentWritebackList.remove(i);
                            if (quantity > 0) {
                                // The replacement goes to the end, so entry order can change after
                                // an update.
                                parentWritebackList.add(writeBack);
                            }
                            return;
                        }
                    }
                }
                // Reached only when no entry matched the skuId.
                parentWritebackList.add(writeBack);
            } else {
                // With an empty list, only a positive quantity is added.
                if (quantity > 0) {
                    parentWritebackList.add(writeBack);
                }
            }
        }
    }
}
