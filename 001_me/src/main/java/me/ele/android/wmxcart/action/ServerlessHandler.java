/*
 * Handles the "serverless" action. It checks restaurant_id and then sends an asynchronous POST to
 * the store serverless-check API with the store id and a location decoded from the city code. The
 * callback passes a response with data to handleServerlessData and anything else to
 * handleRequestError, which fails with a retry toast. handleServerlessData builds the result: the
 * actual store id, the type, an optional remind and a theme color. It saves the theme under both
 * store ids, then succeeds or fails according to CartStatusUtils.validStatus. Fields set in
 * handleData are read later by the callback.
 */
package me.ele.android.wmxcart.action;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.tao.remotebusiness.MtopBusiness;

import java.util.HashMap;
import java.util.Map;

import me.ele.android.wmxcart.common.CartStatusUtils;
import me.ele.base.http.mtop.MtopManager;
import me.ele.base.utils.GeoHashUtil;
import me.ele.cart.CartServiceLocator;
import me.ele.cartv2.config.CartOrangeConfig;
import me.ele.component.util.GuideApi;
import me.ele.lxaas.action.BaseAction2;
import me.ele.lxaas.monitor.Logger2;
import me.ele.lxaas.model.ServiceInfo;
import me.ele.service.address.AddressService;
import me.ele.wm.net.MtopPO;
import me.ele.wm.net.ShopMtopCallback;
import me.ele.wm.utils.ThemeColorManager;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.JsonTypeEnum;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;

public class ServerlessHandler extends BaseAction2 {
    public static final String ACTION_NAME = "serverless";
    private String restaurantId;
    private String themeColor;
    private boolean forbiddenTheme;
    /**
     * Taken from CartServiceLocator when the handler is created and used only for its city code.
     */
    protected AddressService locationService = CartServiceLocator.getBookingService();
    /**
     * Declared with the raw callback type, so onRequestSuccess casts the result to MtopPO itself.
     */
    private ShopMtopCallback<MtopPO> responseCallback = new ShopMtopCallback() {
        @Override
        public void onRequestSuccess(int code, MtopResponse response, BaseOutDo baseOutDo) {
            MtopPO mtopPO = (MtopPO) baseOutDo;
            handleSuccess(code, response, mtopPO);
        }

        public void handleSuccess(int code, MtopResponse response, MtopPO mtopPO) {
            // A missing result object or missing data is handled like a request error.
            if (mtopPO != null && mtopPO.getData() != null) {
                handleServerlessData(response, mtopPO);
            } else {
                handleRequestError(response);
            }
        }

        @Override
        public void onRequestError(int code, MtopResponse response) {
            super.onRequestError(code, response);
            handleRequestError(response);
        }
    };

