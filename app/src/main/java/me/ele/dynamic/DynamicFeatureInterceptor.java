package me.ele.dynamic;

import android.content.Context;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.Map;
import java.util.Set;

import me.ele.base.AppLogger;
import me.ele.base.log.LogUtil2;
import me.ele.dynamic.plugin.SplitPluginManager;
import me.ele.dynamic.track.FlexaTrackUtil;
import me.ele.router.Interceptor2;
import me.ele.router.RouteRequest;

public class DynamicFeatureInterceptor implements Interceptor2 {
    private static transient IpChange $ipChange;
    private static final String TAG = "DynamicFeatureIntercept";

    @Override
    public boolean onStart(Context context, RouteRequest routeRequest) {
        IpChange change = $ipChange;
        // When AndroidInstantRuntime reports support for this method's id, the call is forwarded
        // with the same arguments and its result is returned instead of running the body below.
        if (AndroidInstantRuntime.support(change, "64959")) {
            return (Boolean) change.ipc$dispatch("64959", new Object[]{this, context, routeRequest});
        }
        LogUtil2.error(TAG, "intercept onStart: " + routeRequest.toString());
        FeaturePluginInfo featureInfo = FeaturePluginInfo.getInstance();
        Map schemeMap = featureInfo.getSchemeMap();
        AppLogger.logInfo("dynamicfeature", TAG, "DynamicFeatureInterceptor scheme: " + routeRequest.toString());
        if (schemeMap.size() == 0 && !routeRequest.toString().contains("eleme://localpops")) {
            AppLogger.logInfo("dynamicfeature", TAG, " start init  " + schemeMap.size());
            featureInfo.loadModuleInfo();
            schemeMap = featureInfo.getSchemeMap();
        }
        if (schemeMap.size() == 0) {
            // putAll writes into the field held by FeaturePluginInfo, because getSchemeMap returns
            // that field itself. These entries stay for later requests and, while any exist, make
            // loadModuleInfo return without reading the asset.
            schemeMap.putAll(FeatureSchemes.getSchemes());
        }
        if (schemeMap.size() > 0) {
            AppLogger.logInfo("dynamicfeature", TAG, "schemeInfo is no null");
            for (Map.Entry value : (Set<Map.Entry>) schemeMap.entrySet()) {
                String schemeKey = (String) value.getKey();
                String featureName = (String) value.getValue();
                String scheme = routeRequest.getUri().toString();
                String[] split = routeRequest.getUri().toString().split("\\?");
                if (split.length > 0) {
                    scheme = split[0];
                }
                if (scheme.equals(schemeKey)) {
                    AppLogger.logInfo("dynamicfeature", TAG, true, schemeKey);
                    FlexaTrackUtil.trackIntercept(featureName, routeRequest);
                    // Map keys are distinct, so at most one entry matches and at most one install
                    // is requested per route.
                    SplitPluginManager.getInstance().installPlugin(context, featureName, routeRequest, true);
                }
            }
        } else {
            AppLogger.logInfo("dynamicfeature", TAG, true, routeRequest.getUri().getScheme() + "  schemeInfo is null");
        }
        return false;
    }

    @Override
    public RouteRequest intercept(RouteRequest request) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "64926")) {
            return (RouteRequest) change.ipc$dispatch("64926", new Object[]{this, request});
        }
        // The request is only logged and returned unchanged.
        LogUtil2.error(FeatureSchemes.FEATURE_CATEGORY, "intercept " + request.toString());
        return request;
    }

    @Override
    public void onException(RouteRequest request, Throwable e) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "64933")) {
            change.ipc$dispatch("64933", new Object[]{this, request, e});
        }
    }

    @Override
    public void onFinish(Context context) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "64945")) {
            change.ipc$dispatch("64945", new Object[]{this, context});
        }
    }
}
