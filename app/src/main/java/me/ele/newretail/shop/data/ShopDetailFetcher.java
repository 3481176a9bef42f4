/*
 * Sends one MTOP gateway call built from a method name, version and JSON parameters, with an x-ua
 * header added. It turns the response into a fastjson JSONObject and reports it through a
 * RequestCallback. In raw mode the whole response data object is delivered. Otherwise the data
 * must be an envelope whose errorCode is "0", and its inner data object is delivered. The elapsed
 * time of the last successful call is kept for getCostTime. addLocationParams fills in lat, lng
 * and deviceId from AddressService.
 */
package me.ele.newretail.shop.data;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.taobao.tao.remotebusiness.MtopBusiness;

import java.util.HashMap;

import me.ele.android.network.gateway.error.UserAgentBuilder;
import me.ele.base.BaseApplication;
import me.ele.base.ChannelInfo;
import me.ele.base.http.mtop.MtopManager;
import me.ele.base.utils.StringUtils2;
import me.ele.o.registry.TypeMarker;
import me.ele.foundation.Device;
import me.ele.newretail.common.RetailSwitches;
import me.ele.newretail.shop.data.exception.ShopDataException;
import me.ele.service.address.AddressService;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.JsonTypeEnum;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;

import org.json.JSONException;

@TypeMarker
public class ShopDetailFetcher {
    /**
     * Read inside the response listener, so a change made before the response arrives affects a
     * request already in flight.
     */
    private boolean rawMode;
    AddressService locationService;
    /**
     * Stays -1 until a response is parsed successfully, then holds the milliseconds taken by the
     * latest such call.
     */
    private long costTime = -1 ;


    public ShopDetailFetcher() {
        locationService = BaseApplication.getInstance(AddressService.class);
    }

    /**
     * 原样返回，有些接口的返回结果有封装，有些原样返回
     */
    public void setRawMode(boolean rawMode) {
        this.rawMode = rawMode;
    }

    /**
     * requestParams must not be null because its toString is sent as the body. The callback may be
     * null, and then results are dropped.
     */
    public void request(String host, final String method, String version, final JSONObject requestParams, final RequestCallback<JSONObject> callback) {
        if (TextUtils.isEmpty(method) || TextUtils.isEmpty(version)) return;
        MtopRequest request = new MtopRequest();
        request.setApiName(method);
        request.setVersion(version);
        request.setData(requestParams.toString());
        request.setNeedEcode(false);
        MtopBusiness business = MtopManager.guideBusiness(request);
        if (StringUtils2.isNotEmpty(host)) {
            business.setCustomDomain(host);
        }
        // Taken just before sending. For example, sent at 1000 ms and parsed at 1350 ms gives a
        // costTime of 350.
        final   long  time = System.currentTimeMillis() ;
        business.setJsonType(JsonTypeEnum.ORIGINALJSON)
                .headers(new HashMap<String, String>() {
                    {
                        put("x-ua", UserAgentBuilder.getUserAgent(BaseApplication.get(), ChannelInfo.getChannel(BaseApplication.get())));
                    }
                })
                .registerListener(new IRemoteBaseListener() {
                    @Override
                    public void onSuccess(int id, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {
                        if (callback == null) {
                            return;
                        }
                        try {
                            // A failed API call, a missing response or missing data all lead to
                            // the same ShopDataException.
                            if (mtopResponse != null && mtopResponse.isApiSuccess() && mtopResponse.getDataJsonObject() != null) {
                                org.json.JSONObject json = mtopResponse.getDataJsonObject();
                                if (rawMode) {
                                    if (json == null) {
                                        callback.onError(new ShopDataException("网络请求失败"));
                                    } else {
                                        JSONObject result = JSON.parseObject(json.toString());
                                        costTime = System.currentTimeMillis()-time;
                                        callback.onSuccess(result);
                                    }
                                } else {
                                    // org.json getString throws JSONException if errorCode is
                                    // absent, and the catch below turns that into onError. The
                                    // same happens if data is missing or is not an object.
                                    String code = json.getString("errorCode");

                                    if ("0".equals(code)) {
                                        JSONObject result = JSON.parseObject(json.getJSONObject("data").toString());
                                        callback.onSuccess(result);
                                        // This runs after onSuccess returns, so a callback that
                                        // reads getCostTime here still sees the previous value. In
                                        // raw mode the time is recorded first.
                                        costTime = System.currentTimeMillis()-time;
                                    } else {
                                        callback.onError(new ShopDataException("网络请求失败"));
                                    }
                                }
                            } else {
                                callback.onError(new ShopDataException("网络请求失败"));
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            callback.onError(new ShopDataException("网络请求失败"));
                        }

                    }

                    @Override
                    public void onError(int i, MtopResponse mtopResponse, Object o) {
                        if (callback != null) {
                            // Business errors and system errors are both reported with the same
                            // exception and message.
                            callback.onError(new ShopDataException("网络请求失败"));
                        }

                    }

                    @Override
                    public void onSystemError(int i, MtopResponse mtopResponse, Object o) {
                        if (callback != null) {
                            callback.onError(new ShopDataException("网络请求失败"));
                        }
                    }
                })
                .startRequest();
    }

    /**
     * 给请求参数增加位置信息
     *
     * @param params 原始请求入参
     * @return 增加位置信息后的入参
     */
    public JSONObject addLocationParams(JSONObject params) {
        // A null input gets a new object. Any other input is changed in place and returned.
        if (params == null) {
            params = new JSONObject();
        }

        // Existing coordinates are kept only when both keys are present. For example, {lat: 1} has
        // lat overwritten, and lng and deviceId added.
        if(!(params.containsKey("lat") && params.containsKey("lng"))) {
            // Index 0 is written as lat and index 1 as lng.
            double[] location = locationService.getLatLng();
            params.put("lat", location[0]);
            params.put("lng", location[1]);
            params.put("deviceId", Device.getAppUUID());
        }

        return params;
    }

    public boolean isPreloadEnabled() {
        // This experiment switch is treated as off unless it is enabled.
        return RetailSwitches.isExperimentEnabledDefaultOff("newretail_shop_preload_downgrade", "preload_enabled");
    }

    public long getCostTime(){
        // Zero and negative values, including the initial -1, are all reported as -1.
        return costTime<=0?-1:costTime;
    }
}
