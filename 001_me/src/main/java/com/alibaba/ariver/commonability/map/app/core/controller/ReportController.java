package com.alibaba.ariver.commonability.map.app.core.controller;

import com.alibaba.ariver.commonability.map.app.ui.H5MapContainer;
import com.alibaba.ariver.kernel.common.utils.RVLogger;

/**
 * Plain stand-in for the map kernel's error and timing reports (written to the log): the map engine is not had here.
 */
public class ReportController extends H5MapController {
    private static final String TAG = "RVMap:Report";

    public ReportController(H5MapContainer mapContainer) {
        super(mapContainer);
    }

    public void reportException(String where, String message) { RVLogger.e(TAG, where + ": " + message); }
    public void reportJsApiError(String api, int code, String message) { RVLogger.e(TAG, api + " " + code + ": " + message); }
    public void reportParamError(int code) { RVLogger.e(TAG, "param error " + code); }
    public void reportLocation(boolean success) { RVLogger.d(TAG, "location " + success); }
    public void reportLocationTime(long time) { RVLogger.d(TAG, "location time " + time); }
}
