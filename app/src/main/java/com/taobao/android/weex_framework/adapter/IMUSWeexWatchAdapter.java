package com.taobao.android.weex_framework.adapter;

/**
 * The recording tool of the debug log view: records what a page instance outputs and uploads it.
 */
public interface IMUSWeexWatchAdapter {

    void setIsRecord(boolean isRecord);

    void recordWeexOutput(int instanceId);

    void uploadFile(int instanceId);

    void setUploadTitle(int instanceId);
}
