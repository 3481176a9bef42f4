/*
 * Fetches a brand popup for the shop detail page and shows it. The constructor stores the
 * launching intent in the worker's input data, and doCollect reads it back. doCollect then merges
 * cart extras, transmit strings, location and brand id into one parameter map and posts it as JSON
 * through an asynchronous mtop call. Both callbacks finish the worker through setResult and store
 * the raw response; the success callback also stores the parsed MtopPO. getStats turns the stored
 * response into timing stats, and the static showPopup reads the parsed data from a finished
 * result.
 */
package me.ele.shopdetailv2.j;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.tao.remotebusiness.MtopBusiness;

import java.util.HashMap;
import java.util.Map;

import me.ele.base.ActivityTracker;
import me.ele.base.BaseApplication;
import me.ele.base.http.mtop.MtopManager;
import me.ele.cart.util.CartTransitParser;
import me.ele.cart.v2.model.CartState;
import me.ele.progressive.Data2;
import me.ele.progressive.Result;
import me.ele.progressive.stats.BaseStats;
import me.ele.progressive.stats.MtopStats;
import me.ele.progressive.stats.StatsProvider;
import me.ele.progressive.worker.WorkerParameters;
import me.ele.progressive.worker.Worker2;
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
import mtopsdk.mtop.util.MtopStatistics;

public class PopupWorker extends Worker2 implements StatsProvider {

    public static final String POPUP_NAME = "popup";

    public static final String EMPTY = "";

    public static final String RESPONSE_KEY = "response";


    @Nullable
    @Override
    public BaseStats getStats(Result result) {
        return getMtopStats(result);
    }

    /**
     * The intent goes in under "INTENT", the same key doCollect reads back, so the two literals
     * must stay in sync.
     */
    public PopupWorker(Intent intent) {
        super(new WorkerParameters(POPUP_NAME, new Data2().put("INTENT", intent)));
    }

    /**
     * Returns null when the result is null, has no output data, holds no MtopResponse under
     * "response", or that response carries no statistics; otherwise builds the stats from the
     * return type, trace id, server round trip and total time.
     */
    @Nullable
    public MtopStats getMtopStats(Result result) {
        MtopStats mtopStats = null;
        if (result == null) {
            return null;
        }

        Data2 outputData = result.getOutputData();
        if (outputData != null) {
            Object response = outputData.get("response");
            if (response instanceof MtopResponse) {
                MtopStatistics mtopStat = ((MtopResponse) response).getMtopStat();
                if (mtopStat != null) {
                    mtopStats = new MtopStats(mtopStat.retType, mtopStat.eagleEyeTraceId, mtopStat.netStats.serverRT, mtopStat.totalTime);
                }
            }
        }
        return mtopStats;
    }


