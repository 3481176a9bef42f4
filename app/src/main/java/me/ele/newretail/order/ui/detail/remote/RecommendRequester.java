/*
 * Builds two MTOP requests from an order's status info and hands the parsed results to a
 * ResponseCallback: a PopupConfig2 for the order and a ScheduleBanner guide resource. Each fetch
 * method builds a fastjson payload, registers an IRemoteBaseListener and starts the request. The
 * listener turns system errors, business errors and parse exceptions into a DetailException with
 * the same message, and parses the body only when the API call succeeded. Both methods read a city
 * id, and the banner request also reads coordinates, from the shared locationService field. A null
 * callback lets the request run but drops its outcome.
 */
package me.ele.newretail.order.ui.detail.remote;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;

import me.ele.base.BaseApplication;
import me.ele.base.http.mtop.MtopManager;
import me.ele.base.network.MtopHelper;
import me.ele.base.utils.StringUtils2;
import me.ele.foundation.Device;
import me.ele.newretail.order.model.OrderStatusInfo;
import me.ele.newretail.order.model.PopupConfig2;
import me.ele.newretail.order.model.ScheduleBanner;
import me.ele.newretail.order.ui.detail.recycler.exception.DetailException;
import me.ele.service.address.AddressService;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.EnvModeEnum;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;

public class RecommendRequester {

    /**
     * Resolved once when the requester is constructed and shared by both fetch methods, which read
     * a city id from getPhone() and, for the banner, coordinates.
     */
    protected AddressService locationService = BaseApplication.getInstance(AddressService.class);

