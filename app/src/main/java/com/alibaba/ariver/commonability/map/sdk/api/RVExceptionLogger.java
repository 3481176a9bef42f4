package com.alibaba.ariver.commonability.map.sdk.api;

/**
 * Receives the map SDK's map-data download errors.
 */
public interface RVExceptionLogger {
    void onDownloaderException(int logType, int errorCode);
}
