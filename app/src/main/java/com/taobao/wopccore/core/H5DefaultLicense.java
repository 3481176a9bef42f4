/*
 * Default license table for H5 pages, keyed by "Plugin.method" names. A lazily created singleton
 * fills the map in its constructor with built-in APIs set to false, then merges the H5 defaults
 * from IStrategiestService on top. containsLicense tells whether an API is covered by the
 * defaults, and needUserAuth returns the stored flag. An API can therefore be listed yet still
 * need user authorization when its remote value is "true".
 */
package com.taobao.wopccore.core;

import com.taobao.wopccore.WopcServiceManager;
import com.taobao.wopccore.service.IStrategiestService;
import com.taobao.wopccore.utils.LogUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * H5默认权限列表
 *
 */
public class H5DefaultLicense implements DefaultLicense {
    /**
     * Created on the first getInstance call; the constructor's remote lookup runs only at that
     * point.
     */
    private static H5DefaultLicense mInstance;
    /**
     * Maps each API name to whether user authorization is needed; false means the API is allowed
     * without asking.
     */
    private Map<String, Boolean> mDefaultLicenseList = new HashMap<>();

    private H5DefaultLicense() {
        // All built-in entries start as false, so none of them asks for user authorization unless
        // the remote data overrides them.
        mDefaultLicenseList.put("Base.openWindow", false);
        mDefaultLicenseList.put("WVNative.openWindow", false);
        mDefaultLicenseList.put("WebAppInterface.setCustomPageTitle",false);
        mDefaultLicenseList.put("WebAppInterface.setNaviBarHidden", false);
        mDefaultLicenseList.put("WVMotion.listenGyro", false);
        mDefaultLicenseList.put("WVUIToast.toast", false);
        mDefaultLicenseList.put("WVNetwork.getNetworkType", false);
        mDefaultLicenseList.put("WVMotion.listenBlow", false);
        mDefaultLicenseList.put("WVMotion.stopListenBlow", false);
        mDefaultLicenseList.put("WVNative.nativeBack", false);
        mDefaultLicenseList.put("WVMotion.vibrate", false);
        mDefaultLicenseList.put("WVMotion.listeningShake", false);
        mDefaultLicenseList.put("WopcApiPlugin.phoneType", false);
        mDefaultLicenseList.put("WopcApiPlugin.isSupport", false);
        mDefaultLicenseList.put("WopcApiPlugin.shareClipBroad", false);
        mDefaultLicenseList.put("WVUI.showLoadingBox", false);
        mDefaultLicenseList.put("WVUIDialog.confirm", false);
        mDefaultLicenseList.put("WVUI.hideLoadingBox", false);
        mDefaultLicenseList.put("InteractVideoWVPlugin.openInteractVideo", false);
        mDefaultLicenseList.put("InteractVideoWVPlugin.closeInteractVideo", false);

        // 扫一扫
        mDefaultLicenseList.put("AR_Go.scanOpenCamera",false);
        mDefaultLicenseList.put("AR_Go.scanCloseCamera",false);
        mDefaultLicenseList.put("AR_Go.startScan",false);
        mDefaultLicenseList.put("AR_Go.screenshot",false);

        //Acr
        mDefaultLicenseList.put("IdstWVPlugin.startACRListening",false);
        mDefaultLicenseList.put("IdstWVPlugin.stopACRListening",false);

        //PopLayer
        mDefaultLicenseList.put("WVPopLayer.display", false);
        mDefaultLicenseList.put("WVPopLayer.close", false);
        mDefaultLicenseList.put("WVPopLayer.navToUrl", false);
        mDefaultLicenseList.put("WVPopLayer.info", false);
        mDefaultLicenseList.put("WVPopLayer.setModalThreshold", false);
        mDefaultLicenseList.put("WVPopLayer.increaseReadTimes", false);
        mDefaultLicenseList.put("WVScreen.setOrientation", false);

        //AR
        mDefaultLicenseList.put("AR.scanOpenCamera", false);
        mDefaultLicenseList.put("AR.startScan", false);
        mDefaultLicenseList.put("AR.stopScan", false);
        mDefaultLicenseList.put("AR.scanCloseCamera", false);
        mDefaultLicenseList.put("AR.screenshot", false);
        mDefaultLicenseList.put("AR.initModelTracker", false);
        mDefaultLicenseList.put("AR.startModelTracking", false);
        mDefaultLicenseList.put("AR.stopModelTracking", false);
        mDefaultLicenseList.put("AR.destroyModelTracker", false);
        mDefaultLicenseList.put("AR.getModelTrackingState", false);
        mDefaultLicenseList.put("AR.initMarkerTracker", false);
        mDefaultLicenseList.put("AR.startMarkerTracking", false);
        mDefaultLicenseList.put("AR.stopMarkerTracking", false);
        mDefaultLicenseList.put("AR.destroyMarkerTracker", false);
        mDefaultLicenseList.put("AR.getMarkerTrackingState", false);
        mDefaultLicenseList.put("SilenceHuDong.invoke", false);
        mDefaultLicenseList.put("WVARSDK.resumeDetect", false);
        mDefaultLicenseList.put("WVARSDK.pauseDetect", false);
        mDefaultLicenseList.put("WVARSDK.resetDetect", false);
        mDefaultLicenseList.put("WVARSDK.exitDetect", false);
        mDefaultLicenseList.put("WVARSDK.setParameters", false);

        // 人脸活体
        mDefaultLicenseList.put("FacePlugin.imgDetect", false);
        mDefaultLicenseList.put("FacePlugin.startCameraDetect", false);
        mDefaultLicenseList.put("FacePlugin.stopCameraDetect", false);
        mDefaultLicenseList.put("FacePlugin.takeCameraFrame", false);
        //设备相关
        mDefaultLicenseList.put("TidaDevice.checkDeviceModuleStatus", false);
        mDefaultLicenseList.put("TidaDevice.requestToTurnOnModule", false);
        //RP
        mDefaultLicenseList.put("RP.liveness", false);
        //beacon
        mDefaultLicenseList.put("TidaBeacon.startSearchBeacons", false);
        mDefaultLicenseList.put("TidaBeacon.stopSearchBeacons", false);
        //CAMERA
        mDefaultLicenseList.put("WVCameraPlugin.startCamera", false);
        mDefaultLicenseList.put("WVCameraPlugin.stopCamera", false);
        mDefaultLicenseList.put("WVCameraPlugin.showPreviewer", false);
        mDefaultLicenseList.put("WVCameraPlugin.hidePreviewer", false);
        //NAV
        mDefaultLicenseList.put("WopcNavPlugin.push", false);
        mDefaultLicenseList.put("Base.isWindVaneSDK", false);
        //nav api for rap
        mDefaultLicenseList.put("rapNav.push", false);
        mDefaultLicenseList.put("rapNav.pop", false);
        mDefaultLicenseList.put("rapNav.setTitle", false);
        mDefaultLicenseList.put("rapNav.navigateToRap", false);
        //common api for rap
        mDefaultLicenseList.put("rapCommon.isSnipCodeEnv", false);
        mDefaultLicenseList.put("rapCommon.setSharedInfo", false);
        //ui api for rap
        mDefaultLicenseList.put("rapUI.showLoading", false);
        mDefaultLicenseList.put("rapUI.hideLoading", false);
        //sharedMemory for rap
        mDefaultLicenseList.put("rapSharedMemory.put", false);
        mDefaultLicenseList.put("rapSharedMemory.get", false);
        // Remote entries override built-ins with the same name. "true" becomes true, and any other
        // string, including null, becomes false. For {"AR.startScan":"true","X.y":"no"},
        // AR.startScan switches to needing authorization and X.y is added as not needing it.
        try {
            IStrategiestService iOrangeService = WopcServiceManager.getService(IStrategiestService.class);
            if(iOrangeService != null){
                Map<String, String> default_licenses = iOrangeService.getH5DefaultLicense();
                if(default_licenses != null && !default_licenses.isEmpty()){
                    for(String key:default_licenses.keySet()) {
                        mDefaultLicenseList.put(key, "true".equals(default_licenses.get(key)));
                    }
                    LogUtils.d("[WopcCache]","orange get wopc_default_licenses success");
                } else {
                    LogUtils.d("[WopcCache]","orange get wopc_default_licenses error");
                }
            }
        } catch (Exception e) {
            // Any exception is only logged, and the entries already put stay in the map.
            LogUtils.d("[WopcCache]","orange get wopc_default_licenses error");
        }
    }

    /**
     * Builds the instance on first use and returns the same one on every later call.
     */
    public static H5DefaultLicense getInstance() {
        if (mInstance == null) {
            mInstance = new H5DefaultLicense();
        }
        return mInstance;
    }

    @Override
    public void addDefaultLicense(String licenseName) {
        // Registers an API as allowed without user authorization. A name that the remote data had
        // set to true is reset to false.
        mDefaultLicenseList.put(licenseName, false);
    }

    @Override
    public boolean containsLicense(String licenseName) {
        // Checks membership only, so a listed API returns true whatever its flag.
        return mDefaultLicenseList != null && mDefaultLicenseList.containsKey(licenseName);
    }

    @Override
    public boolean needUserAuth(String licenseName) {
        // Unlisted names give false, the same result as a listed API that needs no authorization,
        // so callers need containsLicense to tell the two cases apart.
        return mDefaultLicenseList != null && mDefaultLicenseList.containsKey(licenseName) ? mDefaultLicenseList.get(licenseName) : false;
    }
}
