/*
 * Handles the authMapLocation bridge action on the urgent executor. It only logs the call and then
 * reports success, so it never checks or changes any location permission itself.
 */
package com.alibaba.ariver.commonability.map.jsapi;

import com.alibaba.ariver.engine.api.bridge.extension.BridgeResponse;
import com.alibaba.ariver.kernel.api.annotation.ActionFilter;
import com.alibaba.ariver.kernel.api.annotation.AutoCallback;
import com.alibaba.ariver.kernel.api.annotation.ThreadType;
import com.alibaba.ariver.kernel.api.extension.bridge.SimpleBridgeExtension;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class AuthMapLocationBridgeExtension extends SimpleBridgeExtension {
    private static transient IpChange $ipChange;
    public static final String AUTH_MAP_LOCATION = "authMapLocation";
    private static final String TAG = "AuthMapLocationBridgeExtension";

    @ActionFilter(AUTH_MAP_LOCATION)
    @AutoCallback
    @ThreadType(ExecutorType.URGENT)
    public BridgeResponse authMapLocation() {
        IpChange ipChange = $ipChange;
        // If an IpChange handler is installed and supports this method's key, the call goes to
        // that handler with this instance as its only argument, and the handler's result is
        // returned instead of running the body below.
        if (AndroidInstantRuntime.support(ipChange, "251599")) {
            return (BridgeResponse) ipChange.ipc$dispatch("251599", new Object[]{this});
        }
        RVLogger.d(TAG, "authMapLocation");
        // Success is returned unconditionally, whatever the map or location state is.
        return BridgeResponse.SUCCESS;
    }
}
