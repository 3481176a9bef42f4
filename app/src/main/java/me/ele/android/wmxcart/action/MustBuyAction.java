package me.ele.android.wmxcart.action;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;

import me.ele.android.wmxcart.util.CartRouter;
import me.ele.base.utils.SchemeDispatcher;
import me.ele.cart.v2.model.CartMistDTO;
import me.ele.cart.v2.model.CartV2ResponseData;
import me.ele.lxaas.flow.FlowContext;

public class MustBuyAction extends LifecycleCartPage {

    public static final String NAME = "mustbuy";

    @Nullable
    @Override
    protected String[] getRequiredParams() {
        return new String[]{"restaurant_id"};
    }

    @Override
    public void execute(String pName, JSONObject params) {
        // A true result here is treated as invalid params.
        if (validateParams(params)) {
            onError(FlowContext.builder()
                    .putParam("errorWithDomain", "com.wm.xaas").setCode(-9999)
                    .putParam("toast", "参数异常").build(), "illegal args");
            return;
        }
        String restaurantId = params.getString("restaurant_id");
        boolean canCatering = params.getBooleanValue("can_catering");
        boolean showMustBuyFloat = params.getBooleanValue("show_mustbuy_float");
        // When catering is possible and the float is not shown, nothing needs picking.
        if (canCatering && !showMustBuyFloat) {
            onSuccess(new FlowContext(null));
            return;
        }
        String event = params.getString("event");
        // Only WMFocusMustBuyEvent opens the must-buy page; any other event passes through as
        // success.
        if (!"WMFocusMustBuyEvent".equals(event)) {
            onSuccess(new FlowContext(null));
            return;
        }
        originalScheme = CartRouter.buildMustBuyUrl(
                restaurantId, params.getString("cart_tag"), getContext(), "requiredpopup",
                "Page_requiredpopup");
        SchemeDispatcher.dispatchUrl(getContext(), originalScheme);
    }


    @Override
    protected void onTrackedActivityClosed(@NonNull Activity currentActivity) {
        CartMistDTO mistDTO = null;
        if (currentActivity instanceof CartMistProvider) {
            mistDTO = ((CartMistProvider) currentActivity).getMistDTO();
        }
        // Succeeds only when the closed activity supplies a DTO whose event name differs from
        // WMFocusMustBuyEvent. No DTO, or the same event name, counts as a cancel.
        if (mistDTO != null && !"WMFocusMustBuyEvent".equals(mistDTO.getEventName())) {
            CartV2ResponseData cartV2ResponseData = mistDTO.data;
            JSONObject result = new JSONObject();
            result.put("cartResult", JSONObject.toJSON(cartV2ResponseData));
            onSuccess(new FlowContext(result));
        } else {
            onError(FlowContext.builder().putParam("errorWithDomain", "com.wm.xaas").setCode(-10000)
                    .putParam("toast", "未选必选品").build(), "cancel");
        }
    }

    @Override
    public String getName() {
        return NAME;
    }

    /**
     * Implemented by the must-buy activity so its cart result can be read when it closes.
     */
    public interface CartMistProvider {
        CartMistDTO getMistDTO();
    }
}
