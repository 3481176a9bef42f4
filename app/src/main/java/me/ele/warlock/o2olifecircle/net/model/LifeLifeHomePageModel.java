package me.ele.warlock.o2olifecircle.net.model;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.util.TypeUtils;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.HashMap;
import java.util.Map;

import me.ele.android.network.gateway.error.UserAgentBuilder;
import me.ele.application.dnt.DntState;
import me.ele.base.ChannelInfo;
import me.ele.base.BaseApplication;
import me.ele.warlock.o2olifecircle.net.LifeHomeNetModel;
import me.ele.warlock.o2olifecircle.net.request.LifeHomeMtopRequest;
import me.ele.warlock.o2olifecircle.net.request.LifeHomeParam;
import me.ele.warlock.o2olifecircle.net.response.LifeHomePageLifeDynamicReponse;
import me.ele.warlock.o2olifecircle.net.response.LifeHomePageResponse;
import me.ele.warlock.o2olifecircle.net.response.MainPageDataLife;
import me.ele.warlock.o2olifecircle.utils.LifeTrackerUtils;

import mtopsdk.mtop.util.ReflectUtil;

public class LifeLifeHomePageModel implements LifeHomeNetModel<LifeHomeParam, MainPageDataLife> {

    public static transient volatile IpChange $ipChange;
    private final LifeHomeParam mRpcParam;

    static {
        ReportUtil.addClassCallTime(-1062030832);
        ReportUtil.addClassCallTime(-875722092);
    }

    public LifeLifeHomePageModel(LifeHomeParam param) {
        mRpcParam = param;
    }

    @Override
    public LifeHomeParam getParam() {
        IpChange $ipChange = LifeLifeHomePageModel.$ipChange;
        return ($ipChange == null || !($ipChange instanceof IpChange)) ? mRpcParam : ((LifeHomeParam) $ipChange.ipc$dispatch(
                "f63b6e82", new Object[]{this}));
    }

    @Override
    public MainPageDataLife convertResponse(LifeHomePageResponse responseData) {
        IpChange $ipChange = LifeLifeHomePageModel.$ipChange;
        if ($ipChange != null && ($ipChange instanceof IpChange)) {
            return ((MainPageDataLife) $ipChange.ipc$dispatch("c735a018", new Object[]{this, responseData}));
        }

        // A null response yields a null result rather than an empty page object.
        MainPageDataLife pageData = null;
        if (responseData != null) {
            pageData = TypeUtils.castToJavaBean(responseData.data, MainPageDataLife.class);

            // useNewHeader is true for every bucket except the sixth-solution base bucket,
            // including when bucketCode is null.
            pageData.useNewHeader = !TextUtils.equals("bucket_lorrezo_homepage_sixth_solution_base", pageData.bucketCode);

            pageData.success = responseData.success;
            pageData.desc = responseData.errorMsg;
            pageData.resultCode = responseData.errorCode;
            // mRpcParam must be non-null here. x feeds longitude and y feeds latitude, so swapping
            // them inverts the reported position.
            pageData.longitude = mRpcParam.x;
            pageData.latitude = mRpcParam.y;
            pageData.scene = responseData.scene;

            String clientRpcId = getTraceId(responseData);
            pageData.clientRpcId = clientRpcId;

        }

        return pageData;
    }

    @Override
    public String getTraceId(LifeHomePageResponse data) {
        IpChange $ipChange = LifeLifeHomePageModel.$ipChange;
        // data must be non-null locally, since its field is read directly.
        return ($ipChange == null || !($ipChange instanceof IpChange)) ? data.clientTraceId : ((String) $ipChange
                .ipc$dispatch("b1f30b6c", new Object[]{this, data}));
    }


    private String getResponseCityId(LifeHomePageLifeDynamicReponse responseData) {
        IpChange $ipChange = LifeLifeHomePageModel.$ipChange;
        if ($ipChange != null && ($ipChange instanceof IpChange)) {
            return ((String) $ipChange.ipc$dispatch("429a4003", new Object[]{this, responseData}));
        }
        // Returns an empty string, never null, when the city is not open or has no cityInfo.
        if (responseData.cityOpen && responseData.cityInfo != null) {
            return responseData.cityInfo.cityId;
        }
        return "";
    }

