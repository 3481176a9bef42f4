/*
 * Reads tableware settings for checkout. Two static readers turn a component's "dinnerware" or
 * "dinnerwareV2" JSON field into model objects. getPersistMode reports the long-term tableware
 * choice kept in Hawk storage, which MakeOrderHelper uses to decide whether to force a selection.
 */
package me.ele.booking.ui.checkout.dynamic.event.helper;

import com.alibaba.fastjson.JSONObject;
import com.orhanobut.hawk.Hawk;
import com.taobao.android.ultron.common.model.IDMComponent;

import me.ele.booking.ui.checkout.dynamic.model.Dinnerware;
import me.ele.booking.ui.checkout.dynamic.model.Dinnerware2;

/**
 * 餐具帮助类
 */
public class DinnerwareHelper {
    /**
     * Return codes of getPersistMode; PERSISTMODE_NOHAS means no long-term choice is stored.
     */
    public static final int PERSISTMODE_NOT_NEED = 0;
    public static final int PERSISTMODE_SHOP_DECIDE = 1;
    public static final int PERSISTMODE_NOHAS = -1;

    /**
     * Returns null when the component, its fields, the key or the JSON object is missing.
     */
    public static Dinnerware getDinnerware(IDMComponent component) {
        if (component != null && component.getFields() != null && component.getFields().containsKey("dinnerware")) {
            JSONObject object = component.getFields().getJSONObject("dinnerware");
            if (object != null) {
                return object.toJavaObject(Dinnerware.class);
            }
        }
        return null;

    }

    public static Dinnerware2 getDinnerware2(IDMComponent component) {
        if (component != null && component.getFields() != null && component.getFields().containsKey("dinnerwareV2")) {
            JSONObject dinnerware2Object = component.getFields().getJSONObject("dinnerwareV2");
            // Popup write-back fields are merged over the V2 object with putAll, so keys present
            // in both take the write-back value before conversion.
            JSONObject tableWareWriteBack = component.getFields().getJSONObject("dinnerwareV2PopupWriteback");
            if (dinnerware2Object != null) {
                if (tableWareWriteBack != null) {
                    dinnerware2Object.putAll(tableWareWriteBack);
                }
                return dinnerware2Object.toJavaObject(Dinnerware2.class);
            }
        }
        return null;
    }

    /**
     * 是否选择了长期餐具 -1 未找到，0 无需餐具，1=商家决策
     */
    public static int getPersistMode() {

        // Any stored value other than "无需餐具" (compared ignoring case) counts as shop-decide, so an
        // unrecognised string yields 1, not -1.
        if (Hawk.contains("LONG_TERM_TABLEWARE_SELECTION_HAWK_KEY")) {
            if ("无需餐具".equalsIgnoreCase((String) Hawk.get("LONG_TERM_TABLEWARE_SELECTION_HAWK_KEY")))
                return PERSISTMODE_NOT_NEED;
            return PERSISTMODE_SHOP_DECIDE;
        }
        return PERSISTMODE_NOHAS;
    }
}
