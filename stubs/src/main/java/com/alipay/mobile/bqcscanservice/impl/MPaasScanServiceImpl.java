// Stand-in for Alipay's mPaaS scan SDK (bqcscanservice): only the members that the program calls.
package com.alipay.mobile.bqcscanservice.impl;

import com.alipay.mobile.bqcscanservice.BQCCameraParam;
import com.alipay.mobile.bqcscanservice.BQCScanEngine;
import com.alipay.mobile.bqcscanservice.MPaasScanService;

import java.util.HashMap;
import java.util.Map;

/**
 * Plain scan service: it keeps the registered engines and the active type and switch, but reads no
 * camera frames, so no engine ever reports a code.
 */
public class MPaasScanServiceImpl implements MPaasScanService {

    private final Map<String, Class<? extends BQCScanEngine>> engines = new HashMap<>();
    private final Map<String, BQCScanEngine.EngineCallback> callbacks = new HashMap<>();
    private String scanType;
    private BQCCameraParam.MaEngineType engineType = BQCCameraParam.MaEngineType.ALL;
    private boolean scanEnabled;

    @Override
    public synchronized boolean regScanEngine(String scanType, Class<? extends BQCScanEngine> engineClass, BQCScanEngine.EngineCallback callback) {
        if (scanType == null || engineClass == null) {
            return false;
        }
        engines.put(scanType, engineClass);
        callbacks.put(scanType, callback);
        return true;
    }

    @Override
    public synchronized void setScanType(String scanType, BQCCameraParam.MaEngineType engineType) {
        this.scanType = scanType;
        this.engineType = engineType;
    }

    @Override
    public synchronized void setScanEnable(boolean enable) {
        this.scanEnabled = enable;
    }
}
