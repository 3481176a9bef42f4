/*
 * Builds a bottom-tab request from the caller's coordinates, the address service's POI and region
 * codes, the current user id, user agent and device id, and sends it through the home-page Mtop
 * business as a POST. Results come back through a TabDataCallback. A parsed TabContainerResponse
 * goes to onSuccess12, and each failure path calls onFailure with a string taken from the Mtop
 * response. One shared instance is reached through getInstance.
 */
package me.ele.tabcontainer.datasource;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.taobao.tao.remotebusiness.MtopBusiness;

import java.util.HashMap;
import java.util.Map;

import me.ele.base.BaseApplication;
import me.ele.base.http.mtop.MtopManager;
import me.ele.base.network.MtopHelper;
import me.ele.component.util.MtopDomainUtils;
import me.ele.foundation.Device;
import me.ele.service.account.AccountBridge;
import me.ele.service.address.AddressService;
import me.ele.tabcontainer.model.TabContainerResponse;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.JsonTypeEnum;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;

public class TabContainerDataManager {

    private static final String TAG = "TabContainerDataManager";

    /**
     * Holder idiom: the JVM creates INSTANCE only when getInstance first loads this nested class,
     * and class initialization guarantees that creation happens once.
     */
    static class SingletonHolder {
        public static TabContainerDataManager INSTANCE = new TabContainerDataManager();
    }

    public static TabContainerDataManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Callers receive the parsed body through onSuccess12, and a return code or return message
     * string through onFailure.
     */
    public interface TabDataCallback {
        void onSuccess12(TabContainerResponse response12);
        void onFailure(String msg);
    }

    /**
     * addressService must be non-null because its getters are called directly. Coordinates are
     * sent as decimal strings, so 31.23 becomes "31.23" via String.valueOf.
     */
    public void requestBottomTabs(double latitude, double longitude,
                                  AddressService addressService,
                                  @NonNull TabDataCallback callback) {
        Map<String, Object> map = new HashMap<>();
        map.put("latitude", String.valueOf(latitude));
        map.put("longitude", String.valueOf(longitude));
        map.put("poiId", addressService.getPoiId());
        map.put("poiName", addressService.getPoiName());
        map.put("adCode", addressService.getAdCode());
        map.put("districtAdCode", addressService.getDistrictAdCode());
        map.put("prefectureAdCode", addressService.getPrefectureAdCode());
        map.put("elemeUserId", BaseApplication.getInstance(AccountBridge.class).getUserId());
        map.put("userAgent", MtopHelper.buildUserAgent());
        map.put("deviceId", Device.getAppUUID());

        // The whole map is serialized into one JSON string as the request data. The version is
        // fixed at "1.0", and neither a session nor ecode is required.
        MtopRequest mtopRequest = new MtopRequest();
        mtopRequest.setApiName("mtop.alsc.eleme.bottomtab");
        mtopRequest.setData(JSON.toJSONString(map));
        mtopRequest.setNeedEcode(false);
        mtopRequest.setVersion("1.0");
        mtopRequest.setNeedSession(false);
        MtopManager.ResultCallback resultCallback = new MtopManager.ResultCallback() {
            @Override
            public void onSuccess(int api, MtopResponse mtopResponse, BaseOutDo baseOutDo) {
                super.onSuccess(api, mtopResponse, baseOutDo);
                // Only a body parsed as TabContainerResponse is forwarded. Any other object,
                // including null, produces no callback at all.
                if (baseOutDo instanceof TabContainerResponse) {
                    TabContainerResponse responses = (TabContainerResponse) baseOutDo;
                    callback.onSuccess12(responses);
                }
            }

            @Override
            public void onFailed(int api, MtopResponse mtopResponse) {
                super.onFailed(api, mtopResponse);
                // Business failures report the return code. The network, expiry, session and lock
                // handlers below report the return message instead.
                callback.onFailure(mtopResponse.getRetCode());
            }

            @Override
            public void networkError(int api, MtopResponse mtopResponse) {
                super.networkError(api, mtopResponse);
                callback.onFailure(mtopResponse.getRetMsg());
            }

            @Override
            public void requestExpired(int api, MtopResponse mtopResponse) {
                super.requestExpired(api, mtopResponse);
                callback.onFailure(mtopResponse.getRetMsg());
            }

            @Override
            public void sessionInvalid(int api, MtopResponse mtopResponse) {
                super.sessionInvalid(api, mtopResponse);
                callback.onFailure(mtopResponse.getRetMsg());
            }

            @Override
            public void apiLocked(int api, MtopResponse mtopResponse) {
                super.apiLocked(api, mtopResponse);
                callback.onFailure(mtopResponse.getRetMsg());
            }
        };
        // The JSON type and POST method are set on the business before it is handed to
        // MtopManager, together with the class used to parse the response.
        MtopBusiness business = MtopDomainUtils.buildHomePageBusiness(mtopRequest);
        business.setJsonType(JsonTypeEnum.ORIGINALJSON);
        business.reqMethod(MethodEnum.POST);
        MtopManager.syncRequest(business, TabContainerResponse.class, resultCallback);
    }
}
