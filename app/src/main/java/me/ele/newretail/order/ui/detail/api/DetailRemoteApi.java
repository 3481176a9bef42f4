/*
 * Sends two MTOP gateway requests for an order detail page and turns their JSON replies into
 * PopupData or ScheduleBanner objects for an ApiCallback. Each query builds a fastjson payload
 * from the OrderInfo plus the city and coordinates from locationService, sets it as the request
 * data, registers an IRemoteBaseListener and starts the request. Every listener path ends in
 * callback.onSuccess or callback.onError with a DetailException, except the empty-data paths of
 * the channel bubble query. The shared locationService field is the only state kept between calls.
 */
package me.ele.newretail.order.ui.detail.api;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;

import me.ele.base.BaseApplication;
import me.ele.base.http.mtop.MtopManager;
import me.ele.base.network.MtopInitializer;
import me.ele.base.utils.StringUtils2;
import me.ele.foundation.Device;
import me.ele.newretail.order.model.OrderInfo;
import me.ele.newretail.order.model.PopupData;
import me.ele.newretail.order.model.ScheduleBanner;
import me.ele.newretail.order.ui.detail.recycler.exception.DetailException;
import me.ele.service.address.AddressService;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.EnvModeEnum;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;

// mtop 通用请求
public class DetailRemoteApi {
    /**
     * Supplies the area name, which is parsed as a numeric city id, and the latitude/longitude
     * pair; queryPurchaseReturnPopup dereferences it without a null check, so the service must be
     * available when that method runs.
     */
    protected AddressService locationService = BaseApplication.getInstance(AddressService.class);

