// Stand-in for the search frame's template download event (com.taobao.android.searchbaseframe.track.WeexTemplateDownloadTrackEvent), written from its callers.
package com.taobao.android.searchbaseframe.track;

/**
 * How the download of one template file went: its time, or why it failed.
 */
public class WeexTemplateDownloadTrackEvent {
    public final String fileName;
    public final boolean success;
    public final double reqTime;
    public final String errorMsg;
    public final boolean binary;

    private WeexTemplateDownloadTrackEvent(String fileName, boolean success, double reqTime, String errorMsg,
                                           boolean binary) {
        this.fileName = fileName;
        this.success = success;
        this.reqTime = reqTime;
        this.errorMsg = errorMsg;
        this.binary = binary;
    }

    public static WeexTemplateDownloadTrackEvent succ(String fileName, double reqTime, boolean binary) {
        return new WeexTemplateDownloadTrackEvent(fileName, true, reqTime, null, binary);
    }

    public static WeexTemplateDownloadTrackEvent fail(String fileName, String errorMsg, boolean binary) {
        return new WeexTemplateDownloadTrackEvent(fileName, false, 0, errorMsg, binary);
    }
}
