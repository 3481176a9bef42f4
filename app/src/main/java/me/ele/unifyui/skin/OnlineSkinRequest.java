/*
 * Fetches skin materials from the mtop queryMaterialInfo API using the current address, and on
 * failure or network error falls back to the skins in SkinCacheHelper. Successful responses go to
 * the callback as fresh data, so SkinRequest calls onMaterials, which saves a non-empty result to
 * the cache or clears the cache when the result is empty. Cached fallback data is flagged as
 * cached, so onMaterials does not run for it and the cache is not rewritten with its own contents.
 * reportSkin is overridden so every material seen during parsing is tracked as a skin load.
 */
package me.ele.unifyui.skin;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.taobao.tao.remotebusiness.MtopBusiness;

import java.util.HashMap;
import java.util.Map;

import me.ele.base.BaseApplication;
import me.ele.base.http.mtop.MtopManager;
import me.ele.base.log.LogUtil2;
import me.ele.service.address.AddressService;
import me.ele.unifyui.model.MaterialInfoResultDTO;
import me.ele.unifyui.skincache.SkinCacheHelper;
import me.ele.unifyui.stats.UnifyUiTracker;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.JsonTypeEnum;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;

public class OnlineSkinRequest extends SkinRequest {

    private static final String LOG_TAG = "UnifyUiOnlineRequest";
    private static final String API_NAME = "mtop.alsc.unify.ui.queryMaterialInfo";

    private String geoHash;

    public OnlineSkinRequest(SkinStore store) {
        super(store);
    }

    /**
     * The geohash of the last online request, null before the first one.
     */
    public String getGeoHash() {
        return geoHash;
    }

    @Override
    void requestMaterials(ResultCallback callback) {
        Map<String, Object> data = new HashMap<>();
        AddressService addressService = BaseApplication.getInstance(AddressService.class);
        double[] latLng = addressService.getLatLngGcj();
        // Stored before the request is sent, so getGeoHash reflects the last attempt even when
        // that attempt then fails.
        geoHash = addressService.getGeoHash();
        LogUtil2.error(LOG_TAG, "load onlineData geoHash: " + geoHash);
        data.put("sceneCode", "svip_skin");
        // getLatLngGcj is read as latitude at index 0 and longitude at index 1.
        data.put("latitude", latLng[0]);
        data.put("longitude", latLng[1]);
        // cityId is sent only when the area name is non-empty; otherwise the server gets
        // coordinates alone.
        if (!TextUtils.isEmpty(addressService.getAreaName())) {
            data.put("cityId", addressService.getAreaName());
        }
        Map<String, Object> businessParams = new HashMap<>();
        // Serialized twice: the query map becomes a JSON string under the "request" key, and that
        // wrapper map is serialized again as the request data.
        businessParams.put("request", JSON.toJSONString(data));
        MtopRequest request = new MtopRequest();
        request.setApiName(API_NAME);
        request.setVersion("1.0");
        request.setData(JSON.toJSONString(businessParams));
        MtopBusiness business = MtopManager.guideBusiness(request);
        business.setJsonType(JsonTypeEnum.ORIGINALJSON);
        business.reqMethod(MethodEnum.POST);

        MtopManager.asyncRequest(business, MaterialInfoResultDTO.class, new MtopManager.MtopCallback2() {

            @Override
            public void onSuccess(int requestCode, MtopResponse mtopResponse, BaseOutDo outDo) {
                super.onSuccess(requestCode, mtopResponse, outDo);
                LogUtil2.error(LOG_TAG, "queryMaterialInfo success");
                // If outDo is not a MaterialInfoResultDTO, the callback is not invoked, so
                // handleMaterials never runs for this load; the query is still tracked as a
                // success.
                if (outDo instanceof MaterialInfoResultDTO) {
                    final MaterialInfoResultDTO response = (MaterialInfoResultDTO) outDo;
                    callback.onReceiveValue(response.data, false);
                }
                UnifyUiTracker.trackMtopQuery(1);
            }

            @Override
            public void onFailed(int requestCode, MtopResponse mtopResponse) {
                super.onFailed(requestCode, mtopResponse);
                LogUtil2.error(LOG_TAG, "get skin online data fail: " + mtopResponse.getRetMsg());
                // Falls back to cached skins, flagged as cached; the failed query is tracked with
                // 0, while networkError below does not track the query at all.
                SkinCacheHelper.getInstance().loadSkins(data -> fallbackOnFailure(callback, data));
                UnifyUiTracker.trackMtopQuery(0);
            }

            private void fallbackOnFailure(ResultCallback callback, Map<String, MaterialInfoResultDTO.MaterialInfo> data) {
                callback.onReceiveValue(data, true);
            }

            @Override
            public void networkError(int requestCode, MtopResponse mtopResponse) {
                super.networkError(requestCode, mtopResponse);
                LogUtil2.error(LOG_TAG, "get skin online data network error");
                SkinCacheHelper.getInstance().loadSkins(data -> fallbackOnNetworkError(callback, data));
            }

            private void fallbackOnNetworkError(ResultCallback callback, Map<String, MaterialInfoResultDTO.MaterialInfo> data) {
                callback.onReceiveValue(data, true);
            }
        });
    }

    @Override
    protected void onMaterials(Map<String, MaterialInfoResultDTO.MaterialInfo> data) {
        super.onMaterials(data);
        // Runs only for fresh data. A non-empty result replaces the cache. An empty or null result
        // clears it, so later fallbacks also yield no skins.
        if (data != null && !data.isEmpty()) {
            SkinCacheHelper.getInstance().saveSkins(data);
        } else {
            SkinCacheHelper.getInstance().clearCache();
        }
    }

    @Override
    protected void reportSkin(String skinCode, boolean cache) {
        // The 1 is passed through to the tracker together with the cache flag for each material
        // parsed.
        UnifyUiTracker.trackSkinCodeLoad(skinCode, 1, cache);
    }
}
