/*
 * Stand-in for the ad SDK's download control (com.bytedance.sdk.openadsdk): lets the app pause or
 * resume, and cancel, the download of an advertised app.
 */
package com.bytedance.sdk.openadsdk;

public interface DownloadStatusController {

    void changeDownloadStatus();

    void cancelDownload();
}