    public void fetchPurchaseReturnPopup(OrderStatusInfo orderInfo, final ResponseCallback<PopupConfig2> callback) {
        MtopRequest request = new MtopRequest();

        request.setApiName("mtop.recommend.PurchaseReturnRecommendService.getPopup");
        request.setVersion("1.0");

        JSONObject accData = new JSONObject();
        accData.put("orderId",orderInfo.getOrderId());
        accData.put("eosId",orderInfo.getEosId());
        accData.put("eleShopHash",orderInfo.getEleShopHash());
        accData.put("businessType",1); //零售写死
        // Reads the receiver position through two nested getters, so the order info must carry
        // position info with a receiver position before this method is called.
        accData.put("lat",orderInfo.getPositionInfo().getReceiverPosition().getLatitude());
        accData.put("lng",orderInfo.getPositionInfo().getReceiverPosition().getLongitude());
        accData.put("logo",orderInfo.getMerchantIcon());
        accData.put("deviceId", Device.getAppUUID());
        accData.put("userAgent", MtopHelper.buildUserAgent());
        // An empty value sends 0. A non-numeric value makes parseInt throw NumberFormatException
        // here, before any listener exists, so it reaches the caller instead of callback.onError.
        accData.put("cityId",!TextUtils.isEmpty(locationService.getPhone()) ? Integer.parseInt(locationService.getPhone()):0);

        request.setData(accData.toString());

        request.setNeedEcode(true);

        MtopManager.alscBuyBusiness(request).registerListener(new IRemoteBaseListener() {
            @Override
            public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {
                // A null callback still lets the request run; the response is simply discarded.
                if (callback == null) {
                    return;
                }
                try {
                    boolean isSuccess = false;

                    if (mtopResponse != null && mtopResponse.isApiSuccess() && mtopResponse.getDataJsonObject() != null) {
                        isSuccess = true;
                    }

                    if (isSuccess) {
                        org.json.JSONObject resultObj = mtopResponse.getDataJsonObject();
                        // Success needs two layers: the MTOP call must succeed and the body's
                        // errorCode must be "0". org.json getString and getJSONObject throw when a
                        // key is missing, and the catch below turns that into onError carrying the
                        // cause.
                        if ("0".equals(resultObj.getString("errorCode"))) {
                            org.json.JSONObject data = resultObj.getJSONObject("data");
                            // Converts the org.json object to a fastjson object by round-tripping
                            // through its string form, then binds it to PopupConfig2.
                            PopupConfig2 popupConfig = JSON.parseObject(data.toString()).toJavaObject(PopupConfig2.class);
                            callback.onSuccess(popupConfig);
                        }else {
                            callback.onError(new DetailException("网络请求失败"));
                        }
                    } else {
                        callback.onError(new DetailException("网络请求失败"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    callback.onError(new DetailException("网络请求失败", e));
                }

            }

            @Override
            public void onSystemError(int i, MtopResponse mtopResponse, Object o) {
                if (callback != null) {
                    callback.onError(new DetailException("网络请求失败"));
                }
            }

            @Override
            public void onError(int i, MtopResponse mtopResponse, Object o) {
                if (callback != null) {
                    callback.onError(new DetailException("网络请求失败"));
                }
            }
        }).startRequest();

    }

    public void prefetchPopup(OrderStatusInfo orderInfo, final ResponseCallback<PopupConfig2> callback) {

    }


    /**
     * 获取运营位
     */
    public void fetchGuideResource(OrderStatusInfo orderStatusInfo, final ResponseCallback<ScheduleBanner> callback) {
        // A null order returns at once without calling the callback, so a caller waiting on it
        // gets neither onSuccess nor onError.
        if (orderStatusInfo == null) {
            return;
        }

        MtopRequest request = new MtopRequest();
        request.setApiName("mtop.promotion.service.queryChannelPage");
        request.setVersion("1.0");

        String resourceId, pageId;

        // The resource and page ids depend on the MTOP environment mode. The response is looked up
        // by the same resourceId later, so the two branches must stay paired.
        if (MtopManager.getMtopInstance().getMtopConfig().envMode == EnvModeEnum.PREPARE) {
            resourceId = "100037006";
            pageId = "100037000";
        } else {
            pageId = "37000";
            resourceId = "37006";
        }

        JSONObject accData = new JSONObject();
        accData.put("bizChannel", "android.default.default");
        accData.put("comeFrom", "nr_front_end_na");
        if (locationService != null) {
            // Same city-id rule as the popup request, but here parseInt runs only when
            // locationService is non-null.
            int cityId = TextUtils.isEmpty(locationService.getPhone()) ? 0 : Integer.parseInt(locationService.getPhone());
            accData.put("cityId", cityId);
            double[] latLng = locationService.getLatLng();
            // Index 0 is sent as latitude and index 1 as longitude. Both keys are omitted when the
            // array is null or has fewer than two entries.
            if (latLng != null && latLng.length > 1) {
                accData.put("latitude", latLng[0]);
                accData.put("longitude", latLng[1]);
            }
        }
        accData.put("pageId", pageId);
        JSONObject extParams = new JSONObject();
        extParams.put("orderId", orderStatusInfo.getOrderId());
        // alscOrderNo is added to extParams only when it is non-empty, while orderId is always
        // sent.
        if (StringUtils2.isNotEmpty(orderStatusInfo.getAlscOrderNo())){
            extParams.put("alscOrderNo",orderStatusInfo.getAlscOrderNo());
        }
        accData.put("extParams", extParams);

        JSONArray reqParamList = new JSONArray();
        JSONObject item = new JSONObject();
        item.put("resourceId", resourceId);
        reqParamList.add(item);

        accData.put("recallDataParamList", reqParamList);
        JSONObject data = new JSONObject();
        // The payload is double-encoded: the whole request object is serialized to a string and
        // stored under the single key "request", giving {"request":"{\"bizChannel\":...}"}.
        data.put("request", accData.toString());
        request.setData(data.toString());

        request.setNeedEcode(true);
        // The listener reads the response array under this id, so the request and the response key
        // always match. In PREPARE mode it reads resourceDataMap["100037006"], otherwise
        // resourceDataMap["37006"].
        final String finalResourceId = resourceId;

        MtopManager.guideBusiness(request).registerListener(new IRemoteBaseListener() {
            @Override
            public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {
                if (callback == null) {
                    return;
                }
                try {
                    boolean isSuccess = false;

                    if (mtopResponse != null && mtopResponse.isApiSuccess() && mtopResponse.getDataJsonObject() != null) {
                        isSuccess = true;
                    }

                    if (isSuccess) {
                        org.json.JSONObject data = mtopResponse.getDataJsonObject();
                        // Each level of data.resourceDataMap.<resourceId>[0] is read with opt
                        // methods. If any level is missing or the array is empty, neither
                        // onSuccess nor onError is called.
                        if (data != null) {
                            org.json.JSONObject dataObj = data.optJSONObject("data");
                            if (dataObj != null) {
                                org.json.JSONObject dataMap = dataObj.optJSONObject("resourceDataMap");
                                if (dataMap != null) {
                                    org.json.JSONArray itemArray = dataMap.optJSONArray(finalResourceId);
                                    if (itemArray != null && itemArray.length() > 0) {
                                        // Only the first entry of the resource array becomes the
                                        // banner; any later entries are ignored.
                                        org.json.JSONObject guideObj = itemArray.optJSONObject(0);
                                        if (guideObj != null) {
                                            // optString returns an empty string, not null, for a
                                            // missing key, so the banner fields are never null.
                                            String backgroundImageUrl = guideObj.optString("backgroundImageUrl");
                                            String clickUrl = guideObj.optString("clickUrl");
                                            String scheduleId = guideObj.optString("scheduleId");
                                            ScheduleBanner data1 = new ScheduleBanner();
                                            data1.setClickUrl(clickUrl);
                                            data1.setScheduleId(scheduleId);
                                            data1.setBackgroundImageUrl(backgroundImageUrl);
                                            callback.onSuccess(data1);
                                        }
                                    }
                                }
                            }
                        }
                    } else {
                        callback.onError(new DetailException("网络请求失败"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // The original exception is kept as the cause. An exception thrown from inside
                    // callback.onSuccess is also caught here, so the callback can receive onError
                    // after onSuccess.
                    callback.onError(new DetailException("网络请求失败", e));
                }

            }

            @Override
            public void onSystemError(int i, MtopResponse mtopResponse, Object o) {
                // System errors and business errors both reach the caller as the same generic
                // DetailException, and the response is not passed on.
                if (callback != null) {
                    callback.onError(new DetailException("网络请求失败"));
                }
            }

            @Override
            public void onError(int i, MtopResponse mtopResponse, Object o) {
                if (callback != null) {
                    callback.onError(new DetailException("网络请求失败"));
                }
            }
        }).startRequest();

    }
}
