/*
 * Fetches resource modules from the gateway API mtop.hasee.PizzaService.getResourcesData and hands
 * the result to a BizCallback. loadModule forwards to loadModuleWithFormat with isOriginalJson
 * false. loadModuleWithFormat lazily creates the address service, builds the request data from the
 * module code, channel, caller params, city, coordinates and device id, then registers a listener
 * that passes the response data object or an error to the callback. loadPizzaModule calls
 * loadModule with a fixed module code and turns the returned JSON into an ApiResponse with Gson.
 * The address service field is shared state that ensureAddressService sets up before it is read.
 */
package me.ele.newretail.common.biz.impl;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.taobao.tao.remotebusiness.MtopBusiness;

import me.ele.address.address.HomeAddressServiceImpl;
import me.ele.base.GsonProvider;
import me.ele.base.http.mtop.MtopManager;
import me.ele.base.utils.StringUtils2;
import me.ele.foundation.Device;
import me.ele.android.network.gateway.error.BusinessException;
import me.ele.android.network.error.ErrorType;
import me.ele.m.module.ModuleRegistration;
import me.ele.newretail.channel.model.ApiResponse;
import me.ele.newretail.common.biz.api.BizCallback;
import me.ele.newretail.common.biz.api.RetailDataApi;
import me.ele.newretail.loader.ChannelHelper;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.JsonTypeEnum;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;

import org.json.JSONObject;

@ModuleRegistration(moduleClass = RetailDataApi.class)
public class PizzaDataImpl implements RetailDataApi {
    /**
     * Patch hook checked first by every method, including those of the anonymous listener and
     * callback.
     */
    private static transient IpChange $ipChange;
    public static final String SUCCESS_CODE = "0";
    /**
     * Null until the first loadModuleWithFormat call creates it through ensureAddressService, then
     * reused for every later request.
     */
    private HomeAddressServiceImpl addressService;

