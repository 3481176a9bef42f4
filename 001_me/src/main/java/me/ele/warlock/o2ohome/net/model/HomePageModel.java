/*
 * Net model for the first home page request. generateParam fills a HomeParam from a location and a
 * blockMd5s map, and generateMtopRequest serialises that param under the first-page scene.
 * convertResponse turns the server reply into MainPageData. The param is shared state:
 * convertResponse copies its coordinates into each result and may overwrite its cityId with the
 * city the server returns, so later requests built from the same param use that city.
 */
package me.ele.warlock.o2ohome.net.model;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.util.TypeUtils;

import java.util.HashMap;
import java.util.Map;

import me.ele.warlock.o2ohome.adapter.HomeImplAdapter;
import me.ele.warlock.o2ohome.location.LocationCityMgr;
import me.ele.warlock.o2ohome.net.HomeNetModel;
import me.ele.warlock.o2okb.net.request.HomeMtopRequest;
import me.ele.warlock.o2okb.net.request.HomeParam;
import me.ele.warlock.o2okb.net.response.HomePageDynamicReponse;
import me.ele.warlock.o2okb.net.response.HomePageResponse;
import me.ele.warlock.o2okb.net.response.MainPageData;
import me.ele.warlock.o2ohome.o2ocommon.CommonUtils;

import mtopsdk.mtop.util.ReflectUtil;

public class HomePageModel implements HomeNetModel<HomeParam, MainPageData> {

    /**
     * The reference is final but the object is changed: convertResponse can replace its cityId.
     */
    private final HomeParam mRpcParam;

    public HomePageModel(HomeParam rpcParam) {
        mRpcParam = rpcParam;
    }

    public HomeParam getParam() {
        return mRpcParam;
    }

    @Override
    public MainPageData convertResponse(HomePageResponse response) {
        // Stays null when the response is null, so callers must handle a null result.
        MainPageData data = null;
        if (response != null) {
            data = TypeUtils.castToJavaBean(response.data, MainPageData.class);
            // useNewHeader is false only when bucketCode equals this exact string; a null or any
            // other bucket code gives true.
            data.useNewHeader = !TextUtils.equals("bucket_lorrezo_homepage_sixth_solution_base", data.bucketCode);
            data.success = response.success;
            data.desc = response.errorMsg;
            data.resultCode = response.errorCode;
            // x holds longitude and y latitude, matching how generateParam fills them.
            data.longitude = mRpcParam.x;
            data.latitude = mRpcParam.y;
            data.clientRpcId = getTraceId(response);

            // 如果在返回的数据里覆盖了默认城市，以返回的
            String cityId = getResponseCityId(data);
            // An empty id, from a closed city or missing cityInfo, leaves the param's city
            // unchanged.
            if (!TextUtils.isEmpty(cityId)) {
                mRpcParam.cityId = cityId;
            }
        }


        return data;
    }

    @Override
    public String getTraceId(HomePageResponse response) {
        return response.clientTraceId;
    }

    /**
     * Gives the server's city id only when the city is open and cityInfo is present, and otherwise
     * an empty string.
     */
    private String getResponseCityId(HomePageDynamicReponse response) {
        return response.cityOpen && response.cityInfo != null
                ? response.cityInfo.cityId : "";
    }

    public static HomeParam generateParam(LocationCityMgr.Location location, Map<String, String> blockMd5s) {
        HomeParam rpcParam = new HomeParam();
        rpcParam.network = String.valueOf(CommonUtils.getNetworkType(HomeImplAdapter.getApplicationContext()));
        // The location's adCode is sent as the city id.
        rpcParam.cityId = location.adCode;
        rpcParam.x = location.longitude;
        rpcParam.y = location.latitude;
        rpcParam.businessAreaId = location.bizAreaId;
        rpcParam.systemType = "android";
        rpcParam.blockMd5s = blockMd5s;
        return rpcParam;
    }

    public static HomeMtopRequest generateMtopRequest(HomeParam mRpcParam, boolean needSession, boolean needEcode) {
        HomeMtopRequest mMtopRequest = new HomeMtopRequest();
        mMtopRequest.setApiName(API_NAME);
        mMtopRequest.setVersion(VERSION);
        // Session and ecode flags come from the caller; the recommend and sub-page requests in
        // this package don't set them.
        mMtopRequest.setNeedSession(needSession);
        mMtopRequest.setNeedEcode(needEcode);
        Map<String, String> paramMap = new HashMap<String, String>();
        // The whole param is serialised as one JSON string under the params key, beside the scene
        // name, and the map is then flattened into the request data string.
        paramMap.put("params", JSON.toJSONString(mRpcParam));
        paramMap.put("scene", SCENE_KB_HOME_FIRST);
        String data = ReflectUtil.convertMapToDataStr(paramMap);
        mMtopRequest.setData(data);
        return mMtopRequest;
    }


}
