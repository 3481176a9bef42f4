package me.ele.android.wmxcart.action;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.tao.remotebusiness.MtopBusiness;

import java.util.HashMap;
import java.util.Map;

import me.ele.android.wmxcart.model.ServerlessState;
import me.ele.base.http.mtop.MtopManager;
import me.ele.base.utils.LocationUtils2;
import me.ele.cart.CartServiceLocator;
import me.ele.cartv2.config.CartConfig;
import me.ele.component.util.GuideRequests;
import me.ele.lxaas.plugin.BasePlugin;
import me.ele.lxaas.log.XaasLogger;
import me.ele.lxaas.flow.FlowContext;
import me.ele.service.address.AddressService;
import me.ele.wm.net.MtopPO;
import me.ele.wm.net.SafeMtopCallback;
import me.ele.wm.utils.ShopThemeUtils;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.JsonTypeEnum;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;

/**
 * Checks a store through an mtop call and passes on the store id, type, remind and theme color. An
 * invalid status fails the flow.
 */
public class ServerlessAction extends BasePlugin {

    public static final String ACTION_NAME = "serverless";

    protected AddressService cartService = CartServiceLocator.getOrderService();

    private String restaurantId;
    private String themeColor;
    private boolean forbidTheme;

    /**
     * A null response object or null data is handled the same way as a request error.
     */
    private SafeMtopCallback<MtopPO> detailCallback = new SafeMtopCallback() {
        @Override
        public void onRequestSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo) {
            handleSuccess(i, mtopResponse, (MtopPO)baseOutDo);
        }

        public void handleSuccess(int i, MtopResponse mtopResponse, MtopPO mtopPO){
            if (mtopPO == null || mtopPO.getData() == null){
                handleError(mtopResponse);
                return;
            }
            handleDetail(mtopResponse, mtopPO);
        }

        @Override
        public void onRequestError(int i, MtopResponse mtopResponse) {
            super.onRequestError(i, mtopResponse);
            handleError(mtopResponse);
        }
    };

    private void handleDetail(MtopResponse response, MtopPO mtopPO) {
        JSONObject json = mtopPO.getData();
        if (json == null) {
            handleError(response);
            return;
        }

        // The encrypted id from the response is preferred, with the requested id as fallback. If
        // the key is present with a null value, key is null.
        String key = json.containsKey("encryptEleStoreId") ? json.getString("encryptEleStoreId") : restaurantId;
        // The response must carry type, because a missing value cannot unbox to int.
        int type = json.getInteger("type");
        String describe = json.getString("describe");

        JSONObject remind = null;

        // A remind dialog is built only when describe is non-empty.
        if (!TextUtils.isEmpty(describe)) {
            remind = new JSONObject();
            remind.put("title", "以下商品无法购买");
            remind.put("action", "知道了");
            remind.put("alert", describe);
        }

        // With data separation and a non-zero type, notify is attached even when no dialog text
        // exists, giving a remind with only "notify".
        if(CartConfig.isCartDataSeparation() && type != 0) {
            if (remind == null) {
                remind = new JSONObject();
            }
            JSONObject notify = new JSONObject();
            notify.put("describe", describe);
            notify.put("type", type);
            notify.put("encryptEleStoreId", key);
            remind.put("notify", notify);
        }

        JSONObject themeJson = json.getJSONObject("theme");

        // Saving under both ids lets a lookup by either one find the theme. With no encrypted id
        // the two calls write the same key.
        ShopThemeUtils.saveShopTheme(key, themeJson);
        ShopThemeUtils.saveShopTheme(restaurantId, themeJson);

        // Precedence is forbidden_theme (default color), then the caller's theme_color, then the
        // server theme. Otherwise color stays null.
        String color = null;
        if (forbidTheme) {
            color = ShopThemeUtils.getDefaultThemeColor();
        } else if (!TextUtils.isEmpty(themeColor)) {
            color = themeColor;
        } else if (themeJson != null) {
            color = themeJson.getString("themeColor");
        }

        FlowContext context = FlowContext.builder()
                .putParam("restaurant_id", key)
                .putParam("restaurant_type", type)
                .putParam("remind", remind)
                .putParam("theme_color", color)
                .build();

        // The same context goes out on success and failure, so a failing flow still sees the id,
        // type and remind.
        if (!ServerlessState.validStatus(type)) {
            fail(context);
        } else {
            onSuccess(context);
        }
    }

    private void handleError(MtopResponse response) {
        FlowContext context = FlowContext.builder()
                .putParam("errorWithDomain", "com.wm.xaas")
                .setCode(-9999)
                .putParam("toast", "数据请求失败，请重试")
                .build();
        fail(context);
    }

    @Override
    public void execute(String name, JSONObject extras) {
        restaurantId = extras.getString("restaurant_id");
        themeColor = extras.getString("theme_color");
        forbidTheme = extras.getBooleanValue("forbidden_theme");

        if (TextUtils.isEmpty(restaurantId)) {
            FlowContext context = FlowContext.builder()
                    .putParam("errorWithDomain", "com.wm.xaas")
                    .setCode(-9999)
                    .putParam("toast", "参数异常")
                    .build();
            fail(context);
            XaasLogger.trackPlugin(false, this, "restaurant_id");
            return;
        } else {
            requestDetail(restaurantId);
        }
    }

    private void requestDetail(String eleStoreId) {
        Map<String, Object> params = new HashMap<>();
        params.put("type", "originaljson");
        params.put("eleStoreId", eleStoreId);
        // The city id is decoded as a geohash into {latitude, longitude}.
        double[] distance = LocationUtils2.decodeGeoHash(cartService.getCityId());
        params.put("latitude", distance[0]);
        params.put("longitude", distance[1]);

        MtopRequest request = new MtopRequest();
        request.setApiName("mtop.alsc.waimai.store.detail.serverless.check");
        request.setData(JSON.toJSONString(params));
        request.setVersion("1.0");
        MtopBusiness business = GuideRequests.createBusiness(request);
        business.setJsonType(JsonTypeEnum.ORIGINALJSON);
        business.reqMethod(MethodEnum.POST);

        // The request is asynchronous; the result arrives through detailCallback.
        MtopManager.asyncRequest(business, MtopPO.class, detailCallback);

    }

    @Override
    public void onFinish() {
        super.onFinish();
        // Only the field is cleared; a request already started keeps the callback object it was
        // given.
        detailCallback = null;
    }

    @Override
    public String getName() {
        return ACTION_NAME;
    }

}
