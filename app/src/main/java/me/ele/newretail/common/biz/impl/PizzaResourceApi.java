/*
 * Fetches resource data through one mtop call, getResourcesData, and hands the result to
 * DataCallback2 listeners. fetchRawResources builds the request body from a lazily created home
 * address service, the device id and the current click source, then starts the request
 * asynchronously. fetchResources makes the same call with the default JSON type, and
 * fetchPizzaModule runs fetchResources with the pizza module code and converts the returned JSON
 * into a ChannelResponse with Gson. A null callback makes results silently dropped.
 */
package me.ele.newretail.common.biz.impl;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.taobao.tao.remotebusiness.MtopBusiness;

import me.ele.address.address.HomeAddressServiceImpl;
import me.ele.android.network.error.ErrorType;
import me.ele.android.network.gateway.error.GatewayException;
import me.ele.base.GsonProvider;
import me.ele.base.http.mtop.MtopManager;
import me.ele.base.utils.StringUtils2;
import me.ele.foundation.Device;
import me.ele.newretail.channel.response.ChannelResponse;
import me.ele.newretail.common.biz.api.DataCallback2;
import me.ele.newretail.common.biz.api.RetailDataApi;
import me.ele.newretail.fetch.TrackContextHelper;
import me.ele.o.registry.ModuleRegistration;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.JsonTypeEnum;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;

import org.json.JSONObject;

/**
 * 封装mtpos接口 getResourcesData
 */
@ModuleRegistration(type = RetailDataApi.class)
public class PizzaResourceApi implements RetailDataApi {

    /**
     * The argument positions shift here: pageType becomes the request's code, moduleType its
     * channel, and ext its ext field.
     */
    @Override
    public void fetchResources(String pageType, String moduleType, String ext, DataCallback2<JSONObject> callback) {
        fetchRawResources(pageType, moduleType, ext,false,callback);
    }

    /**
     * Created on the first fetch by ensureAddressManager and reused; it supplies the city,
     * coordinates and adcode for every request.
     */
    private HomeAddressServiceImpl addressManager;

    @Override
    public void fetchRawResources(String module, String ext, String bizExt, boolean originalJson, DataCallback2<JSONObject> callback) {

        // Any exception thrown while building or starting the request, such as a non-numeric area
        // name in parseInt, is printed and the callback is not called.
        try {
            ensureAddressManager();
            final MtopRequest request = new MtopRequest();
            request.setApiName("mtop.hasee.PizzaService.getResourcesData");
            request.setVersion("1.0");
            JSONObject object = new JSONObject();
            object.put("code", module);
            // An empty area name sends cityId 0; otherwise the name must parse as an integer, so
            // "12" is sent as 12.
            object.put("cityId", TextUtils.isEmpty(addressManager.getAreaName()) ? 0 : Integer.parseInt(addressManager.getAreaName()));
            // Index 0 is sent as latitude and index 1 as longitude.
            double[] doubles = addressManager.getLatLng();
            object.put("latitude", doubles[0]);
            object.put("longitude", doubles[1]);
            // When the adcode is missing, cityAdCode is left out rather than sent empty.
            if (!StringUtils2.isEmpty(addressManager.getCityAdcode())) {
                object.put("cityAdCode", addressManager.getCityAdcode());
            }
            object.put("channel", ext);
            object.put("ext", bizExt);
            object.put("mainChannel", "2");
            object.put("fromPage", "channel");
            object.put("deviceId", Device.getAppUUID());
            String clickFrom=TrackContextHelper.currentClickFrom();
            // An empty click source gives "android.default.default"; a source "home" gives
            // "android.default.home".
            object.put("bizChannel", "android.default."+(TextUtils.isEmpty(clickFrom)?"default":clickFrom));
            request.setData(object.toString());
            request.setNeedEcode(false);
            final MtopBusiness mtopBusiness = MtopManager.guideBusiness(request);
            // ORIGINALJSON is set only when originalJson is true; otherwise the business keeps its
            // default JSON type.
            if (originalJson) {
                mtopBusiness.setJsonType(JsonTypeEnum.ORIGINALJSON);
            }
            // Only for the envelopeRain module, the request also calls useWua and adds an
            // ext_headers query parameter that carries an asac header.
            if(envelopeRain.equals(module)){
                mtopBusiness.useWua();
                com.alibaba.fastjson.JSONObject headers = new com.alibaba.fastjson.JSONObject();
                headers.put("asac", "YOUR_ASAC_CODE");
                mtopBusiness.addHttpQueryParameter("ext_headers", headers.toJSONString());
            }
            mtopBusiness.registerListener(new IRemoteBaseListener() {
                @Override
                public void onSuccess(int i, MtopResponse response, BaseOutDo baseOutDo, Object o) {
                    // The callback hears of success only when the response exists and has a data
                    // object; otherwise nothing is reported.
                    if (callback != null && response != null && response.getDataJsonObject() != null) {
                        callback.onSuccess(response.getDataJsonObject());
                    }
                }

                @Override
                public void onError(int i, MtopResponse response, Object obj) {
                    if (callback != null) {
                        // Business errors and system errors are both reported as NETWORK_ERROR,
                        // with an empty message when there is no response.
                        callback.onError(new GatewayException(null == response ? "" : response.getRetMsg(), ErrorType.NETWORK_ERROR));
                    }
                }

                @Override
                public void onSystemError(int i, MtopResponse response, Object obj) {
                    if (callback != null) {
                        callback.onError(new GatewayException(null == response ? "" : response.getRetMsg(), ErrorType.NETWORK_ERROR));
                    }
                }
            }).startRequest();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static final String defaultValue = "0";

    @Override
    public void fetchPizzaModule(String module, @Nullable String ext, final DataCallback2<ChannelResponse> callback) {
        // The pizza module code is passed as the page type, so module is sent as the request's
        // channel and ext as its ext.
        fetchResources(RetailDataApi.pizzaModule, module, ext, new DataCallback2<JSONObject>() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                parseResult(jsonObject);
            }

            // Gson parses the JSON text into a ChannelResponse; if parsing fails, the error goes
            // to onError instead of onSuccess.
            public void parseResult(JSONObject jsonObject) {
                if (callback != null) {
                    try {
                        callback.onSuccess(GsonProvider.getGson().fromJson(jsonObject.toString(), ChannelResponse.class));
                    } catch (Exception e) {
                        e.printStackTrace();
                        callback.onError(e);
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                if (callback != null) {
                    callback.onError(e);
                }
            }
        });
    }

    /**
     * Synchronized so that concurrent first calls create only one instance.
     */
    private synchronized void ensureAddressManager() {
        if (addressManager == null) {
            addressManager = new HomeAddressServiceImpl();
        }
    }
}