    /**
     * Coordinates are stringified with String.valueOf; for example, 31.23 becomes "31.23". Page
     * size is fixed at 10, and feedOffset is passed through unchanged as the start position.
     */
    public static LifeHomeParam generateFeedReqParam(String cityId, double locationLat, double locationLng, String rankId, int feedOffset) {
        IpChange $ipChange = LifeLifeHomePageModel.$ipChange;
        if ($ipChange != null && ($ipChange instanceof IpChange)) {
            return ((LifeHomeParam) $ipChange.ipc$dispatch("cd413a3a", new Object[]{cityId, locationLat,
                    locationLng, rankId, feedOffset}));
        }
        LifeHomeParam rpcParam = new LifeHomeParam();
        rpcParam.rankId = rankId;

        // This builder fills elemeUserAgent and elemeCityId, while the delicious builder fills
        // userAgent and cityId instead.
        rpcParam.elemeUserAgent = UserAgentBuilder.getUserAgent(BaseApplication.get(), ChannelInfo.getChannel(BaseApplication.get()));
        rpcParam.disablePersonalized = DntState.value;
        rpcParam.latitude = String.valueOf(locationLat);
        rpcParam.longitude = String.valueOf(locationLng);
        rpcParam.elemeCityId = cityId;
        rpcParam.offset = feedOffset;
        rpcParam.systemType = "android";
        rpcParam.limit = 10;
        LifeTrackerUtils.trackLog("LifeLifeHomePgaeModel", 5, "generateFeedReqParam sDNTValue:" + DntState.value + ", disablePersonalized:" + rpcParam.disablePersonalized);
        return rpcParam;
    }

    /**
     * Unlike generateFeedReqParam, this fills userAgent, cityId, districtId and from, and leaves
     * elemeUserAgent and elemeCityId unset.
     */
    public static LifeHomeParam generateDeliciousFeedReqParam(String cityId, double locationLat, double
            locationLng, String districtId, String rankId, int feedOffset, String from) {
        IpChange $ipChange = LifeLifeHomePageModel.$ipChange;
        if ($ipChange != null && ($ipChange instanceof IpChange)) {
            return ((LifeHomeParam) $ipChange.ipc$dispatch("7be023b9", new Object[]{cityId, locationLat, locationLng, districtId, rankId, feedOffset, from}));
        }
        LifeHomeParam rpcParam = new LifeHomeParam();
        rpcParam.rankId = rankId;
        rpcParam.disablePersonalized = DntState.value;
        rpcParam.latitude = String.valueOf(locationLat);
        rpcParam.longitude = String.valueOf(locationLng);
        rpcParam.offset = feedOffset;
        rpcParam.systemType = "android";
        rpcParam.limit = 10;
        rpcParam.from = from;
        rpcParam.userAgent = UserAgentBuilder.getUserAgent(BaseApplication.get(), ChannelInfo.getChannel(BaseApplication.get()));
        rpcParam.cityId = cityId;
        rpcParam.districtId = districtId;
        LifeTrackerUtils.trackLog("LifeLifeHomePgaeModel", 5, "generateFeedReqParam sDNTValue:" +
                DntState.value + ", disablePersonalized:" + rpcParam.disablePersonalized);
        return rpcParam;
    }


    /**
     * Only the scene differs between the two overloads; here it is one of two fixed discovery
     * scenes chosen by useFirstTab.
     */
    public static LifeHomeMtopRequest generateFeedMtopRequest(LifeHomeParam rpcParam, boolean needSession, boolean needEcode, boolean useFirstTab) {
        IpChange $ipChange = LifeLifeHomePageModel.$ipChange;
        if ($ipChange != null && ($ipChange instanceof IpChange)) {
            return ((LifeHomeMtopRequest) $ipChange.ipc$dispatch("b3eba8f7", new Object[]{rpcParam, needSession,
                    needEcode, useFirstTab}));
        }

        LifeHomeMtopRequest request = new LifeHomeMtopRequest();

        request.setApiName("mtop.lorrezo.kbtcsa.commclientservice");

        request.setVersion("1.0");
        request.setNeedSession(needSession);
        request.setNeedEcode(needEcode);

        Map<String, String> datum = new HashMap<>();
        // The whole param object is serialized to one JSON string, nested under "params" in the
        // request data map.
        datum.put("params", JSON.toJSONString(rpcParam));
        String sence = useFirstTab ? "lorrezo.buyguide.homepage.discoveryFirst_ELEME_1.0.0"
                : "lorrezo.buyguide.homepage.discoveryFeed_ELEME_1.0.0";
        datum.put("scene", sence);
        request.setData(ReflectUtil.convertMapToDataStr(datum));


        return request;
    }

    /**
     * currentTab is sent verbatim as the scene value, so it must be a full scene string rather
     * than a short tab name.
     */
    public static LifeHomeMtopRequest generateFeedMtopRequest(LifeHomeParam rpcParam, boolean needSession, boolean needEcode, String currentTab) {
        IpChange $ipChange = LifeLifeHomePageModel.$ipChange;
        if ($ipChange != null && ($ipChange instanceof IpChange)) {
            return ((LifeHomeMtopRequest) $ipChange.ipc$dispatch("cd920f57", new Object[]{rpcParam, needSession,
                    needEcode, currentTab}));
        }

        LifeHomeMtopRequest request = new LifeHomeMtopRequest();
        request.setApiName("mtop.lorrezo.kbtcsa.commclientservice");
        request.setVersion("1.0");
        request.setNeedSession(needSession);
        request.setNeedEcode(needEcode);

        Map<String, String> datum = new HashMap<>();
        datum.put("params", JSON.toJSONString(rpcParam));
        datum.put("scene", currentTab);
        request.setData(ReflectUtil.convertMapToDataStr(datum));

        return request;
    }

}
