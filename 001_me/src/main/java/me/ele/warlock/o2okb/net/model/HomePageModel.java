/*
 * Builds first-page home requests and turns their responses into MainPageData. generateParam fills
 * a HomeParam from the current location and block digests, and generateMtopRequest wraps it as
 * JSON with the first-page scene. convertResponse maps the gateway response back and writes a
 * resolved city id into that same param object, so the param is shared, mutable state between
 * request building and response handling.
 */
package me.ele.warlock.o2okb.net.model;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.util.TypeUtils;

import java.util.HashMap;
import java.util.Map;

import me.ele.warlock.o2okb.adapter.HomeImplAdapter;
import me.ele.warlock.o2okb.location.LocationCityMgr;
import me.ele.warlock.o2okb.net.HomeNetModel;
import me.ele.warlock.o2okb.net.request.HomeMtopRequest;
import me.ele.warlock.o2okb.net.request.HomeParam;
import me.ele.warlock.o2okb.net.response.HomePageDynamicReponse;
import me.ele.warlock.o2okb.net.response.HomePageResponse;
import me.ele.warlock.o2okb.net.response.MainPageData;
import me.ele.warlock.o2okb.o2ocommon.CommonUtils;

import mtopsdk.mtop.util.ReflectUtil;

public class HomePageModel implements HomeNetModel<HomeParam, MainPageData> {

    private final HomeParam param;

    public HomePageModel(HomeParam param) {
        this.param = param;
    }

    @Override
    public HomeParam getParam() {
        return param;
    }

    @Override
    public MainPageData convertResponse(HomePageResponse response) {
        MainPageData data = null;
        if (response != null) {
            data = TypeUtils.castToJavaBean(response.data, MainPageData.class);
            // TextUtils.equals tolerates null, so a missing bucketCode also yields true; only the
            // exact base bucket code turns the new header off.
            data.useNewHeader = !TextUtils.equals("bucket_lorrezo_homepage_sixth_solution_base", data.bucketCode);
            data.success = response.success;
            data.desc = response.errorMsg;
            data.resultCode = response.errorCode;
            // Echoes the request coordinates, x as longitude and y as latitude, matching
            // generateParam.
            data.longitude = param.x;
            data.latitude = param.y;

            data.clientRpcId = getTraceId(response);

            String cityId = resolveCityId(data);
            // An empty id, from a closed city or missing cityInfo, leaves the previous
            // param.cityId untouched.
            if (!TextUtils.isEmpty(cityId)) {
                param.cityId = cityId;
            }
        }
        return data;
    }

    @Override
    public String getTraceId(HomePageResponse response) {
        return response.clientTraceId;
    }

    private String resolveCityId(HomePageDynamicReponse dynamicResponse) {
        return dynamicResponse.cityOpen && dynamicResponse.cityInfo != null ? dynamicResponse.cityInfo.cityId : "";
    }

    public static HomeParam generateParam(LocationCityMgr.Location location, Map<String, String> blockMd5s) {
        HomeParam param = new HomeParam();
        // The network type is stored in its string form.
        param.network = String.valueOf(CommonUtils.getNetworkType(HomeImplAdapter.getApplicationContext()));
        param.cityId = location.adCode;
        param.x = location.longitude;
        param.y = location.latitude;
        param.businessAreaId = location.bizAreaId;
        param.systemType = "android";
        param.blockMd5s = blockMd5s;
        return param;
    }

    public static HomeMtopRequest generateMtopRequest(HomeParam param, boolean needSession, boolean needEcode) {
        HomeMtopRequest request = new HomeMtopRequest();

        request.setApiName(API_NAME);
        request.setVersion(VERSION);
        request.setNeedSession(needSession);
        request.setNeedEcode(needEcode);

        Map<String, String> map = new HashMap<>();
        // The whole param is serialized to one JSON string under the params key, beside the scene.
        map.put("params", JSON.toJSONString(param));
        map.put("scene", SCENE_KB_HOME_FIRST);
        request.setData(ReflectUtil.convertMapToDataStr(map));
        return request;
    }

}
