/*
 * Runs a quick add-to-cart for one shop, either at once or after the user picks a specification in
 * SkuPanelActivity. execute checks restaurant_id and saves the shop id, channel map, cart tag and
 * extra info in fields. Without needMultiSpecs it submits commodityDict straight away; otherwise
 * it opens the panel with this object's hashCode as request code. While the action is registered
 * on the event bus, between onStart and onFinish, a SelectFoodEvent is kept, and when the tracked
 * activity closes it is submitted with the saved fields. submitFastBuy sends one item to the fast
 * buy mtop API and either dispatches the returned checkout URL or fails the flow.
 */
package me.ele.android.wmxcart.action;

import android.app.Activity;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import me.ele.base.EventBusWrapper;
import me.ele.base.utils.SchemeDispatcher;
import me.ele.cart.CartBizParams;
import me.ele.cart.ServerCartClient;
import me.ele.cartv2.SkuPanelActivity;
import me.ele.cartv2.event.SelectFoodEvent;
import me.ele.lxaas.flow.FlowContext;
import me.ele.wm.net.MtopPO;
import me.ele.wm.net.SafeMtopCallback;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

/**
 * 快速加购
 */
public class FastAddAction extends LifecycleCartPage {

    public static final String NAME = "fastadd";

    private String restaurantId;
    /**
     * Latest panel selection, set by onEvent and cleared at the start of every submit, so a closed
     * panel without a fresh event fails.
     */
    private SelectFoodEvent selectFoodEvent;
    private String cartTag;
    /**
     * Channel map built in execute and reused when the panel result arrives later.
     */
    private Map<String, String> extraParams;
    private JSONObject extraInfo;

    /**
     * Stores any SelectFoodEvent without filtering; the request code is checked only when the
     * activity closes.
     */
    public void onEvent(SelectFoodEvent event) {
        selectFoodEvent = event;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration is what lets onEvent receive the panel's SelectFoodEvent; onFinish
        // unregisters to stop further delivery.
        EventBusWrapper.getDefault().register(this);
    }

    @Override
    public void onFinish() {
        super.onFinish();
        EventBusWrapper.getDefault().unregister(this);
    }

    @Override
    protected void onTrackedActivityClosed(@NonNull Activity activity) {
        // Closing with no selection fails the flow with code -10000.
        if (selectFoodEvent == null) {
            fail(FlowContext.builder().putParam("errorWithDomain", "com.wm.xaas").setCode(-10000)
                    .putParam("toast", "数据请求失败，请重试")
                    .build());
            return;
        }
        // Matches the requestCode given to the panel in execute, so events meant for other
        // requesters are ignored and nothing is submitted or failed.
        if (selectFoodEvent.getRequestCode() == hashCode()) {
            JSONObject cartItem = new JSONObject();
            int step = selectFoodEvent.step;
            JSONObject cartData = selectFoodEvent.getCartData();
            if (cartData != null) {
                cartItem.putAll(cartData);
            }
            // Written after putAll, so the event's step replaces any step inside the cart data.
            cartItem.put("step", step);
            // restaurantId is empty only when execute never got past its parameter check.
            if (!TextUtils.isEmpty(restaurantId)) {
                submitFastBuy(restaurantId, extraParams, cartItem);
            }
        }
    }

