package me.ele.android.wmxcart.action;

import android.app.Activity;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;

import me.ele.base.EventBusWrapper;
import me.ele.cart.v2.model.CartV2ResponseData;
import me.ele.cartv2.SkuPanelActivity;
import me.ele.cartv2.event.SelectFoodEvent;
import me.ele.lxaas.log.XaasLogger;
import me.ele.lxaas.flow.FlowContext;

/**
 * 无效套餐dialog
 */
public class InvalidSpecsAction extends LifecycleCartPage {

    public static final String NAME = "invalidspecs";
    private SelectFoodEvent event;
    private JSONArray records;
    private String cartTag;

    @Override
    public void onStart() {
        super.onStart();
        EventBusWrapper.getDefault().register(this);
    }

    @Override
    public void onFinish() {
        super.onFinish();
        EventBusWrapper.getDefault().unregister(this);
    }

    @Override
    public void execute(String pName, JSONObject params) {
        String shopId = params.getString("restaurant_id");
        // Read before the shopId check so the failure result can still carry records.
        records = params.getJSONArray("records");
        cartTag = params.getString("cart_tag");
        if (TextUtils.isEmpty(shopId)) {
            fail(FlowContext.builder().putParam("errorWithDomain", "com.wm.xaas").setCode(-9999)
                    .putParam("toast", "数据异常")
                    .putParam("records", records)
                    .build());
            XaasLogger.trackPlugin(false, this, "restaurant_id");
            return;
        }
        JSONArray invalidSpecs = params.getJSONArray("invalid_specs");
        if (invalidSpecs == null || invalidSpecs.isEmpty()) {
            onSuccess(new FlowContext(null));
        } else {
            // Only the first entry of invalid_specs is used.
            CartV2ResponseData.PageExt.Action3.ExtraOperation extraOperation = JSONObject.parseObject(invalidSpecs.getJSONObject(0).toJSONString(), CartV2ResponseData.PageExt.Action3.ExtraOperation.class);
            ArrayList<String> skuIdList = new ArrayList<>(extraOperation.skuIds);
            originalScheme = "SkuSetMealPanelActivity";
            String actionContent = extraOperation.actionContent;
            boolean hiddenQuantity = extraOperation.hiddenQuantity;
            String comeFrom = params.getString("comeFrom");
            SkuPanelActivity.SkuPanelParams param = new SkuPanelActivity.SkuPanelParams();
            // No single item; the panel is driven by skuIds.
            param.itemId = "";
            param.restaurantId = shopId;
            param.skuIds = skuIdList;
            param.actionContent = actionContent;
            String themeColor = params.getString("theme_color");
            // LaunchParams.themeColor is a JSONObject, so the plain string is wrapped under
            // "themeColor".
            if (!TextUtils.isEmpty(themeColor)) {
                JSONObject tcObj = new JSONObject();
                tcObj.put("themeColor", themeColor);
                param.themeColor = tcObj;
            }
            // Matched against SelectFoodEvent.getRequestCode() when the panel closes.
            param.requestCode = hashCode();
            param.commodityDict = extraOperation.commodityDict;
            param.disableCounter = hiddenQuantity;
            param.scheme = originalScheme;
            param.cartTag = cartTag;
            param.comeFrom = comeFrom;
            SkuPanelActivity.open(getAppContext(), param);
        }
        // Reported as soon as the panel opens, not when the user picks.
        XaasLogger.trackPlugin(true, this, "");
    }


    public void onEvent(SelectFoodEvent event) {
        this.event = event;
    }

    @Override
    protected void onTrackedActivityClosed(@NonNull Activity activity) {
        if (event == null) {
            fail(FlowContext.builder().putParam("errorWithDomain", "com.wm.xaas").setCode(-10000)
                    .putParam("toast", "数据异常")
                    .build());
            return;
        }
        // Other callers' selections are ignored, and nothing is reported for them.
        if (event.getRequestCode() == hashCode()) {
            JSONObject cartItem = new JSONObject();
            JSONObject cartData = event.getCartData();
            if (cartData != null) {
                cartItem.putAll(cartData);
            }
            JSONArray opEntities = new JSONArray();
            opEntities.add(cartItem);
            // The new selection goes back through fail with code -9996, together with the original
            // records and clear_cart=false. This path never reports success.
            fail(FlowContext.builder().putParam("errorWithDomain", "com.wm.xaas").setCode(-9996)
                    .putParam("operating_entities", opEntities)
                    .putParam("records", records)
                    .putParam("clear_cart", false)
                    .build());
        }
    }

    @Override
    public String getName() {
        return NAME;
    }
}
