/*
 * Sends each kind of upload through a new uploader built for that one call. sendEventV3 and
 * buildUploadBatches use AppLogUploader, sendStats uses StatsUploader, and sendEvents uses
 * EventV3Uploader. Every uploader gets the same four dependencies held in this object plus the
 * NetworkSettings of that call. Apart from those references, nothing is kept from one call to the
 * next.
 */
package com.lorradex.applog;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.bridge2.ConfigHub;
import com.lorradex.logging.AdLogContext;
import com.lorradex.logging.EventData;
import com.lorradex.logging.NetworkSettings;
import com.lorradex.meta.VersionInfo;
import com.lorradex.proxy.BridgeApi;
import com.lorradex.proxy.CsjSettings;
import com.lorradex.proxy.DeviceInfo2;
import com.lorradex.upload.UploadResponse;
import com.lorradex.upload.Uploader;

import java.util.List;

@VersionInfo(value = {0, 1, 784, 23})
public class UploadDispatcher implements Uploader<EventData> {
    // Hot-patch hook; when set, calls are dispatched to the patch
    private static transient IpChange $ipChange;
    public BridgeApi sdkConfig;
    public AdLogContext eventSource;
    public CsjSettings csjSettings;
    public DeviceInfo2 deviceInfo;

    // Device info and CSJ settings are looked up in ConfigHub once, when this object is built; the
    // settings lookup is keyed with sdkConfig. If ConfigHub later holds different objects, this
    // instance keeps using the ones it fetched here.
    public UploadDispatcher(BridgeApi sdkConfig, AdLogContext eventSource) {
        this.sdkConfig = sdkConfig;
        this.eventSource = eventSource;
        this.deviceInfo = (DeviceInfo2) ConfigHub.get("device_info_new");
        this.csjSettings = (CsjSettings) ConfigHub.get("csj_settings", sdkConfig);
    }

    // Passes the events to createEventBatch on a new AppLogUploader and returns its response
    // unchanged.
    @Override
    public UploadResponse sendEventV3(List<EventData> events, NetworkSettings networkSettings) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "190600")) {
            return (UploadResponse) change.ipc$dispatch("190600", new Object[]{this, events, networkSettings});
        }
        return new AppLogUploader(
                sdkConfig,
                eventSource,
                csjSettings,
                deviceInfo,
                networkSettings).createEventBatch(events);
    }

    // A new StatsUploader returns null when the app-log config is missing or disabled, so callers
    // must handle a null response.
    @Override
    public UploadResponse sendStats(List<EventData> eventDataList, NetworkSettings networkSettings) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "190572")) {
            return (UploadResponse) change.ipc$dispatch("190572", new Object[]{this, eventDataList, networkSettings});
        }
        return new StatsUploader(sdkConfig, eventSource, csjSettings, deviceInfo, networkSettings).createEventBatch(eventDataList);
    }

    // A new EventV3Uploader returns null for a null or empty list, and a 509 result for any
    // Throwable raised while building or sending.
    @Override
    public UploadResponse sendEvents(List<EventData> events, NetworkSettings networkSettings) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "190588")) {
            return (UploadResponse) change.ipc$dispatch("190588", new Object[]{this, events, networkSettings});
        }
        return new EventV3Uploader(
                sdkConfig,
                eventSource,
                csjSettings,
                deviceInfo,
                networkSettings).createEventBatch(events);
    }

    // Passes the events to filterAndSortIps on a new AppLogUploader and returns the list of
    // batches it produces.
    @Override
    public List<AppLogUploader.UploadBatch> buildUploadBatches(List<EventData> events, NetworkSettings networkSettings) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "190544")) {
            return (List) change.ipc$dispatch("190544", new Object[]{this, events, networkSettings});
        }
        return new AppLogUploader(
                sdkConfig,
                eventSource,
                csjSettings,
                deviceInfo,
                networkSettings).filterAndSortIps(events);
    }
}