    @Override
    public void execute(String pName, JSONObject params) {
        String shopId = params.getString("restaurant_id");
        // A missing shop id fails with -9998 before any field is changed.
        if (TextUtils.isEmpty(shopId)) {
            fail(FlowContext.builder().putParam("errorWithDomain", "com.wm.xaas").setCode(-9998)
                    .putParam("toast", "参数异常")
                    .build());
            return;
        }
        restaurantId = shopId;
        boolean needMultiSpecs = params.getBoolean("needMultiSpecs");
        JSONObject commodityDict = params.getJSONObject("commodityDict");
        String subchannel = params.getString("subchannel");
        // Accepts both snake case and camel case keys; snake case wins when both are present.
        if (TextUtils.isEmpty(subchannel)) {
            subchannel = params.getString("subChannel");
        }
        String subsubchannel = params.getString("subsubchannel");
        if (TextUtils.isEmpty(subsubchannel)) {
            subsubchannel = params.getString("subSubChannel");
        }
        extraInfo = params.getJSONObject("extraInfo");
        Map<String, String> tempExtraParams = new HashMap<>();
        // Empty channels fall back to defaults, e.g. only subChannel "home" given yields
        // subchannel "home" and subsubchannel "android.default.default".
        tempExtraParams.put("subchannel", TextUtils.isEmpty(subchannel) ? "android.default" : subchannel);
        tempExtraParams.put("subsubchannel", TextUtils.isEmpty(subsubchannel) ? "android.default.default" : subsubchannel);
        cartTag = params.getString("cart_tag");
        extraParams = tempExtraParams;
        if (needMultiSpecs) {
            String itemId = params.getString("itemId");
            String actionContent = params.getString("actionContent");
            JSONObject themeColor = params.getJSONObject("themeColor");
            boolean hiddenQuantity = params.getBoolean("hiddenQuantity");
            ArrayList<String> skuIdList = new ArrayList<>();
            // Each array element is stored through toString; a missing array leaves the list
            // empty.
            JSONArray skuIdArray = params.getJSONArray("skuId");
            if (skuIdArray != null) {
                for (Object skuId : skuIdArray) {
                    skuIdList.add(skuId.toString());
                }
            }
            // Sets the inherited scheme field and also hands it to the panel as its scheme.
            originalScheme = "SkuPanelActivity";
            SkuPanelActivity.SkuPanelParams param = new SkuPanelActivity.SkuPanelParams();
            param.itemId = itemId;
            param.restaurantId = shopId;
            param.skuIds = skuIdList;
            param.actionContent = actionContent;
            param.themeColor = themeColor;
            // The same hashCode is compared in onTrackedActivityClosed to recognise this action's
            // result.
            param.requestCode = hashCode();
            param.commodityDict = commodityDict;
            param.disableCounter = hiddenQuantity;
            param.scheme = originalScheme;
            param.cartTag = cartTag;
            param.comeFrom = params.getString("comeFrom");
            SkuPanelActivity.open(getAppContext(), param);
        } else {
            submitFastBuy(shopId, tempExtraParams, commodityDict);
        }
    }

    private void submitFastBuy(String shopId, Map<String, String> extraParams, JSONObject cartItem) {
        // 快速加购
        selectFoodEvent = null;
        CartBizParams cartBizParams = new CartBizParams();
        JSONArray jsonArray = new JSONArray();
        // A null step, usually an absent key on the direct path, defaults to 1; the panel path
        // always sets it.
        if (cartItem.getString("step") == null) {
            cartItem.put("step", 1);
        }
        jsonArray.add(cartItem);
        cartBizParams.items = jsonArray;
        if (extraParams != null) {
            JSONObject cartV2Params = new JSONObject();
            cartV2Params.putAll(extraParams);
            // The cart tag travels inside the change params as bizSceneGroupTag alongside the
            // channel keys.
            if (!TextUtils.isEmpty(cartTag)) {
                cartV2Params.put("bizSceneGroupTag", cartTag);
            }
            cartBizParams.cartChangeParams = cartV2Params;
        }
        cartBizParams.bizExt = extraInfo;
        cartBizParams.shopId = shopId;
        cartBizParams.changed = true;
        cartBizParams.refreshed = true;
        ServerCartClient.operateRequest("mtop.eleme.waimai.carts.shop.fast.buy", cartBizParams, MtopPO.class, new SafeMtopCallback(shopId) {
            @Override
            public void onRequestSuccess(int code, MtopResponse response, BaseOutDo baseOutDo) {
                handleSuccess(code, response, (MtopPO) baseOutDo);
            }

            public void handleSuccess(int code, MtopResponse response, MtopPO po) {
                // An errorMsg is checked before checkout, so a response carrying both fails with
                // that message.
                JSONObject jsonObject = po.getData();
                if (jsonObject != null) {
                    String errMsg = jsonObject.getString("errorMsg");
                    if (!TextUtils.isEmpty(errMsg)) {
                        FlowContext context = FlowContext.builder().putParam("errorWithDomain", "com.wm.xaas").setCode(-9999)
                                .putParam("toast", errMsg).build();
                        FastAddAction.this.fail(context);
                        return;
                    }
                    String checkoutUrl = jsonObject.getString("checkout");
                    if (!TextUtils.isEmpty(checkoutUrl)) {
                        SchemeDispatcher.dispatchUrl(FastAddAction.this.getContext(), checkoutUrl);
                        return;
                    }
                }
                // Reached when data is null or holds neither an error message nor a checkout URL.
                FlowContext context = FlowContext.builder().putParam("errorWithDomain", "com.wm.xaas").setCode(-9999)
                        .putParam("toast", "数据请求失败，请重试").build();
                FastAddAction.this.fail(context);
            }

            @Override
            public void onRequestError(int code, MtopResponse response) {
                // Runs the base callback's error handling first, then fails with the generic
                // toast.
                super.onRequestError(code, response);
                FlowContext context = FlowContext.builder().putParam("errorWithDomain", "com.wm.xaas").setCode(-9999)
                        .putParam("toast", "数据请求失败，请重试").build();
                FastAddAction.this.fail(context);
            }
        });
    }

    @Override
    public String getName() {
        return NAME;
    }
}
