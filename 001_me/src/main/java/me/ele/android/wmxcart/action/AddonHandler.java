/*
 * Decides whether a cart action needs the add-on popup. A true result from checkRequiredKeys fails
 * at once. A cart that can cater and has no add-on float flag passes through. Otherwise the event
 * name read from cartResult decides between showing the popup and passing the parameters through
 * unchanged.
 */
package me.ele.android.wmxcart.action;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;

import me.ele.cart.v2.model.CartV2ResponseData;
import me.ele.lxaas.model.ServiceInfo;
import me.ele.lxaas.c.popup.PopupPageHandler;
import me.ele.lxaas.c.popup.PopupParams;

public class AddonHandler extends PopupPageHandler {

    public static final String ADDON = "addon";

    @Override
    @Nullable
    protected String[] getRequiredKeys() {
        return new String[] {
                "restaurant_id"
        };
    }

    @Override
    public String getName() {
        return ADDON;
    }

    @Override
    public void execute(String actionName, JSONObject transferParams) {
        // A true result from checkRequiredKeys ends the action with error -9999 and a toast text
        // in the service info.
        if (checkRequiredKeys(transferParams)) {
            fail(ServiceInfo.builder().errorDomain("com.wm.xaas").errorCode(-9999).put("toast", "参数异常").build(),
                    "参数异常");
            return;
        }
        boolean canCatering = transferParams.getBooleanValue("can_catering");
        boolean showAddonFloat = transferParams.getBooleanValue("show_addon_float");
        if (canCatering && !showAddonFloat) {
            succeed(new ServiceInfo(transferParams));
            return;
        }
        JSONObject cartResult = transferParams.getJSONObject("cartResult");
        String eventName = CartV2ResponseData.getEventName(cartResult);

        // 不满起送或者不可配送，都需要拼单
        if ("WMLessThanMinimumOrderAmountEvent".equalsIgnoreCase(eventName) || "WMSingleNonDeliveryEvent".equalsIgnoreCase(eventName)) {
            final PopupParams popupParams = new PopupParams();
            popupParams.context = getContext();
            popupParams.params = transferParams;
            // scene_name is added after params is assigned, but the popup still sees it because
            // popupParams.params is this same object; this branch calls neither succeed nor fail.
            transferParams.put("scene_name", "wm_cart_addon");
            showPopup(popupParams);
        } else {
            succeed(new ServiceInfo(transferParams));
        }


    }

}