    @Override
    public void doCollect(Data2 data2) {
        Intent intent = (Intent) data2.get("INTENT");
        String restaurantId = intent.getStringExtra("restaurant_id");
        String brandId = intent.getStringExtra("brandId");
        Bundle extras = intent.getExtras();
        // A missing cartTransmit extra becomes "" before parsing; if the parser returns no state
        // or the state has no extras, no cart parameters are sent and subSubChannel stays null.
        String cartTransit = extras.getString("cartTransmit", "");
        CartState cartState = CartTransitParser.parseCartTransit(cartTransit);
        Map<String, String> params = new HashMap<>();
        String subSubChannel = null;
        if (cartState != null) {
            Map<String, String> extraMap = cartState.extras;
            if (extraMap != null) {
                // Cart extras are copied in first, so any later put with the same key overwrites
                // them; a cart extra named "latitude", for example, is replaced by the device
                // location.
                params.putAll(extraMap);
                // The value is read under the lowercase key "subsubchannel" and sent again below
                // under "subSubChannel".
                subSubChannel = params.get("subsubchannel");
            }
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

        // extraInfo is always sent. With storeTransmit "abc" and an empty shareTransmit it is
        // {"storeTransmit":"abc"}, and with both empty it is {}.
        params.put("extraInfo", JSONObject.toJSONString(extraMap));

        double[] location = AddressInfo.getLocation(BaseApplication.getInstance(AddressService.class));
        params.put("", restaurantId);
        params.put("latitude", String.valueOf(location[0]));
        params.put("longitude", String.valueOf(location[1]));
        // The single brand id is wrapped in a JSON array, so brandId "7" is sent as ["7"].
        params.put("brandIds", JSON.toJSONString(new String[]{brandId}));
        params.put("subSubChannel", subSubChannel);

        MtopRequest mtopRequest = new MtopRequest();
        mtopRequest.setApiName("mtop.alsc.wamai.store.detail.brand.popup");
        mtopRequest.setData(JSON.toJSONString(params));
        mtopRequest.setVersion("1.0");
        mtopRequest.setNeedEcode(false);
        mtopRequest.setNeedSession(false);
        // The request is sent as a POST with the original JSON format, without session or ecode,
        // so the parsed MtopPO mirrors the server JSON.
        MtopBusiness business = MtopManager.guideBusiness(mtopRequest);
        business.setJsonType(JsonTypeEnum.ORIGINALJSON);
        business.reqMethod(MethodEnum.POST);

        // The call returns at once. The worker completes only when one of the callbacks below
        // calls setResult.
        MtopManager.asyncRequest(business,MtopPO.class, new ShopMtopCallback(restaurantId) {


            @Override
            public void onRequestSuccess(int method, MtopResponse response, BaseOutDo baseOutDo) {
                handleSuccess(method, response, (MtopPO) baseOutDo);
            }

            // The keys "response" and "BaseOutDo" are the ones getMtopStats and showPopup look up,
            // so renaming them here silently disables stats and the popup.
            public void handleSuccess(int method, MtopResponse response, MtopPO mtopPO) {

                Data2 result = new Data2()
                        .put("", method)
                        .put("response", response)
                        .put("BaseOutDo", mtopPO);

                setResult(PopupWorker.this, Result.success(result));
            }

            @Override
            public void onRequestError(int method, MtopResponse mtopResponse) {
                // The base callback's error handling runs before the failure result is recorded.
                super.onRequestError(method, mtopResponse);

                // A failure result carries no parsed object, so showPopup would return early for
                // it even without its isSuccess check.
                Data2 result = new Data2()
                        .put("", method)
                        .put("response", mtopResponse);

                setResult(PopupWorker.this, Result.failure(result));
            }
        });
    }

    /**
     * Must match the literal used in handleSuccess, since showPopup finds the parsed response only
     * under this key.
     */
    public static final String BASE_OUT_DO_KEY = "BaseOutDo";

    /**
     * Returns without doing anything when the result failed, lacks an MtopPO, or the MtopPO holds
     * null or empty data.
     */
    public static void showPopup(Context context, Result result) {
        if (!result.isSuccess()) {
            return;
        }

        Data2 outputData = result.getOutputData();

        Object o = outputData.get(BASE_OUT_DO_KEY);

        if (!(o instanceof MtopPO)) {
            return;
        }

        MtopPO mtopPO = (MtopPO) o;

        JSONObject data = mtopPO.getData();

        if (data == null || data.isEmpty()) {
            return;
        }

        // JSONObject.getString yields null when the key is absent, so the route may receive a null
        // spaceCode.
        String spaceCode = data.getString("spaceCode");

        // Only show the popup while the shop detail page is in front
        boolean currentActivityOf = ActivityTracker.getInstance2().isCurrentActivityOf(ShopDetailV2Activity.class);
        if (currentActivityOf) {
            // The whole data object is passed as the "params" argument, together with fixed scene,
            // type and view values.
            SchemeRouteBuilder.create(context, "eleme://waimai_popup_alert")
                    .putParam("type", 4)
                    .putParam("scene_name", "wm_shopdetail_popup")
                    .putParam("params", data)
                    .putParam("epops_stack", "1")
                    .putParam("spaceCode", spaceCode)
                    .putParam("view", "1")
                    .open();
        }

    }
}
