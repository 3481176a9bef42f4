package me.ele.booking.ui.redpackage;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.echeckout.ultronage.subpage.alscsubpage.AlscSubpageConfigModel;
import me.ele.router.Executor2;
import me.ele.router.Params;
import me.ele.router.RouteRequest;
import me.ele.router.RouterAlias;

/**
 * 调用新的红包列表页路由
 */
@RouterAlias(value = "eleme://wmCouponFavourList")
@Params(value = {":S{params}", ":S{title}", ":S{dynamicComponentKey}", ":S{dynamicOpenUrlParams}", ":S{dynamicNativeExtraParams}", ":S{sceneName}", ":S{showExchange}"})
public class WMRedpackageRouter implements Executor2 {

    // Patch hook read at the start of each method: when the runtime supports a replacement for the
    // given method id, the call is forwarded to it with the same arguments and the body below is
    // skipped.
    private static transient IpChange $ipChange;

    @Override
    public void execute(RouteRequest routeRequest) throws Exception {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "31131")) {
            ipChange$.ipc$dispatch("31131", new Object[]{this, routeRequest});
            return;
        }

        // A missing request, a missing context or a non-Activity context ends the route silently,
        // with no page opened and no error.
        if (routeRequest == null || routeRequest.getContext() == null || !(routeRequest.getContext() instanceof Activity)) {
            return;
        }

        String params = routeRequest.getString("params");
        String title = routeRequest.getString("title");
        String sceneName = routeRequest.getString("sceneName");
        // This key is forwarded unchanged as its own intent extra, not inside the page config or
        // build params.
        String favourCollectParamCacheKey = routeRequest.getString("favourCollectParamCacheKey");

        //build pageConfig
        AlscSubpageConfigModel pageConfig = new AlscSubpageConfigModel();

        // ApiInfo, UIConfig and TrackInfo are inner classes, so each needs an enclosing
        // AlscSubpageConfigModel instance; a separate new one is created for each.
        pageConfig.buildAPI = new AlscSubpageConfigModel()
                .new ApiInfo("mtop.waimai.elemeorder.favour.build", "1.0");
        pageConfig.adjustAPI = new AlscSubpageConfigModel()
                .new ApiInfo("mtop.waimai.elemeorder.favour.adjust", "1.0");
        pageConfig.UI = new AlscSubpageConfigModel()
                .new UIConfig(0, title, 1);
        // Null or empty scene falls back to "wmRedpackageList" here, but tracking is given the raw
        // value, so a null scene yields sceneName "wmRedpackageList" with the default
        // coupon_select_new tracking.
        pageConfig.sceneName = TextUtils.isEmpty(sceneName) ? "wmRedpackageList" : sceneName;
        pageConfig.track = generateTackModel(sceneName);


        //build params
        JSONObject buildParams = new JSONObject();
        // The raw params string is nested under the key "params", so buildParams serializes as
        // {"params":"..."}; a null params is stored as null.
        buildParams.put("params", params);


        // createIntent builds the intent from the request; setComponent then fixes the target to
        // the V2 list activity.
        Intent intent = routeRequest.createIntent(this);
        intent.setComponent(new ComponentName(routeRequest.getContext(), WMRedpackageListActivityV2.class));
        intent.putExtra("pageConfig", JSON.toJSONString(pageConfig));
        intent.putExtra("buildParams", buildParams.toJSONString());
        intent.putExtra("favourCollectParamCacheKey", favourCollectParamCacheKey);
        routeRequest.getContext().startActivity(intent);
    }

    // Any scene name not listed, including the "wmRedpackageList" fallback, gets the default
    // tracking.
    private AlscSubpageConfigModel.TrackInfo generateTackModel(String sceneName) {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "31135")) {
            return (AlscSubpageConfigModel.TrackInfo) ipChange$.ipc$dispatch("31135", new Object[]{this, sceneName});
        }

        AlscSubpageConfigModel.TrackInfo trackInfo = new AlscSubpageConfigModel().new TrackInfo();
        // a missing scene name uses the default tracking page
        switch (sceneName == null ? "" : sceneName) {
            case "elemeCouponPage":
                trackInfo.setPageName("coupon_select_new");
                trackInfo.setSpmb("13316922");
                break;
            case "brandCardPage":
                trackInfo.setPageName("Page_enjoycard");
                trackInfo.setSpmb("bx895547");
                break;
            case "shopPromotionPage":
                trackInfo.setPageName("coupon_select_shop");
                trackInfo.setSpmb("b19951237");
                break;
            case "deliveryPromotionPage":
                trackInfo.setPageName("coupon_select_delivery");
                trackInfo.setSpmb("b19881864");
                break;
            case "PayCouponPage":
                trackInfo.setPageName("Page_Paycoupon");
                trackInfo.setSpmb("bx791067");
                break;

            default:
                trackInfo.setPageName("coupon_select_new");
                trackInfo.setSpmb("13316922");
                break;
        }

        return trackInfo;
    }
}
