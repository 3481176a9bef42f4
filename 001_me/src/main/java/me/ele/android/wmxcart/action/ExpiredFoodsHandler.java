/*
 * Shows a blocking dialog listing expired package items from the incoming expiredFoods object and,
 * when the user confirms, asks the caller to delete them. With no expiredFoods object or an empty
 * item list, the action succeeds at once with a null payload. When the dialog is shown, execute
 * returns without a result. The only outcome comes later from the positive button, which reports
 * the items through failWithoutMessage rather than succeed.
 */
package me.ele.android.wmxcart.action;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

import me.ele.base.utils.CollectionUtils2;
import me.ele.cart.util.BaseUtils;
import me.ele.cart.v2.model.CartV2ResponseData;
import me.ele.design.dialog.ElemeDialog;
import me.ele.lxaas.action.BaseAction2;
import me.ele.lxaas.log.Logger2;
import me.ele.lxaas.model.ServiceInfo;
import me.ele.wm.utils.ThemeColorManager;

public class ExpiredFoodsHandler extends BaseAction2 {
    public static final String EXPIRED_FOODS = "expiredfoods";

    @Override
    public String getName() {
        return EXPIRED_FOODS;
    }

    @Override
    public void execute(String actionName, JSONObject transferParams) {
        JSONObject expiredFoodsJsonObject = transferParams.getJSONObject("expiredFoods");
        String themeColor = transferParams.getString("theme_color");
        if (expiredFoodsJsonObject != null) {
            // Serializing and reparsing turns the generic JSON object into the typed ExpiredFoods
            // model, so items and content can be read as fields.
            final CartV2ResponseData.PageExt.UnavailableSection.ExpiredFoods expiredFoods = JSONObject.parseObject(expiredFoodsJsonObject.toJSONString(), CartV2ResponseData.PageExt.UnavailableSection.ExpiredFoods.class);
            if (expiredFoods != null && CollectionUtils2.isNotEmpty(expiredFoods.items)) {
                // Shared by the exposure event below and the click event in the positive listener,
                // so both carry the same type value.
                final Map<String, String> trackParams = new HashMap<>();
                trackParams.put("type", "套餐商品过期");
                ElemeDialog dialog = ElemeDialog.newBuilder(getContext())
                        .title("以下商品无法购买")
                        .content(expiredFoods.content)
                        .positiveText("知道了")
                        .positiveBackground(ThemeColorManager.getThemeDrawable(themeColor))
                        .onNegative(new ElemeDialog.ButtonClickListener() {
                            @Override
                            public void onClick(ElemeDialog dialog) {
                                dialog.dismiss();
                            }
                        })
                        .onPositive(new ElemeDialog.ButtonClickListener() {
                            @Override
                            public void onClick(ElemeDialog dialog) {
                                dialog.dismiss();
                                // Round-trips the items through JSON text to get a JSONArray for
                                // delete_skuIds; force is set to true in the same info.
                                JSONArray skuIds = JSONArray.parseArray(JSON.toJSONString(expiredFoods.items));
                                ServiceInfo cartSyncInfo = ServiceInfo.builder().put("delete_skuIds", skuIds).put("force", true).build();
                                failWithoutMessage(cartSyncInfo);
                                BaseUtils.trackClick("check-popup", "check-popup", "1", trackParams);
                            }
                        })
                        .cancelable(false)
                        .canceledOnTouchOutside(false)
                        .build();
                // Cancel and outside-touch dismissal are disabled above, so only a button click
                // closes the dialog.
                dialog.show();
                BaseUtils.trackExpo("Exposure_check-popup", "check-popup", "1", trackParams);
                return;
            }
        }
        succeed(new ServiceInfo(null));
        Logger2.log(true, this, "");
    }
}
