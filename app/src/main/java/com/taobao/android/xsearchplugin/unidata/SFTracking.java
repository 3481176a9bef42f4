package com.taobao.android.xsearchplugin.unidata;

import androidx.annotation.NonNull;

import com.taobao.android.searchbaseframe.track.XSWeexRenderTrackEvent;

/**
 * Listens on the core's event bus and hands the template render events to the monitor. The events
 * name no datasource, so the business type is the adapter's default.
 */
public class SFTracking {
    @NonNull
    private final SFMonitor mMonitor;
    @NonNull
    private final SFMonitorAdapter mAdapter;

    public SFTracking(@NonNull SFMonitor monitor, @NonNull SFMonitorAdapter adapter) {
        mMonitor = monitor;
        mAdapter = adapter;
    }

    public void onEvent(XSWeexRenderTrackEvent event) {
        String errorCode = event.flag == XSWeexRenderTrackEvent.FLAG_TEMPLATE_ERROR
                ? "TEMPLATE_ERROR" : event.errCode;
        mMonitor.commitRenderFail(mAdapter.getBizTypeFrom(null), event.templateName, errorCode, event.errMsg);
    }
}
