/*
 * Decides whether the cart flow needs an add-on (minimum order) popup and either passes the params
 * straight through or opens one. execute first checks the params, then returns success early in
 * two cases, and only otherwise builds a PopupRequest around the same transferParams object and
 * launches it. The popup's page details are written into that object just before launch.
 */
package me.ele.android.wmxcart.action;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;

import me.ele.cart.v2.model.CartV2ResponseData;
import me.ele.lxaas.flow.FlowContext;
import me.ele.lxaas.lmagex.LmagexPopupAction;
import me.ele.lxaas.lmagex.PopupRequest;

public class AddOnAction extends LmagexPopupAction {
    public static final String EVENT_ADDON = "addon";

    @Override
    @Nullable
    protected String[] getRequiredParams() {
        // Declares restaurant_id as the only required key.
        return new String[]{
                "restaurant_id"
        };
    }

    /**
     * 不满足凑单条件时直接成功返回，否则打开凑单弹窗
     */
    @Override
    public void execute(String eventName, JSONObject transferParams) {
        // When validateParams returns true for these params, the flow ends with error code -9999,
        // the com.wm.xaas domain and a toast message.
        if (validateParams(transferParams)) {
            onError(FlowContext.builder()
                            .putParam("errorWithDomain", "com.wm.xaas")
                            .setCode(-9999).putParam("toast", "参数异常").build(),
                    "参数异常");
            return;
        }

        boolean canCatering = transferParams.getBooleanValue("can_catering");
        boolean showAddonFloat = transferParams.getBooleanValue("show_addon_float");
        // fastjson's getBooleanValue gives false for a missing key, so this shortcut needs
        // can_catering set to true and show_addon_float false or absent.
        if (canCatering && !showAddonFloat) {
            onSuccess(new FlowContext(transferParams));
            return;
        }
        JSONObject cartJson = transferParams.getJSONObject("cartResult");
        String cartEvent = CartV2ResponseData.getEventName(cartJson);
        String addOnSceneCode = transferParams.getString("add_on_scene_code");
        // The popup opens only if the cart event matches one of the two event names, ignoring
        // case, or add_on_scene_code is non-empty. For example, a WMSingleNonDeliveryEvent opens
        // it even with no scene code.
        if (!"WMLessThanMinimumOrderAmountEvent".equalsIgnoreCase(cartEvent) &&
                !"WMSingleNonDeliveryEvent".equalsIgnoreCase(cartEvent) && TextUtils.isEmpty(addOnSceneCode)) {
            onSuccess(new FlowContext(transferParams));
            return;
        }
        PopupRequest request = new PopupRequest();
        request.context = getContext();
        request.params = transferParams;
        // These puts come after request.params is assigned, but they still reach the request
        // because it holds the same JSONObject reference.
        transferParams.put("scene_name", "wm_cart_addon");
        transferParams.put("spm_b", "bx1110428");
        transferParams.put("page_name", "Page_PublicCoudan");
        launch(request);
    }

    @Override
    public String getName() {
        return EVENT_ADDON;
    }
}
