/*
 * Fetches the bottom tab configuration over MTOP through a process-wide singleton that keeps no
 * state between calls. loadBottomTabs packs location, address values, user id, user agent and
 * device id into a JSON body and posts it to the bottom-tab API. A parsed TabContainerResponse
 * goes to the Callback2's onSuccess, and each failure kind reaches onError as a string.
 */
package me.ele.tabcontainer.data;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.taobao.tao.remotebusiness.MtopBusiness;

import java.util.HashMap;
import java.util.Map;

import me.ele.base.BaseApplication;
import me.ele.base.http.mtop.MtopManager;
import me.ele.base.network.MtopHeaderManager;
import me.ele.component.support.MtopRouter;
import me.ele.foundation.Device;
import me.ele.service.account.AccountFacade;
import me.ele.service.address.AddressManager;
import me.ele.tabcontainer.model.TabContainerResponse;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.JsonTypeEnum;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;

public class TabDataManager {

    private static final String TAG = "TabContainerDataManager";

    /**
     * The JVM creates INSTANCE only when getInstance first touches this holder class, and class
     * initialization makes that happen once.
     */
    private static class SingletonHolder {
        public static TabDataManager INSTANCE = new TabDataManager();
    }

    public static TabDataManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * manager and the account service are called without null checks, so both must be available.
     * Coordinates are written with String.valueOf, so 31.2 becomes "31.2".
     */
    public void loadBottomTabs(double latitude, double longitude, AddressManager manager, @NonNull Callback2 listener) {

        Map<String, String> map = new HashMap<>();

        map.put("latitude", String.valueOf(latitude));
        map.put("longitude", String.valueOf(longitude));

        map.put("poiId", manager.getStreet());
        map.put("poiName", manager.getCityCode());

        map.put("adCode", manager.getPoiId());

        map.put("districtAdCode", manager.getPoiName());

        map.put("prefectureAdCode", manager.getCityName());

        map.put("elemeUserId", BaseApplication.getInstance(AccountFacade.class).getUserId());

        map.put("userAgent", MtopHeaderManager.buildUserAgent());

        map.put("deviceId", Device.getAppUUID());

        MtopRequest request = new MtopRequest();
        request.setApiName("mtop.alsc.eleme.bottomtab");
        request.setData(JSON.toJSONString(map));
        // Version 1.0 is requested with both the ecode and session flags turned off.
        request.setNeedEcode(false);
        request.setVersion("1.0");
        request.setNeedSession(false);

        // Each override runs the base handler first and then forwards the outcome to the listener.
        MtopManager.MtopCallback2 callback = new MtopManager.MtopCallback2() {
            @Override
            public void onSuccess(int id, MtopResponse mtopResponse, BaseOutDo baseOutDo) {
                super.onSuccess(id, mtopResponse, baseOutDo);
                // Only a TabContainerResponse reaches the listener. Any other result type,
                // including null, triggers neither listener method.
                if (baseOutDo instanceof TabContainerResponse) {
                    TabContainerResponse response = (TabContainerResponse) baseOutDo;
                    listener.onSuccess(response);
                }
            }

            @Override
            public void onFailed(int id, MtopResponse mtopResponse) {
                super.onFailed(id, mtopResponse);
                // A business failure passes the return code, while the network, expiry, session
                // and lock cases below pass the return message.
                listener.onError(mtopResponse.getRetCode());
            }

            @Override
            public void networkError(int id, MtopResponse mtopResponse) {
                super.networkError(id, mtopResponse);
                listener.onError(mtopResponse.getRetMsg());
            }

            @Override
            public void requestExpired(int id, MtopResponse mtopResponse) {
                super.requestExpired(id, mtopResponse);
                listener.onError(mtopResponse.getRetMsg());
            }

            @Override
            public void sessionInvalid(int id, MtopResponse mtopResponse) {
                super.sessionInvalid(id, mtopResponse);
                listener.onError(mtopResponse.getRetMsg());
            }

            @Override
            public void apiLocked(int id, MtopResponse mtopResponse) {
                super.apiLocked(id, mtopResponse);
                listener.onError(mtopResponse.getRetMsg());
            }
        };
        // MtopRouter's home page builder creates the business object. It is then set to original
        // JSON and POST, and handed to MtopManager with the expected response class.
        MtopBusiness business = MtopRouter.buildHomePageBusiness(request);
        business.setJsonType(JsonTypeEnum.ORIGINALJSON);
        business.reqMethod(MethodEnum.POST);
        MtopManager.syncRequest(business, TabContainerResponse.class, callback);
    }

    /**
     * onError receives either a return code or a return message, depending on the failure kind.
     */
    public interface Callback2 {

        void onSuccess(TabContainerResponse homeTabResponse);

        void onError(String message);

    }

}
