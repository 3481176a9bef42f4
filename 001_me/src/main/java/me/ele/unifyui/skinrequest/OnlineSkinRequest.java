/*
 * Queries the remote material service for the user's location and turns its answer into skin
 * materials. fetchMaterials reads location data from AddressService and posts an MTOP request
 * through MtopManager. On success the server's map goes on as fresh data; on a failure or a
 * network error the map stored by SkinCacheHelper is delivered instead, marked cached. Fresh
 * results reach onMaterialInfo, which keeps the cache in step with the server, and each processed
 * skin code is counted through onSkinResult.
 */
package me.ele.unifyui.skinrequest;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.tao.remotebusiness.MtopBusiness;

import java.util.HashMap;
import java.util.Map;

import me.ele.base.BaseApplication;
import me.ele.base.http.mtop.MtopManager;
import me.ele.base.log.Logger2;
import me.ele.service.address.AddressService;
import me.ele.unifyui.model.MaterialInfoResultDTO;
import me.ele.unifyui.skincache.SkinCacheHelper;
import me.ele.unifyui.tracking.UnifyTracker;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.JsonTypeEnum;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;

public class OnlineSkinRequest extends SkinRequest {
    private static transient IpChange $ipChange;
    private static final String API_NAME = "mtop.alsc.unify.ui.queryMaterialInfo";
    private static final String TAG = "UnifyUiOnlineRequest";
    private String geoHash;

    public OnlineSkinRequest(SkinCallback callback) {
        super(callback);
    }