    @Override
    public void loadModule(String code, String channel, String params, BizCallback<JSONObject> callback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "4621")) {
            ipChange.ipc$dispatch("4621", new Object[]{this, code, channel, params, callback});
            return;
        }
        // Passes isOriginalJson as false, so the business object keeps its default JSON type.
        loadModuleWithFormat(code, channel, params, false, callback);
    }

    @Override
    public void loadModuleWithFormat(String code, String channel, final String params, final boolean isOriginalJson, final BizCallback<JSONObject> callback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "4627")) {
            ipChange.ipc$dispatch("4627", new Object[]{this, code, channel, params, new Boolean(isOriginalJson), callback});
            return;
        }
        String clickFrom;
        // Everything that builds and starts the request is inside this try. A JSONException, a
        // NumberFormatException from the city id, or any other failure is only printed, and the
        // callback is never called in that case.
        try {
            ensureAddressService();
            MtopRequest mtopRequest = new MtopRequest();
            mtopRequest.setApiName("mtop.hasee.PizzaService.getResourcesData");
            mtopRequest.setVersion("1.0");
            JSONObject params2 = new JSONObject();
            params2.put("code", code);
            // The city defaults to 0 when the service has no city id. An id such as "310100" is
            // parsed to 310100, while a non-numeric id throws and no request is sent.
            int city = 0;
            if (!TextUtils.isEmpty(this.addressService.getCityId())) {
                city = Integer.parseInt(this.addressService.getCityId());
            }
            params2.put("cityId", city);
            // Index 0 is sent as latitude and index 1 as longitude, so the array must hold at
            // least two values.
            double[] latLng = this.addressService.getLatLng();
            params2.put("latitude", latLng[0]);
            params2.put("longitude", latLng[1]);
            // cityAdCode is sent only when it is non-empty; otherwise the key is absent from the
            // data.
            if (!StringUtils2.isEmpty(this.addressService.getCityAdCode())) {
                params2.put("cityAdCode", this.addressService.getCityAdCode());
            }
            params2.put("channel", channel);
            // Android's org.json removes a key when it is put with a null value, so a null params
            // leaves out "ext".
            params2.put("ext", params);
            params2.put("mainChannel", "2");
            params2.put("fromPage", "channel");
            params2.put("deviceId", Device.getAppUUID());
            JSONObject cn = params2;
            clickFrom = ChannelHelper.getCurrentClickFrom();
            // For example, a click source of "home" gives "android.default.home", and an empty
            // source gives "android.default.default".
            cn.put("bizChannel", "android.default." + (TextUtils.isEmpty(clickFrom) ? "default" : clickFrom));
            mtopRequest.setData(params2.toString());
            mtopRequest.setNeedEcode(false);
            MtopBusiness mtopBusiness = MtopManager.guideBusiness(mtopRequest);
            // The original JSON type is set only when the caller asks for it.
            if (isOriginalJson) {
                mtopBusiness.setJsonType(JsonTypeEnum.ORIGINALJSON);
            }
            // The envelope rain request is sent with security headers.
            if ("retail_enveloperain".equals(code)) {
                mtopBusiness.useWua();
                com.alibaba.fastjson.JSONObject extHeaders = new com.alibaba.fastjson.JSONObject();
                extHeaders.put("asac", "YOUR_ASAC_CODE");
                mtopBusiness.addHttpQueryParameter("ext_headers", extHeaders.toJSONString());
            }
            // System errors and business errors are reported the same way: a BusinessException
            // with ErrorType.NETWORK_ERROR and the response's retMsg, or an empty message when the
            // response is null.
            mtopBusiness.registerListener((IRemoteBaseListener) new IRemoteBaseListener() {
                private static transient IpChange $ipChange;

                public void onSystemError(int i, MtopResponse mtopResponse, Object o) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "4564")) {
                        ipChange.ipc$dispatch("4564", new Object[]{this, new Integer(i), mtopResponse, o});
                        return;
                    }
                    BizCallback bizCallback = callback;
                    if (bizCallback != null) {
                        bizCallback.onError(new BusinessException(mtopResponse == null ? "" : mtopResponse.getRetMsg(), ErrorType.NETWORK_ERROR));
                    }
                }

                public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "4549")) {
                        ipChange.ipc$dispatch("4549", new Object[]{this, new Integer(i), mtopResponse, baseOutDo, o});
                    } else if (callback != null && mtopResponse != null && mtopResponse.getDataJsonObject() != null) {
                        callback.onSuccess(mtopResponse.getDataJsonObject());
                    }
                }

                public void onError(int i, MtopResponse mtopResponse, Object o) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "4530")) {
                        ipChange.ipc$dispatch("4530", new Object[]{this, new Integer(i), mtopResponse, o});
                        return;
                    }
                    BizCallback bizCallback = callback;
                    if (bizCallback != null) {
                        bizCallback.onError(new BusinessException(mtopResponse == null ? "" : mtopResponse.getRetMsg(), ErrorType.NETWORK_ERROR));
                    }
                }
            }).startRequest();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void loadPizzaModule(String channel, @Nullable String params, final BizCallback<ApiResponse> callback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "4664")) {
            ipChange.ipc$dispatch("4664", new Object[]{this, channel, params, callback});
            return;
        }
        // Uses the fixed RETAIL_PIZZA_MODULE code and wraps the caller's callback so the raw JSON
        // can be converted before it is delivered.
        loadModule(RetailDataApi.RETAIL_PIZZA_MODULE, channel, params, new BizCallback() {
            private static transient IpChange $ipChange;

            @Override // me.ele.newretail.common.biz.api.BizCallback
            public void onSuccess(Object obj) {
                // Casts the untyped result to org.json JSONObject, which loadModuleWithFormat
                // passes on success.
                handleSuccess((JSONObject) obj);
            }

            public void handleSuccess(JSONObject jsonObject) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "4590")) {
                    ipChange.ipc$dispatch("4590", new Object[]{this, jsonObject});
                    return;
                }
                BizCallback bizCallback = callback;
                if (bizCallback != null) {
                    try {
                        // The JSON is turned into a string and parsed by Gson into ApiResponse. A
                        // parse failure, or an exception thrown by the caller's onSuccess, is
                        // passed to the caller's onError.
                        callback.onSuccess(GsonProvider.getGson().fromJson(jsonObject.toString(), ApiResponse.class));
                    } catch (Exception e) {
                        e.printStackTrace();
                        callback.onError(e);
                    }
                }
            }

            @Override // me.ele.newretail.common.biz.api.BizCallback
            public void onError(Throwable throwable) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "4580")) {
                    ipChange.ipc$dispatch("4580", new Object[]{this, throwable});
                    return;
                }
                BizCallback bizCallback = callback;
                if (bizCallback != null) {
                    // Errors from the request are passed on to the caller unchanged.
                    bizCallback.onError(throwable);
                }
            }
        });
    }

    /**
     * Synchronized on the instance, so concurrent first calls create a single service; once the
     * service is set, the method does nothing.
     */
    private synchronized void ensureAddressService() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "4614")) {
            ipChange.ipc$dispatch("4614", new Object[]{this});
        } else if (this.addressService == null) {
            this.addressService = new HomeAddressServiceImpl();
        }
    }
}
