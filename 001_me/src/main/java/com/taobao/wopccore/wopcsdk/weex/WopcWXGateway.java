/*
 * A concrete WeexProcessor that authorises through the Wopc gateway engine, running the detector
 * that DetectorFactory picks against the Weex default license. Module outcomes arrive through the
 * context's callbacks, sometimes only after a user-auth dialog. Component outcomes are returned
 * directly, and a failed component is replaced by InvalidateComponent.
 */
package com.taobao.wopccore.wopcsdk.weex;

import com.taobao.weex.WXSDKInstance;
import com.taobao.wopccore.WopcServiceManager;
import com.taobao.wopccore.auth.WopcAuthEngine;
import com.taobao.wopccore.common.WopcError;
import com.taobao.wopccore.core.BaseDetector;
import com.taobao.wopccore.core.WeexDefaultLicense;
import com.taobao.wopccore.gateway.WopcGateWayEngine;
import com.taobao.wopccore.service.IAuthUIService;
import com.taobao.wopccore.wopcsdk.weex.detector.DetectorFactory;
import com.taobao.wopccore.wopcsdk.weex.detector.MtopDetector;

/**
 * Taobao Wopc Gateway public class.
 */

public class WopcWXGateway extends WeexProcessor {

    /**
     * MTOP detectors pass the user-auth flag on to the context and report success right away.
     * Other detectors either start user authorisation or report success, and a gateway failure
     * goes straight to callFailure.
     */
    @Override
    public void onModuleAuth(final ModuleAuthContext moduleAuthContext) {
        BaseDetector detector = DetectorFactory.getDetector(moduleAuthContext.module,
                moduleAuthContext.method, moduleAuthContext);
        WopcGateWayEngine.AuthResult authResult = WopcGateWayEngine.onAuthInternal(
                WeexDefaultLicense.getInstance(), detector, moduleAuthContext);
        if (authResult.success) {
            if (authResult.detector instanceof MtopDetector) {
                moduleAuthContext.needAuth = authResult.needUserAuth;
                authResult.detector.onAfterAuth(moduleAuthContext);
                moduleAuthContext.callSuccess(moduleAuthContext);
            } else {
                authResult.detector.onAfterAuth(moduleAuthContext);
                if (authResult.needUserAuth) {
                    // No callback fires on this branch. The listener added next reports
                    // USER_CANCEL if the page disappears while the auth dialog is still showing.
                    WopcAuthEngine.onUserDoAuthInternal(moduleAuthContext, false);
                    addWXDestoryListener(moduleAuthContext.wxsdkInstance, moduleAuthContext);
                } else {
                    moduleAuthContext.callSuccess(moduleAuthContext);
                }
            }
        } else {
            moduleAuthContext.callFailure(authResult.errorCode, authResult.errorMsg);
        }
    }

    @Override
    protected WXComponentValidateResult onComponentAuth(ComponentAuthContext context) {
        // Components reuse the module/method detector lookup, with "component" as the module and
        // the component name as the method.
        BaseDetector detector = DetectorFactory.getDetector("component", context.component, context);
        WopcGateWayEngine.AuthResult authResult = WopcGateWayEngine.onAuthInternal(WeexDefaultLicense.getInstance(), detector, context);
        WXComponentValidateResult result = new WXComponentValidateResult();
        if (authResult.success) {
            result.isSuccess = true;
        } else {
            result.isSuccess = false;
            result.validateInfo = WopcError.buildErrorJson(authResult.errorCode, authResult.errorMsg);
            result.replacedComponent = "InvalidateComponent";
        }
        return result;
    }

    /**
     * The listener is only added when the instance and its context exist. On disappearance, a
     * showing dialog turns into a USER_CANCEL failure, which wakes the blocked validator, and the
     * dialog is destroyed whenever the service exists.
     */
    private void addWXDestoryListener(WXSDKInstance wxsdkInstance, final ModuleAuthContext authContext) {
        if (wxsdkInstance != null && wxsdkInstance.getContext() != null) {
            wxsdkInstance.addOnInstanceVisibleListener(new WXSDKInstance.OnInstanceVisibleListener() {

                @Override
                public void onAppear() {

                }

                @Override
                public void onDisappear() {
                    IAuthUIService authUIService = WopcServiceManager.getService(IAuthUIService.class);
                    if (authUIService != null) {
                        if (authUIService.isShowing()) {
                            authContext.callFailure(WopcError.ErrorType.USER_CANCEL.errorCode, WopcError.ErrorType.USER_CANCEL.errorMsg);
                        }
                        authUIService.destroyAuthDialog();
                    }
                }
            });
        }
    }
}