    @Override
    void fetchMaterials(ResultCallback resultCallback) {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "112316")) {
            ipChange$.ipc$dispatch("112316", new Object[]{this, resultCallback});
            return;
        }
        Map<String, Object> map = new HashMap<>();
        AddressService addressService = BaseApplication.getInstance(AddressService.class);
        // Index 0 is sent as latitude and index 1 as longitude, so the array must hold at least
        // two values or the puts below throw.
        double[] latLng = addressService.getRawLatLng();
        geoHash = addressService.getCityCode();
        Logger2.error(TAG,"load onlineData geoHash: " + geoHash);
        map.put("sceneCode", "svip_skin");
        map.put("latitude", latLng[0]);
        map.put("longitude", latLng[1]);
        // The cityId key is left out entirely when getPhone() returns null or an empty string.
        if (!TextUtils.isEmpty(addressService.getPhone())) {
            map.put("cityId", addressService.getPhone());
        }

        Map<String, String> map2 = new HashMap<>();
        // The parameters are encoded twice: map becomes a JSON string stored under "request", and
        // that wrapper is encoded again as the request data, giving
        // {"request":"{\"sceneCode\":\"svip_skin\",...}"}.
        map2.put("request", JSON.toJSONString(map));
        MtopRequest request = new MtopRequest();
        request.setApiName(API_NAME);
        request.setVersion("1.0");
        request.setData(JSON.toJSONString(map2));
        MtopBusiness mtopBusiness = MtopManager.guideBusiness(request);
        mtopBusiness.setJsonType(JsonTypeEnum.ORIGINALJSON);
        mtopBusiness.reqMethod(MethodEnum.POST);
        // The DTO class is handed to asyncRequest, and onSuccess still checks the received
        // object's type before reading its data field.
        MtopManager.asyncRequest(mtopBusiness, MaterialInfoResultDTO.class, new MtopManager.ResultCallback() {
            private static transient IpChange $ipChange;

            @Override
            public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo) {
                IpChange ipChange$ = $ipChange;
                if (AndroidInstantRuntime.support(ipChange$, "112371")) {
                    ipChange$.ipc$dispatch("112371", new Object[]{this, Integer.valueOf(i), mtopResponse, baseOutDo});
                    return;
                }
                super.onSuccess(i, mtopResponse, baseOutDo);
                Logger2.error(TAG, "queryMaterialInfo success");
                // A response object of any other type delivers nothing to resultCallback, so this
                // load neither updates nor removes skins; the query is still tracked as a success.
                if (baseOutDo instanceof MaterialInfoResultDTO) {
                    // cached=false sends this map through onMaterialInfo, which saves it or clears
                    // the cache.
                    resultCallback.onReceiveValue(((MaterialInfoResultDTO) baseOutDo).data, false);
                }
                UnifyTracker.trackMtopQuery(1);
            }

            @Override
            public void onFailed(int i, MtopResponse mtopResponse) {
                IpChange ipChange$ = $ipChange;
                if (AndroidInstantRuntime.support(ipChange$, "112363")) {
                    ipChange$.ipc$dispatch("112363", new Object[]{this, Integer.valueOf(i), mtopResponse});
                    return;
                }
                super.onFailed(i, mtopResponse);
                Logger2.error(TAG, "get skin online data fail: " + mtopResponse.getRetMsg());
                // Falls back to whatever the cache holds, delivered with cached=true, so the
                // failed request neither overwrites nor clears the stored materials.
                SkinCacheHelper.getInstance().loadCache(materialInfos -> fallbackOnFailed(resultCallback, materialInfos));
                UnifyTracker.trackMtopQuery(0);
            }

            private static void fallbackOnFailed(ResultCallback resultCallback, Map<String, MaterialInfoResultDTO.MaterialInfo> materialInfos) {
                IpChange ipChange$ = $ipChange;
                if (AndroidInstantRuntime.support(ipChange$, "112357")) {
                    ipChange$.ipc$dispatch("112357", new Object[]{resultCallback, materialInfos});
                    return;
                }
                resultCallback.onReceiveValue(materialInfos, true);
            }

            @Override
            public void networkError(int i, MtopResponse mtopResponse) {
                IpChange ipChange$ = $ipChange;
                if (AndroidInstantRuntime.support(ipChange$, "112360")) {
                    ipChange$.ipc$dispatch("112360", new Object[]{this, Integer.valueOf(i), mtopResponse});
                    return;
                }
                // Same cache fallback as onFailed, but no query result is tracked for a network
                // error.
                super.networkError(i, mtopResponse);
                Logger2.error(TAG, "get skin online data network error");
                SkinCacheHelper.getInstance().loadCache(materialInfos -> fallbackOnNetworkError(resultCallback, materialInfos));
            }

            private static void fallbackOnNetworkError(ResultCallback resultCallback, Map<String, MaterialInfoResultDTO.MaterialInfo> materialInfos) {
                IpChange ipChange$ = $ipChange;
                if (AndroidInstantRuntime.support(ipChange$, "112350")) {
                    ipChange$.ipc$dispatch("112350", new Object[]{resultCallback, materialInfos});
                    return;
                }
                resultCallback.onReceiveValue(materialInfos, true);
            }
        });
    }



    /**
     * Called by handleResult only for fresh, non-cached results. A non-empty map replaces the
     * stored cache, while a null or empty answer from the server clears it.
     */
    @Override
    protected void onMaterialInfo(Map<String, MaterialInfoResultDTO.MaterialInfo> materialInfos) {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "112326")) {
            ipChange$.ipc$dispatch("112326", new Object[]{this, materialInfos});
            return;
        }
        super.onMaterialInfo(materialInfos);
        if (materialInfos != null && !materialInfos.isEmpty()) {
            SkinCacheHelper.getInstance().saveCache(materialInfos);
        } else {
            SkinCacheHelper.getInstance().clearCache();
        }
    }





    /**
     * Replaces the base no-op hook: processMaterials calls it once per material before the expiry
     * check, so every skin code, even an expired or empty one, is counted with its cached flag.
     */
    @Override
    protected void onSkinResult(String skinCode, boolean cached){
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "112330")) {
            ipChange$.ipc$dispatch("112330", new Object[]{this, skinCode, Boolean.valueOf(cached)});
            return;
        }
        UnifyTracker.trackSkinCodeCount(skinCode, 1,cached);
    }


}
