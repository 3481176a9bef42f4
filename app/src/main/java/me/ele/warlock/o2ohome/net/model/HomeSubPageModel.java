/*
 * Same request flow for a home sub page. It builds a HomeSubParam from location, page and block
 * arguments, and wraps it as JSON in an mtop request with the second-level scene. It then casts
 * the response data into MainPageSubData and copies the status fields onto it.
 */
package me.ele.warlock.o2ohome.net.model;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.util.TypeUtils;

import java.util.HashMap;
import java.util.Map;

import me.ele.warlock.o2ohome.net.HomeNetModel;
import me.ele.warlock.o2okb.net.request.HomeMtopRequest;
import me.ele.warlock.o2okb.net.request.HomeSubParam;
import me.ele.warlock.o2okb.net.response.HomePageResponse;
import me.ele.warlock.o2okb.net.response.MainPageSubData;
import me.ele.warlock.o2ohome.o2ocommon.CommonUtils;

import mtopsdk.mtop.util.ReflectUtil;

public class HomeSubPageModel implements HomeNetModel<HomeSubParam, MainPageSubData> {

    private HomeSubParam mParam;


    public HomeSubPageModel(HomeSubParam param) {
        mParam = param;
    }

    @Override
    public HomeSubParam getParam() {
        return mParam;
    }

    @Override
    public MainPageSubData convertResponse(HomePageResponse response) {

        // Unlike the recommend model, a null response makes this method return null.
        MainPageSubData data = null;
        if (response != null) {
            // The cast result is used directly, so the status fields below are written onto the
            // object built from response.data.
            data = TypeUtils.castToJavaBean(response.data, MainPageSubData.class);
            data.success = response.success;
            data.desc = response.errorMsg;
            data.resultCode = response.errorCode;
            // The trace id is stored only for successful responses, so on failure clientRpcId
            // keeps whatever the cast produced.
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

    /**
     * blockMd5s and blockIds are stored exactly as passed; groupId is stored as templateType.
     */
    public static HomeSubParam generateParam(String travelType,
                                             String parentPageName,
                                             String cityId,
                                             double x,
                                             double y,
                                             String businessAreaId,
                                             Map<String, String> blockMd5s,
                                             String blockIds, String groupId) {
        HomeSubParam param = new HomeSubParam();
        param.travelType = travelType;
        param.parentPageName = parentPageName;
        param.cityId = cityId;
        param.x = x;
        param.y = y;
        param.businessAreaId = businessAreaId;
        param.blockMd5s = blockMd5s;
        param.blockIds = blockIds;
        param.templateType = groupId;
        param.systemType = "android";
        // The network type is read from the application context each time parameters are built, so
        // it reflects the connection at call time.
        param.network = CommonUtils.getNetworkType(CommonUtils.getApplicationContext());
        return param;
    }

    /**
     * Built in the same way as the recommend request, differing only in the parameter type and the
     * scene constant.
     */
    public static HomeMtopRequest generateMtopRequest(HomeSubParam rpcParam) {
        HomeMtopRequest mMtopRequest = new HomeMtopRequest();
        mMtopRequest.setApiName(API_NAME);
        mMtopRequest.setVersion(VERSION);
        Map<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("params", JSON.toJSONString(rpcParam));
        paramMap.put("scene", SCENE_KB_HOME_SECOND);
        String data = ReflectUtil.convertMapToDataStr(paramMap);
        mMtopRequest.setData(data);
        return mMtopRequest;
    }
}
