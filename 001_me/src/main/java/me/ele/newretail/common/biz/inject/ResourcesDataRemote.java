/*
 * Fetches channel resource data through an MTOP call and hands the JSON back via Callback2.
 * fetchResources and fetchPizzaModule both go through sendMtopRequest. That method lazily creates
 * the address service, builds the request body from location, channel and device data, and
 * registers a listener that maps both error kinds to BusinessException. fetchPizzaModule adds a
 * step that turns the returned JSON into a ResultResponse with Gson.
 */
package me.ele.newretail.common.biz.inject;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.taobao.tao.remotebusiness.MtopBusiness;

import me.ele.address.address.AddressServiceImpl;
import me.ele.android.network.error.ErrorType;
import me.ele.android.network.gateway.error.BusinessException;
import me.ele.base.GsonProvider;
import me.ele.base.http.mtop.MtopManager;
import me.ele.base.utils.StringUtils2;
import me.ele.j.reflect.ImplementsModule;
import me.ele.foundation.Device;
import me.ele.newretail.channel.tabimage.ResultResponse;
import me.ele.newretail.common.biz.contract.Callback2;
import me.ele.newretail.common.biz.contract.RetailApi;
import me.ele.newretail.helper.ChannelHelper;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.JsonTypeEnum;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;

import org.json.JSONObject;

@ImplementsModule(implementation = RetailApi.class)
public class ResourcesDataRemote implements RetailApi {

    public static final String ZERO = "0";
    /**
     * Created on first use by ensureAddress and then reused by every request on this instance.
     */
    private AddressServiceImpl addressService;

    @Override
    public void fetchResources(String code, String promotionType, String ext, Callback2<JSONObject> callback) {
        // Delegates with original set to false, so the business object keeps its default JSON
        // type.
        sendMtopRequest(code, promotionType, ext, false, callback);
    }

    @Override
    public void sendMtopRequest(String code, String promotionType, String ext, boolean original, Callback2<JSONObject> callback) {
        try {
            ensureAddress();
            MtopRequest request = new MtopRequest();
            request.setApiName("mtop.hasee.PizzaService.getResourcesData");
            request.setVersion("1.0");
            JSONObject data = new JSONObject();
            data.put("code", code);
            // An empty city id is sent as 0. Otherwise the id must parse as an int, so "42"
            // becomes 42; a non-numeric id throws, the catch below takes it, and no request is
            // sent.
            data.put("cityId", TextUtils.isEmpty(addressService.getCityId()) ? 0 : Integer.parseInt(addressService.getCityId()));
            // Index 0 is read as latitude and index 1 as longitude.
            double[] latLng = addressService.getLatLng();
            data.put("latitude", latLng[0]);
            data.put("longitude", latLng[1]);
            // cityAdCode is only added when present, so the key is absent rather than empty.
            if (!StringUtils2.isEmpty(addressService.getCityAdCode())) {
                data.put("cityAdCode", addressService.getCityAdCode());
            }
            data.put("channel", promotionType);
            data.put("ext", ext);
            data.put("mainChannel", "2");
            data.put("fromPage", "channel");
            data.put("deviceId", Device.getAppUUID());
            String from = ChannelHelper.getCurrentClickFrom();
            // With no click source this yields "android.default.default"; with a source "x" it
            // yields "android.default.x".
            data.put("bizChannel", "android." + "default" + "." + (TextUtils.isEmpty(from) ? "default" : from));
            request.setData(data.toString());
            request.setNeedEcode(false);
            final MtopBusiness business = MtopManager.guideBusiness(request);
            // The response JSON type is switched to ORIGINALJSON only when original is true.
            if (original) {
                business.setJsonType(JsonTypeEnum.ORIGINALJSON);
            }
            // Only this one code turns on useWua and adds the ext_headers query parameter.
            if ("retail_enveloperain".equals(code)) {
                business.useWua();
                com.alibaba.fastjson.JSONObject extHeaders = new com.alibaba.fastjson.JSONObject();
                extHeaders.put("asac", "YOUR_ASAC_CODE");
                business.addHttpQueryParameter("ext_headers", extHeaders.toJSONString());
            }
            business.registerListener(new IRemoteBaseListener() {
                @Override
                public void onError(int i, MtopResponse mtopResponse, Object o) {

                    if (callback != null) {
                        String errorMessage;
                        // A null response still produces an error callback, with an empty message.
                        if (null == mtopResponse){
                            errorMessage = "";
                        }else {
                            errorMessage = mtopResponse.getRetMsg();
                        }
                        callback.onError(new BusinessException(errorMessage, ErrorType.NETWORK_ERROR));
                    }
                }

                @Override
                public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {
                    if (callback != null) {
                        // If the response or its data object is null, the callback receives
                        // neither success nor error.
                        if (mtopResponse != null && mtopResponse.getDataJsonObject() != null) {
                            callback.onSuccess(mtopResponse.getDataJsonObject());
                        }
                    }
                }

                @Override
                public void onSystemError(int i, MtopResponse mtopResponse, Object o) {
                    if (callback != null) {
                        String errorMessage;
                        if (null == mtopResponse){
                            errorMessage = "";
                        }else {
                            errorMessage = mtopResponse.getRetMsg();
                        }
                        callback.onError(new BusinessException(errorMessage, ErrorType.NETWORK_ERROR));
                    }
                }
            }).startRequest();
        } catch (Exception e) {
            // Any exception while building or starting the request is only printed, and the
            // callback is not told.
            e.printStackTrace();
        }
    }

    @Override
    public void fetchPizzaModule(String promotionType, @Nullable String ext, final Callback2<ResultResponse> callback) {
        // This raw Callback2 adapter receives JSON from fetchResources and forwards either a
        // converted result or the error to the caller's typed callback.
        fetchResources("retail_pizza_module", promotionType, ext,  new Callback2() {

            @Override
            public void onSuccess(Object data) {
                handleResult((JSONObject) data);
            }

            public void handleResult(JSONObject data) {

                if (callback != null) {
                    try {
                        // The JSON is serialized back to a string so Gson can map it onto
                        // ResultResponse. A conversion failure goes to onError instead of
                        // onSuccess.
                        callback.onSuccess(GsonProvider.getGson().fromJson(data.toString(), ResultResponse.class));
                    } catch (Exception e) {
                        e.printStackTrace();
                        callback.onError(e);
                    }
                }
            }

            @Override
            public void onError(Throwable throwable) {

                if (callback != null) {
                    callback.onError(throwable);
                }
            }
        });
    }

    /**
     * The method is synchronized so that concurrent first requests create only one
     * AddressServiceImpl.
     */
    private synchronized void ensureAddress() {
        if (addressService == null) {
            addressService = new AddressServiceImpl();
        }
    }
}
