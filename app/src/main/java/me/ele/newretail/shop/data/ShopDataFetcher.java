/*
 * Sends Mtop gateway requests for shop data and reports the outcome through a ResultCallback,
 * turning every failure path into a ShopDataException. The location service is field-injected
 * after construction (see ShopDataFetcherMembersInjector), so addLocationParams depends on
 * injection having run first. sendRequest does not use that service. The class also exposes a
 * preload switch read from an experiment.
 */
package me.ele.newretail.shop.data;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.taobao.tao.remotebusiness.MtopBusiness;

import java.util.HashMap;

import javax.inject.Inject;

import me.ele.android.network.gateway.error.UserAgent;
import me.ele.base.BaseApplication;
import me.ele.base.ChannelUtils;
import me.ele.base.ObjectWatcherUtils;
import me.ele.base.http.mtop.MtopManager;
import me.ele.base.utils.StringUtils2;
import me.ele.j.reflect.ModuleMarker;
import me.ele.foundation.Device;
import me.ele.newretail.common.ExperimentUtils;
import me.ele.newretail.shop.data.error.ShopDataException;
import me.ele.service.address.AddressManager;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.JsonTypeEnum;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;

@ModuleMarker
public class ShopDataFetcher {

    @Inject
    AddressManager locationService;

    @Inject
    public ShopDataFetcher() {
        // Hands each new instance to ObjectWatcherUtils as soon as it exists.
        ObjectWatcherUtils.watchObject(this);
    }

    public void sendRequest(String domain, final String name, String version, final JSONObject param,
                            final ResultCallback<JSONObject> callback) {
        // With an empty name or version nothing is sent and the callback is never called, so a
        // caller waiting on it gets no answer.
        if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(version)) {
            MtopRequest request = new MtopRequest();
            request.setApiName(name);
            request.setVersion(version);
            // The whole param object is serialized as the request data, so param must be non-null
            // here.
            request.setData(param.toString());
            request.setNeedEcode(false);
            MtopBusiness business = MtopManager.guideBusiness(request);
            // An empty domain keeps the default domain of the business returned by MtopManager.
            if (StringUtils2.isNotEmpty(domain)) {
                business.setCustomDomain(domain);
            }
            // ORIGINALJSON keeps the raw response body so the data object can be read below. The
            // x-ua header carries the user agent built from the application and its channel.
            business.setJsonType(JsonTypeEnum.ORIGINALJSON).headers(new HashMap<String, String>() {
                {
                    put("x-ua", UserAgent.getUserAgent(BaseApplication.get(), ChannelUtils.getChannel(BaseApplication.get())));
                }
            }).registerListener(new IRemoteBaseListener() {
                @Override
                public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {
                    // A null callback makes the request fire-and-forget, and its results are
                    // dropped.
                    if (callback == null) {
                        return;
                    }
                    try {
                        // Success needs a response, an API-level success flag and a data object.
                        // Anything else falls through to the generic error.
                        if (mtopResponse != null && mtopResponse.isApiSuccess() && mtopResponse.getDataJsonObject() != null) {
                            org.json.JSONObject jsonObject = mtopResponse.getDataJsonObject();
                            // errorCode "0" marks a successful payload
                            if ("0".equals(jsonObject.getString("errorCode"))) {
                                // The nested "data" object is converted from org.json to fastjson
                                // through its string form, so {"errorCode":"0","data":{"id":1}}
                                // yields {"id":1}.
                                JSONObject resultJson = JSON.parseObject(jsonObject.getJSONObject("data").toString());
                                callback.onSuccess(resultJson);
                            } else {
                                callback.onError(new ShopDataException("网络请求失败"));
                            }
                        } else {
                            callback.onError(new ShopDataException("网络请求失败"));
                        }
                    } catch (org.json.JSONException e) {
                        e.printStackTrace();
                        callback.onError(new ShopDataException("网络请求失败"));
                    }
                }

                @Override
                public void onError(int i, MtopResponse mtopResponse, Object o) {
                    if (callback != null) {
                        callback.onError(new ShopDataException("网络请求失败"));
                    }
                }

                @Override
                public void onSystemError(int i, MtopResponse mtopResponse, Object o) {
                    if (callback != null) {
                        callback.onError(new ShopDataException("网络请求失败"));
                    }
                }
            }).startRequest();
        }
    }

    public JSONObject addLocationParams(JSONObject params) {
        // A null argument gets a fresh object. Otherwise the caller's object is modified in place
        // and returned.
        if (params == null) {
            params = new JSONObject();
        }

        // Index 0 is stored as lat and index 1 as lng, so the array must hold at least two values.
        double latlng[] = locationService.getLatLng();
        params.put("lat", latlng[0]);
        params.put("lng", latlng[1]);
        params.put("deviceId", Device.getAppUUID());
        return params;
    }

    public boolean isPreloadEnabled() {
        // Returns whatever ExperimentUtils reports for this experiment name and key.
        return ExperimentUtils.isExperimentDefaultOff("newretail_shop_preload_downgrade", "preload_enabled");
    }

}
