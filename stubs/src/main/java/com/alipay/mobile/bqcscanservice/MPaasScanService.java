// Stand-in for Alipay's mPaaS scan SDK (bqcscanservice): only the members that the program calls.
package com.alipay.mobile.bqcscanservice;

/**
 * The camera scan service: engines are registered per scan type, one type is active at a time.
 */
public interface MPaasScanService {

    /** Registers the engine class and its callback for the scan type; true when registered. */
    boolean regScanEngine(String scanType, Class<? extends BQCScanEngine> engineClass, BQCScanEngine.EngineCallback callback);

    void setScanType(String scanType, BQCCameraParam.MaEngineType engineType);

    void setScanEnable(boolean enable);
}
