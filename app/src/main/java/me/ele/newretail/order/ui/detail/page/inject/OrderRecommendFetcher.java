/*
 * Builds and sends two MTOP requests for an order detail page, one for a purchase-return popup and
 * one for a channel-page banner, and turns each response into a model passed to a ResultCallback.
 * Each method fills a fastjson payload from the OrderStatusInfo plus device and address data,
 * marks the request for encoding, registers an IRemoteBaseListener and starts the request. The
 * listener's success path checks the API result and parses the JSON, while the error paths and
 * exceptions caught during parsing report a RequestException. The AddressManager looked up in the
 * constructor is the only state the two methods share.
 */
package me.ele.newretail.order.ui.detail.page.inject;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;

import me.ele.base.BaseApplication;
import me.ele.base.http.mtop.MtopManager;
import me.ele.base.network.MtopHeaderManager;
import me.ele.foundation.Device;
import me.ele.newretail.order.model.BannerInfo;
import me.ele.newretail.order.model.OrderStatusInfo;
import me.ele.newretail.order.model.PopupInfo;
import me.ele.newretail.order.ui.detail.page.error.RequestException;
import me.ele.service.address.AddressManager;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.EnvModeEnum;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;

public class OrderRecommendFetcher {
    /**
     * Address service looked up once at construction; both requests take their cityId from its
     * getPhone() value, and the channel request also reads its coordinates.
     */
    protected AddressManager      retailService;
    
    public OrderRecommendFetcher() {
        retailService = BaseApplication.getInstance(AddressManager.class);
    }
    
