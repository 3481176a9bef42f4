/*
 * Builds the home recommendation request and turns its reply into ShopAreaData. generateParam
 * fills a HomeRecommendParam, and generateMtopRequest serializes it to JSON under the params key
 * next to a fixed scene. convertResponse maps the reply payload onto the bean, copies the status,
 * error and trace fields over it, and hands the result to an optional listener.
 */
package me.ele.warlock.o2okb.net.model;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.util.TypeUtils;

import java.util.HashMap;
import java.util.Map;

import me.ele.warlock.o2okb.foryou.ForYouPreBehaviorHelper;
import me.ele.warlock.o2okb.net.HomeNetModel;
import me.ele.warlock.o2okb.net.RequestListener;
import me.ele.warlock.o2okb.net.request.HomeMtopRequest;
import me.ele.warlock.o2okb.net.request.HomeRecommendParam;
import me.ele.warlock.o2okb.net.response.HomePageResponse;
import me.ele.warlock.o2okb.net.response.ShopAreaData;

import mtopsdk.mtop.util.ReflectUtil;

public class HomeRecommendPageModel implements HomeNetModel<HomeRecommendParam, ShopAreaData> {

    private final HomeRecommendParam param;
    /**
     * Optional; when set, it receives each result that convertResponse builds from a non-null
     * response.
     */
    private RequestListener listener;

    public HomeRecommendPageModel(HomeRecommendParam param) {
        this.param = param;
    }

    public void setListener(RequestListener listener) {
        this.listener = listener;
    }

    @Override
    public HomeRecommendParam getParam() {
        return param;
    }

    @Override
    public ShopAreaData convertResponse(HomePageResponse response) {
        // Starts as an empty bean, so a null response or null payload still yields a non-null
        // result.
        ShopAreaData data = new ShopAreaData();
        if (response != null) {
            if (response.data != null) {
                // The payload bean replaces the empty one, and the status fields below are copied
                // onto it either way.
                data = TypeUtils.castToJavaBean(response.data, ShopAreaData.class);
            }
            data.success = response.success;
            data.desc = response.errorMsg;
            data.resultCode = response.errorCode;
            data.templateType = response.scene;
            // traceId and clientRpcId both take the same value, the response's clientTraceId.
            data.traceId=getTraceId(response);
            data.clientRpcId = getTraceId(response);
            // The listener is told only when a response exists; for a null response the empty bean
            // is returned with no notification.
            if (listener != null) {
                listener.afterRequest(data);
            }
        }
        return data;
    }

    @Override
    public String getTraceId(HomePageResponse response) {
        return response.clientTraceId;
    }

    public static HomeRecommendParam generateParam(String cityId, double x, double y,
                                                   String labelId, int hasShowNumber,
                                                   String pageType, String newLabelId,
                                                   String bizScene,JSONObject option,String repeatId
                                            ) {
        HomeRecommendParam param = new HomeRecommendParam();
        param.cityId = cityId;
        param.x = x;
        param.y = y;
        param.labelId = labelId;
        param.hasShowNumber = hasShowNumber;
        param.pageType = pageType;
        // systemType is fixed, businessAreaId is always sent empty, and newLabelId is sent as
        // templateType.
        param.systemType = "android";
        param.templateType = newLabelId;
        param.businessAreaId = "";
        param.bizScene = bizScene;
        param.option =  option;
        // Attaches the prior click behaviour read from the helper at the time the param is built.
        param.frontBehavior = ForYouPreBehaviorHelper.getClickInfo();
        param.repeatId = repeatId;
        return param;
    }

    public static HomeMtopRequest generateMtopRequest(HomeRecommendParam param) {
        HomeMtopRequest request = new HomeMtopRequest();

        request.setApiName(API_NAME);
        request.setVersion(VERSION);

        Map<String, String> map = new HashMap<>();
        // The whole param object goes as a single JSON string under the params key.
        map.put("params", JSON.toJSONString(param));
        // Uses the guess-like scene: lorrezo.buyguide.homepage.guesslike_ELEME_1.0.0.
        map.put("scene", SCENE_KB_HOME_GUESS_LIKE);
        request.setData(ReflectUtil.convertMapToDataStr(map));
        return request;
    }

}
