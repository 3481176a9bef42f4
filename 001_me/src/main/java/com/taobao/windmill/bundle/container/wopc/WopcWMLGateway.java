/*
 * Performs the actual authorization for WindmillProcessor. It asks the gateway engine to authorize
 * the call using the detector chosen for its bridge, then finishes the context according to the
 * detector type and whether user authorization is required.
 */
package com.taobao.windmill.bundle.container.wopc;

import com.taobao.windmill.bundle.container.wopc.detector.DetectorFactory;
import com.taobao.windmill.bundle.container.wopc.detector.MtopDetector;
import com.taobao.wopccore.auth.WopcAuthEngine;
import com.taobao.wopccore.gateway.WopcGateWayEngine;

public class WopcWMLGateway extends WindmillProcessor {

    @Override
    protected void onAPIValidate(final BridgeAuthContext authContext) {
        // DetectorFactory also sets the context's apiType as a side effect, before the engine sees
        // the context.
        WopcGateWayEngine.AuthResult result = WopcGateWayEngine.onAuthInternal("windmill",
            null, DetectorFactory.getDetector(authContext.bridge, authContext.method, authContext), authContext);
        if (result.success) {
            // For MTOP, a required user authorization is not run here. It is recorded in needAuth
            // so onAfterAuth writes an auth block into the request options, and the call succeeds
            // immediately.
            if (result.detector instanceof MtopDetector) {
                //为MTOP API提供的二次授权
                authContext.needAuth = result.needUserAuth;
                result.detector.onAfterAuth(authContext);
                authContext.callSuccess(authContext);
            } else {
                result.detector.onAfterAuth(authContext);
                // When user authorization is needed, this branch does not call callSuccess. The
                // waiting validation ends only when that flow reports back or the 60-second wait
                // expires.
                if (result.needUserAuth) {
                    //用户授权
                    WopcAuthEngine.onUserDoAuthInternal("windmill", authContext, false);
                } else {
                    authContext.callSuccess(authContext);
                }
            }
        } else {
            authContext.callFailure(result.errorCode, result.errorMsg);
        }
    }

}