    /**
     * Sends the popup request and reports a PopupInfo on success; the callback may be null, in
     * which case the request still runs but its result is dropped.
     */
    public void requestPurchaseReturnPopup(final OrderStatusInfo orderInfo, final ResultCallback<PopupInfo> callback) {
        MtopRequest request = new MtopRequest();
        request.setApiName("mtop.recommend.PurchaseReturnRecommendService.getPopup");
        request.setVersion("1.0");

        JSONObject object = new JSONObject();
        object.put("orderId", orderInfo.getOrderId());
        object.put("eosId", orderInfo.getEosId());
        object.put("eleShopHash", orderInfo.getEleShopHash());
        object.put("businessType", 1);
        // Receiver coordinates come from the order itself, not from the address service, so the
        // order must carry a position info with a receiver position.
        object.put("lat", orderInfo.getPositionInfo().getReceiverPosition().getLatitude());
        object.put("lng", orderInfo.getPositionInfo().getReceiverPosition().getLongitude());
        object.put("logo", orderInfo.getMerchantIcon());
        object.put("deviceId", Device.getAppUUID());
        object.put("userAgent", MtopHeaderManager.buildUserAgent());
        // Empty text sends 0; otherwise the text must parse as an int, or Integer.parseInt throws
        // NumberFormatException here, before the request is started.
        object.put("cityId", TextUtils.isEmpty(retailService.getPhone()) ? 0 : Integer.parseInt(retailService.getPhone()));
        request.setData(object.toString());
        request.setNeedEcode(true);
        MtopManager.alscBuyBusiness(request).registerListener(new IRemoteBaseListener() {
            @Override
            public void onSuccess(int statusCode, MtopResponse response, BaseOutDo baseOutDo, Object o) {
                if (callback == null) {
                    return;
                }
                try {
                    // Success needs a non-null response that the API reports as successful and
                    // that carries a data object; anything else goes to onError.
                    if (null != response && response.isApiSuccess() && response.getDataJsonObject() != null) {
                        org.json.JSONObject result = response.getDataJsonObject();
                        // getString throws when errorCode is absent, which lands in the catch
                        // below; only the exact string "0" counts as success.
                        String errorCode = result.getString("errorCode");
                        if ("0".equals(errorCode)) {
                            // The org.json data object is serialised and reparsed with fastjson so
                            // that toJavaObject can bind it to PopupInfo.
                            JSONObject data = JSON.parseObject(result.getJSONObject("data").toString());
                            PopupInfo info = data.toJavaObject(PopupInfo.class);
                            callback.onSuccess(info);
                        } else {
                            callback.onError(new RequestException("网络请求失败"));
                        }
                    } else {
                        callback.onError(new RequestException("网络请求失败"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    callback.onError(new RequestException("网络请求失败", e));
                }
            }

            @Override
            public void onError(int code, MtopResponse response, Object extInfo) {
                // Error and system-error callbacks both map to the same RequestException, without
                // the MTOP code or response.
                if (null != callback) {
                    callback.onError(new RequestException("网络请求失败"));
                }
            }

            @Override
            public void onSystemError(int i, MtopResponse response, Object o) {
                if (null != callback) {
                    callback.onError(new RequestException("网络请求失败"));
                }
            }
        }).startRequest();
    }


    /**
     * Sends the channel-page request and reports a BannerInfo built from the first entry of the
     * matching resource; a null order returns at once without calling the callback.
     */
    public void requestChannelPage(final OrderStatusInfo orderInfo, final ResultCallback<BannerInfo> callback) {
        if (orderInfo == null) {
            return;
        }
        String envKey = "37006";
        MtopRequest request = new MtopRequest();
        request.setApiName("mtop.alsc.aladdin.newretail.queryChannelPage");
        request.setVersion("1.0");

        // The prepare environment uses its own page and resource ids
        String pageId = "37000";
        // Example: in PREPARE mode pageId becomes "100037000" and the resource id "100037006"; in
        // any other mode they stay "37000" and "37006".
        if (MtopManager.getMtopInstance().getMtopConfig().envMode == EnvModeEnum.PREPARE) {
            pageId = "100037000";
            envKey = "100037006";
        }
        JSONObject obj = new JSONObject();
        obj.put("bizChannel", "android.default.default");
        obj.put("comeFrom", "nr_front_end_na");

        // When the address service is absent, cityId and coordinates are left out; coordinates
        // need at least two entries, latitude first.
        if (retailService != null) {
            obj.put("cityId", TextUtils.isEmpty(retailService.getPhone()) ? 0 : Integer.parseInt(retailService.getPhone()));
            double[] res = retailService.getLatLng();
            if (res != null && res.length > 1) {
                obj.put("latitude", res[0]);
                obj.put("longitude", res[1]);
            }
        }

        obj.put("pageId", pageId);

        JSONObject extMap = new JSONObject();
        extMap.put("orderId", orderInfo.getOrderId());
        obj.put("extParams", extMap);

        JSONArray jsonArray = new JSONArray();
        JSONObject eleObj = new JSONObject();
        eleObj.put("resourceId", envKey);
        jsonArray.add(eleObj);
        obj.put("recallDataParamList", jsonArray);

        // The payload is wrapped twice: the server receives an object whose single "request" field
        // holds the inner object as a JSON string.
        JSONObject result = new JSONObject();
        result.put("request", obj.toString());
        request.setData(result.toString());
        request.setNeedEcode(true);
        // envKey is reassigned above, so a final copy is needed for the anonymous listener, which
        // looks up the response array under the same id that was sent.
        final String resKey = envKey;
        MtopManager.guideBusiness(request).registerListener(new IRemoteBaseListener() {
            @Override
            public void onSuccess(int statusCode, MtopResponse response, BaseOutDo baseOutDo, Object o) {
                if (callback == null) {
                    return;
                }
                try {
                    if (null != response && response.isApiSuccess() && response.getDataJsonObject() != null) {
                        org.json.JSONObject result = response.getDataJsonObject();
                        if (result != null) {
                            // Walks data, resourceDataMap, the array keyed by the resource id,
                            // then its first element; if any step is missing or the array is
                            // empty, neither onSuccess nor onError is called.
                            result = result.optJSONObject("data");
                            if (result != null) {
                                result = result.optJSONObject("resourceDataMap");
                                if (result != null) {
                                    org.json.JSONArray resource = result.optJSONArray(resKey);
                                    if (resource != null && resource.length() > 0) {
                                        result = resource.optJSONObject(0);
                                        if (result != null) {
                                            // optString yields an empty string for a missing
                                            // field, so the BannerInfo may carry empty URLs.
                                            String backgroundUrl = result.optString("backgroundImageUrl");
                                            String clickUrl = result.optString("clickUrl");
                                            BannerInfo info = new BannerInfo();
                                            info.setClickUrl(clickUrl);
                                            info.setBackgroundImageUrl(backgroundUrl);
                                            callback.onSuccess(info);
                                        }
                                    }
                                }
                            }
                        }
                    } else {
                        // Only a failed API result or a missing data object reaches onError on
                        // this path.
                        callback.onError(new RequestException("网络请求失败"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    callback.onError(new RequestException("网络请求失败", e));
                }
            }

            @Override
            public void onError(int code, MtopResponse response, Object extInfo) {
                if (null != callback) {
                    callback.onError(new RequestException("网络请求失败"));
                }
            }

            @Override
            public void onSystemError(int i, MtopResponse response, Object o) {
                if (null != callback) {
                    callback.onError(new RequestException("网络请求失败"));
                }
            }
        }).startRequest();

    }
}
