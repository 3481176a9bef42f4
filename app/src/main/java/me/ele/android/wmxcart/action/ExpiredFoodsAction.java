/*
 * Warns the user about expired set-meal items before the cart flow goes on. If transferParams
 * holds expiredFoods with a non-empty skuIds list, it shows a blocking dialog and records an
 * exposure. Confirming the dialog ends the step with fail, carrying the SKUs to delete. In every
 * other case the step succeeds with an empty context.
 */
package me.ele.android.wmxcart.action;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;

import me.ele.base.utils.CollectionUtils;
import me.ele.cart.util.BaseUtils;
import me.ele.cart.v2.model.CartV2ResponseData;
import me.ele.design.dialog.DesignDialog;
import me.ele.lxaas.plugin.BasePlugin;
import me.ele.lxaas.log.XaasLogger;
import me.ele.lxaas.flow.FlowContext;
import me.ele.wm.utils.ShopThemeUtils;

public class ExpiredFoodsAction extends BasePlugin {
    public static final String EVENT_EXPIRED_FOODS = "expiredfoods";

    @Override
    public void execute(String eventName, JSONObject transferParams) {
        JSONObject expired = transferParams.getJSONObject("expiredFoods");
        String themeColor = transferParams.getString("theme_color");
        if (expired != null) {
            // The expiredFoods object is serialised and parsed again to bind it to the typed
            // ExpiredFoods model.
            CartV2ResponseData.PageExt.Action3.ExpiredFoods expiredFoods = JSONObject.parseObject(expired.toJSONString(),
                    CartV2ResponseData.PageExt.Action3.ExpiredFoods.class);
            if (expiredFoods != null && CollectionUtils.isCollectionNotEmpty(expiredFoods.skuIds)) {
                final HashMap<String, String> trackMap = new HashMap<String, String>();
                trackMap.put("type", "套餐商品过期");
                String kown = "知道了";
                // The dialog cannot be cancelled by back press or an outside touch, so only its
                // close button or its confirm button dismisses it.
                DesignDialog.builder(getContext()).title((CharSequence) "以下商品无法购买")
                        .message(expiredFoods.expiredDescription)
                        .positiveText(kown)
                        .positiveBackground(ShopThemeUtils.createThemeBackground(themeColor))
                        .onClose(new DesignDialog.DialogClickListener() {
                            @Override
                            public void onClick(DesignDialog dialog) {
                                dialog.dismiss();
                            }
                        })
                        .onPositive(new DesignDialog.DialogClickListener() {
                            @Override
                            public void onClick(DesignDialog dialog) {
                                dialog.dismiss();
                                // skuIds is turned into a JSONArray through a JSON round trip. The
                                // failure context passes it as delete_skuIds with force set to
                                // true, so the flow can remove those items.
                                JSONArray array = JSONArray.parseArray(JSON.toJSONString(expiredFoods.skuIds));
                                FlowContext fc = FlowContext.builder().putParam("delete_skuIds", array)
                                        .putParam("force", true)
                                        .build();
                                fail(fc);
                                BaseUtils.trackClick("check-popup", "check-popup", "1", trackMap);
                            }
                        })
                        .cancelable(false)
                        .canceledOnTouchOutside(false)
                        .build()
                        .show();
                // The exposure uses the same trackMap as the later click, so both events share the
                // type value.
                BaseUtils.trackExpo("Exposure_check-popup", "check-popup", "1", trackMap);

                // Returning here keeps the success path below from running while the dialog is in
                // charge of the outcome.
                return;
            }
        }
        // This is reached when expiredFoods is missing, fails to parse, or has no SKUs.
        onSuccess(new FlowContext(null));
        XaasLogger.trackPlugin(true, this, "");

    }

    @Override
    public String getName() {
        return EVENT_EXPIRED_FOODS;
    }
}
