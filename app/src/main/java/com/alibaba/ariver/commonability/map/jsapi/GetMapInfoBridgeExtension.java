/*
 * Answers the getMapInfo bridge action with a JSON description of the map SDK currently in use. It
 * wraps the current SDK in an RVMapSDKContext and reads the 3D flag, an SDK family name and the
 * version from it. It adds whether Mapbox is present, and a flag for versions newer than 7.0.0.
 * The helpers getSdkName and needStyleV7 each derive one field from that same context. Any failure
 * while building the object is logged and turns into UNKNOWN_ERROR, so the caller never receives a
 * partial result.
 */
package com.alibaba.ariver.commonability.map.jsapi;

import android.text.TextUtils;

import com.alibaba.ariver.commonability.map.sdk.api.RVMapsInitializer;
import com.alibaba.ariver.commonability.map.sdk.utils.MapSDKContext;
import com.alibaba.ariver.commonability.map.sdk.utils.RVMapSDKContext;
import com.alibaba.ariver.commonability.map.sdk.utils.RVMapSDKUtils;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeResponse;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingCallback;
import com.alibaba.ariver.kernel.api.annotation.ActionFilter;
import com.alibaba.ariver.kernel.api.annotation.ThreadType;
import com.alibaba.ariver.kernel.api.extension.bridge.SimpleBridgeExtension;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.RVResourceUtils;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class GetMapInfoBridgeExtension extends SimpleBridgeExtension {
    private static transient IpChange $ipChange;
    public static final String GET_MAP_INFO = "getMapInfo";
    private static final String SDK_NAME_A_MAP = "amap";
    private static final String SDK_NAME_DEFAULT = "map";
    private static final String SDK_NAME_GOOGLE = "google";
    private static final String TAG = "GetMapInfoBridgeExtension";

    @ActionFilter(GET_MAP_INFO)
    @ThreadType(ExecutorType.URGENT)
    public void getMapInfo(@BindingCallback BridgeCallback bridgeCallback) {
        IpChange ipChange = $ipChange;
        // An installed IpChange handler that supports this key takes over the whole call,
        // including sending the response through bridgeCallback.
        if (AndroidInstantRuntime.support(ipChange, "251615")) {
            ipChange.ipc$dispatch("251615", new Object[]{this, bridgeCallback});
            return;
        }
        try {
            // Every field below reads from this one context, so all of them describe the same SDK.
            RVMapSDKContext mapSDKContext = new RVMapSDKContext(RVMapSDKUtils.getCurrentSDK());
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("is3d", (Object) Boolean.valueOf(mapSDKContext.is3dMapSdk()));
            // isSupportAnim is taken from the same is3dMapSdk check as is3d, so the two flags
            // always hold the same value.
            jsonObject.put("isSupportAnim", (Object) Boolean.valueOf(mapSDKContext.is3dMapSdk()));
            jsonObject.put("sdkName", (Object) getSdkName(mapSDKContext));
            jsonObject.put("sdkVersion", (Object) RVMapsInitializer.getVersion(mapSDKContext));
            // This flag depends only on whether Mapbox is available, not on which SDK the context
            // selected.
            jsonObject.put("isSupportOversea", (Object) Boolean.valueOf(RVMapSDKUtils.isMapBoxExists()));
            jsonObject.put("needStyleV7", (Object) Boolean.valueOf(needStyleV7(mapSDKContext)));
            bridgeCallback.sendJSONResponse(jsonObject);
        } catch (Throwable e) {
            RVLogger.e(TAG, e);
            bridgeCallback.sendBridgeResponse(BridgeResponse.UNKNOWN_ERROR);
        }
    }

    private String getSdkName(RVMapSDKContext mapSDKContext) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "251633")) {
            return (String) ipChange.ipc$dispatch("251633", new Object[]{this, mapSDKContext});
        }
        // Both AMap variants map to "amap" and Google maps to "google". Every other SDK value, for
        // example a Mapbox context, falls to the generic "map" name.
        switch (mapSDKContext.getMapSDK()) {
            case AMap3D:
            case AMap2D:
                return "amap";
            case Google:
                return "google";
            default:
                return "map";
        }
    }

    private boolean needStyleV7(MapSDKContext mapSDKContext) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "251645")) {
            return ((Boolean) ipChange.ipc$dispatch("251645", new Object[]{this, mapSDKContext})).booleanValue();
        }
        String version = RVMapsInitializer.getVersion(mapSDKContext);
        // An empty or null version gives false. Otherwise only a version that compares above
        // "7.0.0" gives true. Exactly "7.0.0" compares as 0 and therefore gives false.
        if (TextUtils.isEmpty(version) || RVResourceUtils.compareVersion(version, "7.0.0") <= 0) {
            return false;
        }
        return true;
    }
}
