/*
 * Builds the home second-page request and converts its reply into MainPageSubData. generateParam
 * fills a HomeSubParam, including the current network type, and generateMtopRequest wraps it as
 * JSON with a fixed scene. convertResponse casts the payload to the bean and copies the status and
 * error fields onto it.
 */
package me.ele.warlock.o2okb.net.model;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.util.TypeUtils;

import java.util.HashMap;
import java.util.Map;

import me.ele.warlock.o2okb.net.HomeNetModel;
import me.ele.warlock.o2okb.net.request.HomeMtopRequest;
import me.ele.warlock.o2okb.net.request.HomeSubParam;
import me.ele.warlock.o2okb.net.response.HomePageResponse;
import me.ele.warlock.o2okb.net.response.MainPageSubData;
import me.ele.warlock.o2okb.o2ocommon.CommonUtils;

import mtopsdk.mtop.util.ReflectUtil;

public class HomeSubPageModel implements HomeNetModel<HomeSubParam, MainPageSubData> {

    private HomeSubParam param;

    public HomeSubPageModel(HomeSubParam param) {
        this.param = param;
    }

    @Override
    public HomeSubParam getParam() {
        return param;
    }

    @Override
    public MainPageSubData convertResponse(HomePageResponse response) {
        // Stays null when the response is null, so callers must handle a null result.
        MainPageSubData data = null;
        if (response != null) {
            // Casts the payload straight to the bean with no empty fallback, unlike the
            // recommendation path.
            data = TypeUtils.castToJavaBean(response.data, MainPageSubData.class);
            data.success = response.success;
            data.desc = response.errorMsg;
            data.resultCode = response.errorCode;
            // clientRpcId is set only on success; a failed result keeps whatever value the payload
            // carried.
            if (data.success) {
                data.clientRpcId = getTraceId(response);
            }
        }
        return data;
    }

    @Override
    public String getTraceId(HomePageResponse response) {
        return response.clientTraceId;
    }

    public static HomeSubParam generateParam(String trvelType, String parentPageName, String cityId, double x,
                                             double y, String businessAreaId, Map<String, String> blockMd5s,
                                             String blockIds, String templateType) {
        HomeSubParam param = new HomeSubParam();
        param.travelType = trvelType;
        param.parentPageName = parentPageName;
        param.cityId = cityId;
        param.x = x;
        param.y = y;
        param.businessAreaId = businessAreaId;
        // The block checksums map and block id string are stored as given.
        param.blockMd5s = blockMd5s;
        param.blockIds = blockIds;
        param.templateType = templateType;
        param.systemType = "android";
        // The network type is read from the application context when the param is built, not when
        // the request is sent.
        param.network = CommonUtils.getNetworkType(CommonUtils.getApplicationContext());
        return param;
    }

    public static HomeMtopRequest generateMtopRequest(HomeSubParam param) {
        HomeMtopRequest request = new HomeMtopRequest();

        request.setApiName(API_NAME);
        request.setVersion(VERSION);

        Map<String, String> map = new HashMap<>();
        // Params go as one JSON string under the params key, beside the scene key.
        map.put("params", JSON.toJSONString(param));
        // Uses the second-page scene: lorrezo.buyguide.homepage.second_ELEME_1.0.0.
        map.put("scene", SCENE_KB_HOME_SECOND);
        request.setData(ReflectUtil.convertMapToDataStr(map));
        return request;
    }
}