    private void handleServerlessData(MtopResponse response, MtopPO mtopPO) {
        JSONObject data = mtopPO.getData();
        if (data == null) {
            handleRequestError(response);
            return;
        }
        String realRestaurantId = restaurantId;
        // When the response has encryptEleStoreId, that id replaces the request id in the result
        // and the theme cache.
        if (data.containsKey("encryptEleStoreId")) {
            realRestaurantId = data.getString("encryptEleStoreId");
        }
        int realType = data.getInteger("type");
        String describe = data.getString("describe");
        // 构造描述
        JSONObject remindInfo = null;
        // A remind dialog is built only for a non-empty describe, with a fixed title and button
        // text and describe as the alert.
        if (!TextUtils.isEmpty(describe)) {
            remindInfo = new JSONObject();
            remindInfo.put("title", "以下商品无法购买");
            remindInfo.put("action", "知道了");
            remindInfo.put("alert", describe);
        }
        // With data separation on and a non-zero type, a notify object is attached. If describe
        // was empty this creates a remind that holds only notify, for example for type 2.
        if (CartOrangeConfig.isCartDataSeparation() && realType != 0) {
            if (remindInfo == null) {
                remindInfo = new JSONObject();
            }

            JSONObject notifyInfo = new JSONObject();
            notifyInfo.put("describe", describe);
            notifyInfo.put("type", realType);
            notifyInfo.put("encryptEleStoreId", realRestaurantId);
            remindInfo.put("notify", notifyInfo);
        }
        // 获取主题色
        JSONObject theme = data.getJSONObject("theme");
        // 主题色保存
        ThemeColorManager.saveTheme(realRestaurantId, theme);
        // The theme is saved under both ids, so lookups by either id, such as
        // ThemeColorManager.hasTheme in AddDeleteHandler, find it.
        ThemeColorManager.saveTheme(restaurantId, theme);
        String realThemeColor = null;
        // Same order as AddDeleteHandler: forbidden_theme gives the default color, then the
        // request's theme_color, then the response theme's themeColor.
        if (forbiddenTheme) {
            realThemeColor = ThemeColorManager.getDefaultThemeColor();
        } else if (!TextUtils.isEmpty(themeColor)) {
            realThemeColor = themeColor;
        } else if (theme != null) {
            realThemeColor = theme.getString("themeColor");
        }
        // 构造结果
        ServiceInfo result = ServiceInfo.builder()
                .putParam("restaurant_id", realRestaurantId)
                .putParam("restaurant_type", realType)
                .putParam("remind", remindInfo)
                .putParam("theme_color", realThemeColor)
                .build();
        // Both outcomes carry the same params; only the status check on the type decides between
        // failing and succeeding.
        if (!CartStatusUtils.validStatus(realType)) {
            failWithoutMessage(result);
        } else {
            succeed(result);
        }
    }

    private void handleRequestError(MtopResponse response) {
        failWithoutMessage(ServiceInfo.builder()
                .setAlias("com.wm.xaas")
                .setRetryCount(-9999)
                .putParam("toast", "数据请求失败，请重试")
                .build());
    }

    @Override
    public void handleData(String action, JSONObject data) {
        restaurantId = data.getString("restaurant_id");
        themeColor = data.getString("theme_color");
        forbiddenTheme = data.getBooleanValue("forbidden_theme");
        if (TextUtils.isEmpty(restaurantId)) {
            failWithoutMessage(ServiceInfo.builder()
                    .setAlias("com.wm.xaas")
                    .setRetryCount(-9999)
                    .putParam("toast", "参数异常")
                    .build());
            Logger2.trackResult(false, this, "restaurant_id");
        } else {
            requestServerlessCheck(restaurantId);
        }
    }

    private void requestServerlessCheck(String restaurantId) {
        Map<String, Object> args = new HashMap<>();
        args.put("type", "originaljson");
        args.put("eleStoreId", restaurantId);
        // The decoded pair is put as latitude from index 0 and longitude from index 1.
        double[] latLon = GeoHashUtil.decode(locationService.getCityCode());
        args.put("latitude", latLon[0]);
        args.put("longitude", latLon[1]);
        MtopRequest mtopRequest = new MtopRequest();
        mtopRequest.setApiName("mtop.alsc.waimai.store.detail.serverless.check");
        mtopRequest.setData(JSON.toJSONString(args));
        mtopRequest.setVersion("1.0");
        MtopBusiness mtopBusiness = GuideApi.buildBusiness(mtopRequest);
        mtopBusiness.setJsonType(JsonTypeEnum.ORIGINALJSON);
        mtopBusiness.reqMethod(MethodEnum.POST);
        // The reply goes to responseCallback, which destroy sets to null.
        MtopManager.asyncRequest(mtopBusiness, MtopPO.class, responseCallback);
    }

    @Override
    public void destroy() {
        super.destroy();
        // Drops the reference to the anonymous callback after the base cleanup.
        responseCallback = null;
    }

    @Override
    public String getActionName() {
        return ACTION_NAME;
    }
}
