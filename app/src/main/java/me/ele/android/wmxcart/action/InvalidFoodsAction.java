package me.ele.android.wmxcart.action;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.cart.util.BaseUtils;
import me.ele.cart.v2.model.CartV2ResponseData;
import me.ele.cartv2.cart.view.invalidfood.CheckFoodDialogHelper;
import me.ele.lxaas.plugin.BasePlugin;
import me.ele.lxaas.log.XaasLogger;
import me.ele.lxaas.flow.FlowContext;

/**
 * 无效菜品对话框
 */
public class InvalidFoodsAction extends BasePlugin {

    public static final String NAME = "invalidfoods";

    @Override
    public void execute(String pName, JSONObject params) {
        JSONArray invalidFoods = params.getJSONArray("invalid_foods");
        String themeColor = params.getString("theme_color");
        // Nothing to show, so the flow continues as success without a dialog.
        if (invalidFoods == null || invalidFoods.isEmpty()) {
            onSuccess(new FlowContext(null));
            XaasLogger.trackPlugin(true, this, "");
            return;
        }
        Map<String, String> map = new HashMap<>();
        // Fixed label shared by the exposure and click tracking below.
        String type = "套餐商品无效";
        map.put("type", type);
        // Round-trips through a JSON string to get typed InvalidFood objects.
        List<CartV2ResponseData.PageExt.Action3.InvalidFood> invalidFoodList = (List<CartV2ResponseData.PageExt.Action3.InvalidFood>) JSONArray.parseArray(invalidFoods.toJSONString(), CartV2ResponseData.PageExt.Action3.InvalidFood.class);
        final List<String> skuIds = new ArrayList<>();
        for (CartV2ResponseData.PageExt.Action3.InvalidFood invalidFood : invalidFoodList) {
            // Items without a skuId are shown but not deleted, so the delete list can be shorter.
            if (!TextUtils.isEmpty(invalidFood.skuId)) {
                skuIds.add(invalidFood.skuId);
            }
        }
        CheckFoodDialogHelper.alertUnavailItems(getAppContext(), invalidFoodList, themeColor, new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                JSONArray deleteSkuIds = JSONArray.parseArray(JSON.toJSONString(skuIds));
                FlowContext context = FlowContext.builder()
                        .putParam("delete_skuIds", deleteSkuIds)
                        .putParam("force", true)
                        .build();
                // Confirming is reported through fail, carrying the skus to delete with
                // force=true. Once the dialog is shown, success is never reported.
                fail(context);
                BaseUtils.trackClick("check-popup", "check-popup", "1", map);
            }
        });
        BaseUtils.trackExpo("Exposure_check-popup", "check-popup", "1", map);
    }

    @Override
    public String getName() {
        return NAME;
    }
}