    /**
     * The order, its position info and its receiver position are dereferenced directly and so must
     * be non-null; the result arrives asynchronously through the callback.
     */
    public void queryPurchaseReturnPopup(OrderInfo orderInfo, final ApiCallback<PopupData> callback) {
        MtopRequest request = new MtopRequest();
        request.setApiName("mtop.recommend.PurchaseReturnRecommendService.getPopup");
        request.setVersion("1.0");
        JSONObject dataJson = new JSONObject();
        dataJson.put("orderId", orderInfo.getOrderId());
        dataJson.put("eosId", orderInfo.getEosId());
        dataJson.put("eleShopHash", orderInfo.getEleShopHash());
        dataJson.put("businessType", 1);
        dataJson.put("lat", orderInfo.getPositionInfo().getReceiverPosition().getLatitude());
        dataJson.put("lng", orderInfo.getPositionInfo().getReceiverPosition().getLongitude());
        dataJson.put("logo", orderInfo.getMerchantIcon());
        dataJson.put("deviceId", Device.getAppUUID());
        dataJson.put("userAgent", MtopInitializer.buildGatewayToken());
        // A null or empty area name sends cityId 0; otherwise the name must be plain digits, e.g.
        // "330100" becomes 330100, and a non-numeric name makes Integer.parseInt throw here,
        // before any listener exists, so the request is never started.
        dataJson.put("cityId", TextUtils.isEmpty(locationService.getAreaName()) ?
                0 : Integer.parseInt(locationService.getAreaName()));
        request.setData(dataJson.toString());
        request.setNeedEcode(true);
        MtopManager.alscBuyBusiness(request).registerListener(new IRemoteBaseListener() {
            @Override
            public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {
                // With a null callback the request is still sent, but the reply is dropped.
                if (callback == null) {
                    return;
                }
                try {
                    // A missing response, an API-level failure and an empty body all produce the
                    // same generic error.
                    if (mtopResponse == null || !mtopResponse.isApiSuccess() || mtopResponse.getDataJsonObject() == null) {
                        callback.onError(new DetailException("网络请求失败"));
                        return;
                    }

                    org.json.JSONObject response = mtopResponse.getDataJsonObject();

                    // Business success is the string "0" under errorCode; if errorCode or data is
                    // absent, getString or getJSONObject throws, and the catch below reports the
                    // exception as the error's cause.
                    if ("0".equals(response.getString("errorCode"))) {
                        org.json.JSONObject data = response.getJSONObject("data");
                        // The org.json object is serialized and re-parsed with fastjson so that
                        // its fields can be bound onto PopupData.
                        PopupData popupData = JSON.parseObject(data.toString()).toJavaObject(PopupData.class);
                        callback.onSuccess(popupData);
                    } else {
                        callback.onError(new DetailException("网络请求失败"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    callback.onError(new DetailException("网络请求失败", e));
                }
            }

            @Override
            public void onError(int i, MtopResponse mtopResponse, Object o) {
                if (callback != null) {
                    callback.onError(new DetailException("网络请求失败"));
                }
            }

            @Override
            public void onSystemError(int i, MtopResponse mtopResponse, Object o) {
                if (callback != null) {
                    callback.onError(new DetailException("网络请求失败"));
                }
            }
        }).startRequest();
    }

    public void queryChannelBubble(OrderInfo orderInfo, final ApiCallback<ScheduleBanner> callback) {
        // A null order returns before any request is made, and the callback is never invoked.
        if (orderInfo == null) return;

        MtopRequest mtopRequest = new MtopRequest();
        mtopRequest.setApiName("mtop.promotion.service.queryChannelPage");
        mtopRequest.setVersion("1.0");

        String pageId;
        String resourceId;
        // The environment selects the id pair; resourceId is also the key read from
        // resourceDataMap in the reply, so each pair must stay matched to its environment.
        if (MtopManager.getMtopInstance().getMtopConfig().envMode == EnvModeEnum.PREPARE) {
            resourceId = "100037006";
            pageId = "100037000";
        } else {
            resourceId = "37006";
            pageId = "37000";
        }
        //req param start
        JSONObject reqParam = new JSONObject();
        reqParam.put("bizChannel", "android.default.default");
        reqParam.put("comeFrom", "nr_front_end_na");
        // Without the service, cityId and coordinates are left out of the request altogether.
        if (locationService != null) {
            reqParam.put("cityId", TextUtils.isEmpty(locationService.getAreaName()) ?
                    0 : Integer.parseInt(locationService.getAreaName()));

            double[] latLngArray = locationService.getLatLng();

            // Index 0 is treated as latitude and index 1 as longitude, so arrays with fewer than
            // two entries are ignored.
            if (latLngArray != null && latLngArray.length > 1) {
                reqParam.put("latitude", latLngArray[0]);
                reqParam.put("longitude", latLngArray[1]);
            }
        }

        reqParam.put("pageId", pageId);

        JSONObject extParameter = new JSONObject();
        extParameter.put("orderId", orderInfo.getOrderId());
        // orderId is always sent, while alscOrderNo is added only when it is non-empty.
        if (StringUtils2.isNotEmpty(orderInfo.getAlscOrderNo())) {
            extParameter.put("alscOrderNo", orderInfo.getAlscOrderNo());
        }
        reqParam.put("extParams", extParameter);

        // The recall list holds one item, which names the environment's resourceId.
        JSONArray recallDataParamList = new JSONArray();
        JSONObject keywordParamItem = new JSONObject();
        keywordParamItem.put("resourceId", resourceId);
        recallDataParamList.add(keywordParamItem);
        reqParam.put("recallDataParamList", recallDataParamList);
        //req param end

        JSONObject dataJson = new JSONObject();
        // The request object is serialized to a string and nested under "request", so the gateway
        // receives JSON text inside the JSON payload.
        dataJson.put("request", reqParam.toString());
        mtopRequest.setData(dataJson.toString());
        mtopRequest.setNeedEcode(true);

        MtopManager.guideBusiness(mtopRequest).registerListener(new IRemoteBaseListener() {
            @Override
            public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {
                if (callback == null) {
                    return;
                }
                try {
                    if (mtopResponse == null || !mtopResponse.isApiSuccess() || mtopResponse.getDataJsonObject() == null) {
                        callback.onError(new DetailException("网络请求失败"));
                        return;
                    }

                    org.json.JSONObject response = mtopResponse.getDataJsonObject();
                    if (response == null) return;

                    // From here on, each missing level (data, resourceDataMap, the array under
                    // resourceId or its first element) returns without calling the callback, so
                    // the caller receives neither success nor error.
                    org.json.JSONObject result1 = response.optJSONObject("data");
                    if (result1 == null) return;

                    org.json.JSONObject resourceDataMap = result1.optJSONObject("resourceDataMap");
                    if (resourceDataMap == null) return;

                    org.json.JSONArray resouceDataArray = resourceDataMap.optJSONArray(resourceId);
                    if (resouceDataArray == null || resouceDataArray.length() <= 0) {
                        return;
                    }
                    // Only the first scheduled entry becomes the banner; any later entries are
                    // ignored.
                    org.json.JSONObject resourceData = resouceDataArray.optJSONObject(0);
                    if (resourceData == null) return;

                    // optString returns an empty string for an absent key, so a banner can be
                    // delivered with empty fields.
                    String backgroundImageUrl = resourceData.optString("backgroundImageUrl");
                    String clickUrl = resourceData.optString("clickUrl");
                    String scheduleId = resourceData.optString("scheduleId");

                    ScheduleBanner scheduleBanner = new ScheduleBanner();
                    scheduleBanner.setClickUrl(clickUrl);
                    scheduleBanner.setScheduleId(scheduleId);
                    scheduleBanner.setBackgroundImageUrl(backgroundImageUrl);
                    callback.onSuccess(scheduleBanner);

                } catch (Exception e) {
                    e.printStackTrace();
                    callback.onError(new DetailException("网络请求失败", e));
                }
            }

            @Override
            public void onError(int i, MtopResponse mtopResponse, Object o) {
                if (callback != null) {
                    callback.onError(new DetailException("网络请求失败"));
                }
            }

            @Override
            public void onSystemError(int i, MtopResponse mtopResponse, Object o) {
                if (callback != null) {
                    callback.onError(new DetailException("网络请求失败"));
                }
            }
        }).startRequest();
    }

    // CHECKSTYLE:OFF
    public void prefetchGuideBubble(OrderInfo orderInfo, final ApiCallback<PopupData> callback) {}
    // CHECKSTYLE:ON
}
