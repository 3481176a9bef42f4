/*
 * Handles a plugin action that reads an "expiredFoods" object from the params and, when it lists
 * SKU ids, shows a dialog with its description that cannot be cancelled by back or by touching
 * outside; otherwise it reports success with an empty result. The positive button dismisses the
 * dialog and reports an error result carrying those ids under "delete_skuIds" with "force" set to
 * true, while the negative button only dismisses. The same map tags both the exposure and the
 * click tracking events.
 */
package me.ele.android.wmxcart.action;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

import me.ele.android.wmxaas.log.Logger2;
import me.ele.android.wmxaas.plugin.BasePlugin;
import me.ele.android.wmxaas.model.Result2;
import me.ele.base.utils.CollectionUtils2;
import me.ele.cart.util.BaseUtils;
import me.ele.cart.v2.model.CartV2ResponseData;
import me.ele.design.dialog.DesignDialog;

public class ExpiredFoodsPage extends BasePlugin {

  public static final String ACTION_NAME = "expiredfoods";

  @Override
  public void execute(String name, JSONObject params) {
    JSONObject jsonObject = params.getJSONObject("expiredFoods");
    if (jsonObject != null) {
      // Round-trips through a JSON string to bind the raw object to the typed model.
      CartV2ResponseData.PageExt.Action3.ExpiredFoods expiredFoods = JSONObject.parseObject(jsonObject.toJSONString(), CartV2ResponseData.PageExt.Action3.ExpiredFoods.class);
      // A missing or empty skuIds list falls through to the success path, just like a missing
      // object.
      if (expiredFoods != null && CollectionUtils2.isNotEmpty(expiredFoods.skuIds)) {
        Map<String, String> map = new HashMap<>();
        map.put("type", "套餐商品过期");
        DesignDialog.builder(getContext())
            .setTitle("商品无法购买")
            .setMessage(expiredFoods.expiredDescription)
            .setNegativeText("换个商品")
            .setNegativeListener(new DesignDialog.OnButtonClickListener() {
              @Override
              public void onClick(DesignDialog dialog) {
                dialog.dismiss();
              }
            })
            .setPositiveListener(new DesignDialog.OnButtonClickListener() {
              @Override
              public void onClick(DesignDialog dialog) {
                dialog.dismiss();
                // Converts the id collection into a JSONArray so it can be put into the result
                // data.
                JSONArray skuIds = JSONArray.parseArray(JSON.toJSONString(expiredFoods.skuIds));

                Result2 error = Result2
                    .newBuilder()
                    .putData("delete_skuIds", skuIds)
                    .putData("force", true)
                    .build();
                onError(error);

                BaseUtils.trackClick("check-popup", "check-popup", "1", map);
              }
            })
            .setCancelable(false)
            .setCanceledOnTouchOutside(false)
            .build()
            .show();
        BaseUtils.trackExpo("Exposure_check-popup", "check-popup", "1", map);
        // Returns early so no success callback is sent while the dialog is open; the outcome comes
        // only from the positive button.
        return;
      }
    }
    onSuccess(new Result2(null));
    Logger2.log(1, "", "");
  }

  @Override
  public String getName() {
    // Returns the same value as ACTION_NAME.
    return "expiredfoods";
  }
}
