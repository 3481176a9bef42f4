package me.ele.shopdetailv2.popup;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.tao.remotebusiness.MtopBusiness;

import java.util.HashMap;
import java.util.Map;

import me.ele.base.ActivityTracker;
import me.ele.base.BaseApplication;
import me.ele.base.http.mtop.MtopManager;
import me.ele.cart.util.CartTransitParser;
import me.ele.cart.v2.model.CountedMap;
import me.ele.progressive.Payload;
import me.ele.progressive.Result2;
import me.ele.progressive.worker.BuildParameters;
import me.ele.progressive.worker.ProgressiveWorker;
import me.ele.router2.SchemeRouteBuilder;
import me.ele.service.address.AddressService;
import me.ele.shopdetailv2.ShopDetailV2Activity;
import me.ele.wm.net.MtopPO;
import me.ele.wm.net.ShopMtopCallback;
import me.ele.wm.utils.AddressInfo;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.JsonTypeEnum;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;

/**
 * Worker of the shop page's "shopPopup" chain: asks the brand popup of the shop named by the
 * intent (restaurant_id, brandId, cart and store transmit extras). showPopup opens the popup of a
 * successful result while the shop page is in front.
 */
public class ShopPopupWorker extends ProgressiveWorker {

    public static final String POPUP_NAME = "popup";
    public static final String INTENT_KEY = "INTENT";
    public static final String RESPONSE_KEY = "response";
    public static final String BASE_OUT_DO_KEY = "BaseOutDo";

    public ShopPopupWorker(Intent intent) {
        super(new BuildParameters(POPUP_NAME, new Payload().put(INTENT_KEY, intent)));
    }

    @Override
    public void doCollectData(Payload input) {
        Intent intent = (Intent) input.get(INTENT_KEY);
        String restaurantId = intent.getStringExtra("restaurant_id");
        String brandId = intent.getStringExtra("brandId");
        Bundle extras = intent.getExtras();
        CountedMap cartState = CartTransitParser.parseCartTransit(extras.getString("cartTransmit", ""));
        Map<String, String> params = new HashMap<>();
        String subSubChannel = null;
        if (cartState != null && cartState.extras != null) {
            params.putAll(cartState.extras);
            subSubChannel = params.get("subsubchannel");
        }

        String storeTransmit = extras.getString("storeTransmit", "");
        String shareTransmit = extras.getString("shareTransmit", "");
        Map<String, String> extraMap = new HashMap<>();
        if (!TextUtils.isEmpty(storeTransmit)) {
            extraMap.put("storeTransmit", storeTransmit);
        }
        if (!TextUtils.isEmpty(shareTransmit)) {
            extraMap.put("shareTransmit", shareTransmit);
        }
        params.put("extraInfo", JSONObject.toJSONString(extraMap));

        double[] location = AddressInfo.getLocation(BaseApplication.getInstance(AddressService.class));
        params.put("", restaurantId);
        params.put("latitude", String.valueOf(location[0]));
        params.put("longitude", String.valueOf(location[1]));
        params.put("brandIds", JSON.toJSONString(new String[]{brandId}));
        params.put("subSubChannel", subSubChannel);

        MtopRequest mtopRequest = new MtopRequest();
        mtopRequest.setApiName("mtop.alsc.wamai.store.detail.brand.popup");
        mtopRequest.setData(JSON.toJSONString(params));
        mtopRequest.setVersion("1.0");
        mtopRequest.setNeedEcode(false);
        mtopRequest.setNeedSession(false);
        MtopBusiness business = MtopManager.guideBusiness(mtopRequest);
        business.setJsonType(JsonTypeEnum.ORIGINALJSON);
        business.reqMethod(MethodEnum.POST);

        MtopManager.asyncRequest(business, MtopPO.class, new ShopMtopCallback(restaurantId) {
            @Override
            public void onRequestSuccess(int method, MtopResponse response, BaseOutDo baseOutDo) {
                setResult(ShopPopupWorker.this, Result2.success(new Payload()
                        .put("", method)
                        .put(RESPONSE_KEY, response)
                        .put(BASE_OUT_DO_KEY, baseOutDo)));
            }

            @Override
            public void onRequestError(int method, MtopResponse response) {
                super.onRequestError(method, response);
                setResult(ShopPopupWorker.this, Result2.failure(new Payload()
                        .put("", method)
                        .put(RESPONSE_KEY, response)));
            }
        });
    }

    public static void showPopup(Context context, Result2 result) {
        if (result == null || !result.isSuccess() || result.getOutputData() == null) {
            return;
        }
        Object o = result.getOutputData().get(BASE_OUT_DO_KEY);
        if (!(o instanceof MtopPO)) {
            return;
        }
        JSONObject data = ((MtopPO) o).getData();
        if (data == null || data.isEmpty()) {
            return;
        }
        if (ActivityTracker.getInstance().isCurrentActivity(ShopDetailV2Activity.class)) {
            SchemeRouteBuilder.of(context, "eleme://waimai_popup_alert")
                    .param("type", 4)
                    .param("scene_name", "wm_shopdetail_popup")
                    .param("params", data)
                    .param("epops_stack", "1")
                    .param("spaceCode", data.getString("spaceCode"))
                    .param("view", "1")
                    .dispatch();
        }
    }
}
