/*
 * Builds a GiverPhone from a checkout component's fields: phone type, required flag and modify
 * flag come from the top level, while phone and greeting come from the nested "writeback" object.
 * Returns null when the component, its fields or "writeback" is missing.
 */
package me.ele.booking.ui.checkout.dynamic.event.helper;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.ultron.common.model.IDMComponent;

import me.ele.booking.ui.checkout.dynamic.model.GiverPhone;

public class GiverPhoneHelper {

    public static GiverPhone getGiverPhone(IDMComponent component) {
        if (component != null) {
            JSONObject field = component.getFields();
            if (field != null && field.containsKey("writeback")) {
                JSONObject writeBackObject = field.getJSONObject("writeback");
                // A missing "required" reads as false and a missing "orderPhoneType" as 0.
                boolean require = field.getBooleanValue("required");
                int orderPhoneType = field.getIntValue("orderPhoneType");
                String phoneNumber = writeBackObject.getString("phone");
                String greeting = writeBackObject.getString("greeting");
                // enableModify defaults to true only when the key is absent; a present key is read
                // as its boolean value.
                boolean enableModify = field.containsKey("enableModify") ? field.getBooleanValue("enableModify") : true;
                return new GiverPhone(orderPhoneType, phoneNumber, greeting, require, enableModify);
            }
        }
        return null;
    }

}
