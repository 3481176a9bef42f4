/*
 * Builds recommendation-page parameters and the mtop request that carries them, and converts the
 * generic page response into ShopAreaData. generateParam fills a HomeRecommendParam from its
 * arguments. generateMtopRequest serializes that object as JSON under "params" together with the
 * guess-like scene. convertResponse copies status, scene and trace fields onto the result, then
 * hands it to the optional listener.
 */
package me.ele.warlock.o2ohome.net.model;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.util.TypeUtils;

import java.util.HashMap;
import java.util.Map;

import me.ele.warlock.o2ohome.foryou.ForYouPreBehaviorHelper;
import me.ele.warlock.o2ohome.net.HomeNetModel;
import me.ele.warlock.o2ohome.net.RequestListener;
import me.ele.warlock.o2okb.net.request.HomeMtopRequest;
import me.ele.warlock.o2okb.net.request.HomeRecommendParam;
import me.ele.warlock.o2okb.net.response.HomePageResponse;
import me.ele.warlock.o2okb.net.response.ShopAreaData;

import mtopsdk.mtop.util.ReflectUtil;

public class HomeRecommendPageModel implements HomeNetModel<HomeRecommendParam, ShopAreaData> {
    private final HomeRecommendParam mParam;
    private RequestListener mListener;

    public HomeRecommendPageModel(HomeRecommendParam param) {
        mParam = param;
    }

    public void setListener(RequestListener listener) {
        mListener = listener;
    }

    public HomeRecommendParam getParam() {
        return mParam;
    }

    @Override
    public ShopAreaData convertResponse(HomePageResponse response) {
        // Starting from an empty object means a null response returns a blank ShopAreaData rather
        // than null; a response without data still gets its status fields.
        ShopAreaData model = new ShopAreaData();
        if (response != null) {
            if (response.data != null) {
                model = TypeUtils.castToJavaBean(response.data, ShopAreaData.class);
            }
            model.success = response.success;
            model.desc = response.errorMsg;
            model.resultCode = response.errorCode;
            model.templateType = response.scene;
            // Both trace fields receive the same client trace id.
            model.traceId = getTraceId(response);
            model.clientRpcId = getTraceId(response);
            // The listener is notified only when a response arrived, and it receives the fully
            // populated model.
            if (mListener != null) {
                mListener.afterRequest(model);
            }
        }

        return model;
    }

    @Override
    public String getTraceId(HomePageResponse response) {
        return response.clientTraceId;
    }

    /**
     * pageId is stored as pageType, templateId as templateType and changeId as repeatId. System
     * type is fixed to android and the business area id to an empty string. frontBehavior is read
     * from the recorded click info at the moment of the call.
     */
    public static HomeRecommendParam generateParam(String cityId, double x, double y,
            String labelId, int hasShowNumber, String pageId, String templateId, String bizScene, JSONObject option,
            String changeId) {
        HomeRecommendParam param = new HomeRecommendParam();

        param.cityId = cityId;
        param.x = x;
        param.y = y;
        param.labelId = labelId;
        param.hasShowNumber = hasShowNumber;
        param.pageType = pageId;
        param.systemType = "android";
        param.templateType = templateId;
        param.businessAreaId = "";
        param.bizScene = bizScene;
        param.option = option;
        param.frontBehavior = ForYouPreBehaviorHelper.getClickInfo();
        param.repeatId = changeId;

        return param;
    }

    public static HomeMtopRequest generateMtopRequest(HomeRecommendParam mRpcParam) {
        HomeMtopRequest mMtopRequest = new HomeMtopRequest();
        mMtopRequest.setApiName(API_NAME);
        mMtopRequest.setVersion(VERSION);
        Map<String, String> paramMap = new HashMap<String, String>();
        // The whole parameter object becomes one JSON string under "params", and the map is then
        // flattened into the request data string.
        paramMap.put("params", JSON.toJSONString(mRpcParam));
        paramMap.put("scene", SCENE_KB_HOME_GUESS_LIKE);
        String data = ReflectUtil.convertMapToDataStr(paramMap);
        mMtopRequest.setData(data);
        return mMtopRequest;
    }
}
