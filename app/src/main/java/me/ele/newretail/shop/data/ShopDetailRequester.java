/*
 * Sends Mtop requests for shop data and hands the parsed JSON to a MtopCallback2, either the whole
 * response data or, after an errorCode check, its nested "data" field. Each call to request builds
 * an MtopRequest from the API name, version and payload, adds an x-ua header and an optional
 * custom domain, and starts it with a listener that turns every outcome into onSuccess or
 * onFailure. The elapsed time of the latest success is kept in a field that getLastDuration reads.
 * fillLocationParams can prepare the payload with coordinates and a device id before a request.
 */
package me.ele.newretail.shop.data;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.taobao.tao.remotebusiness.MtopBusiness;

import java.util.HashMap;

import me.ele.android.network.gateway.error.UserAgent;
import me.ele.base.AppChannel;
import me.ele.base.BaseApplication;
import me.ele.base.http.mtop.MtopManager;
import me.ele.base.utils.StringUtils2;
import me.ele.foundation.Device;
import me.ele.m.module.RegistryMarker;
import me.ele.newretail.common.ExperimentSwitches;
import me.ele.newretail.shop.data.error.ShopDataException;
import me.ele.service.address.AddressService;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.JsonTypeEnum;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;

import org.json.JSONException;

@RegistryMarker
public class ShopDetailRequester {

    /**
     * Stays -1 until a success is timed, then holds the time of the most recent successful
     * response.
     */
    private long lastDurationMs = -1;
    // When set, the whole response data is passed on instead of its "data" field
    private boolean rawResponse;

    /**
     * Looked up once when the object is created and used only by fillLocationParams.
     */
    AddressService locationService = BaseApplication.getInstance(AddressService.class);

    /**
     * The listener reads this flag when the response arrives, not when request is called, so
     * changing it while a request is pending changes how that response is parsed.
     */
    public void setRawResponse(boolean rawResponse) {
        this.rawResponse = rawResponse;
    }

    /**
     * Returns without calling the callback when apiName or apiVersion is empty; data must be
     * non-null because its toString is used as the payload.
     */
    public void request(String host, String apiName, String apiVersion, JSONObject data, final MtopCallback2<JSONObject> callback) {
        if (TextUtils.isEmpty(apiName) || TextUtils.isEmpty(apiVersion)) {
            return;
        }

        MtopRequest mtopRequest = new MtopRequest();
        mtopRequest.setApiName(apiName);
        mtopRequest.setVersion(apiVersion);
        mtopRequest.setData(data.toString());
        mtopRequest.setNeedEcode(false);
        MtopBusiness business = MtopManager.guideBusiness(mtopRequest);
        if (StringUtils2.isNotEmpty(host)) {
            business.setCustomDomain(host);
        }
        // Taken before the request starts, so the recorded duration covers the network round trip
        // plus parsing.
        final long startTime = System.currentTimeMillis();
        business.setJsonType(JsonTypeEnum.ORIGINALJSON).headers(new HashMap<String, String>() {{
            put("x-ua", UserAgent.getUserAgent(BaseApplication.get(), AppChannel.getChannel(BaseApplication.get())));
        }})
                .registerListener(new IRemoteBaseListener() {
                    @Override
                    public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {
                        // With no callback the response is dropped and lastDurationMs is left
                        // unchanged.
                        if (callback == null) {
                            return;
                        }
                        try {
                            if (mtopResponse != null && mtopResponse.isApiSuccess() && mtopResponse.getDataJsonObject() != null) {
                                org.json.JSONObject json = mtopResponse.getDataJsonObject();
                                if (rawResponse) {
                                    if (json == null) {
                                        callback.onFailure(new ShopDataException("网络请求失败"));
                                    } else {
                                        // Converts from org.json to fastjson by serializing to a
                                        // string and parsing it again.
                                        JSONObject jsonObject = JSON.parseObject(json.toString());
                                        lastDurationMs = System.currentTimeMillis() - startTime;
                                        callback.onSuccess(jsonObject);
                                    }
                                } else {
                                    // A body with errorCode "0" passes its "data" object on; any
                                    // other code fails, and a missing errorCode makes getString
                                    // throw, which the catch below also reports as a failure.
                                    if ("0".equals(json.getString("errorCode"))) {
                                        json = json.getJSONObject("data");
                                        JSONObject jsonObject = JSON.parseObject(json.toString());
                                        callback.onSuccess(jsonObject);
                                        // In this branch the time is measured after the callback
                                        // returns, so it includes the callback's own work, unlike
                                        // the raw branch.
                                        lastDurationMs = System.currentTimeMillis() - startTime;
                                    } else {
                                        callback.onFailure(new ShopDataException("网络请求失败"));
                                    }
                                }
                            } else {
                                callback.onFailure(new ShopDataException("网络请求失败"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            callback.onFailure(new ShopDataException("网络请求失败"));
                        }
                    }

                    @Override
                    public void onSystemError(int i, MtopResponse mtopResponse, Object o) {
                        if (callback != null) {
                            callback.onFailure(new ShopDataException("网络请求失败"));
                        }
                    }

                    @Override
                    public void onError(int i, MtopResponse mtopResponse, Object o) {
                        if (callback != null) {
                            callback.onFailure(new ShopDataException("网络请求失败"));
                        }
                    }
                })
                .startRequest();
    }

    /**
     * A null param is replaced with a new object; otherwise the given object is changed in place
     * and returned.
     */
    public JSONObject fillLocationParams(JSONObject param) {
        if (param == null) {
            param = new JSONObject();
        }
        // If either coordinate is missing, both are overwritten, so a param holding only lat gets
        // its lat replaced; deviceId is added only in this case.
        if (!param.containsKey("lat") || !param.containsKey("lng")) {
            double[] latlng = locationService.getRawLatLng();
            param.put("lat", latlng[0]);
            param.put("lng", latlng[1]);
            param.put("deviceId", Device.getAppUUID());
        }
        return param;
    }

    public boolean isPreloadEnabled() {
        // Off by default: returns true only when the device falls into this experiment.
        return ExperimentSwitches.isExperimentHitDefaultOff("newretail_shop_preload_downgrade", "preload_enabled");
    }

    public long getLastDuration() {
        // A zero duration, such as a success within the same millisecond, is also reported as -1.
        return lastDurationMs <= 0 ? -1 : lastDurationMs;
    }
}
