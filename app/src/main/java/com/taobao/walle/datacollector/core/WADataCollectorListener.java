package com.taobao.walle.datacollector.core;

/**
 * Told of each piece of data that the collector receives.
 */
public interface WADataCollectorListener {

    void onReceiveData(WADataCollectorData data);
}
