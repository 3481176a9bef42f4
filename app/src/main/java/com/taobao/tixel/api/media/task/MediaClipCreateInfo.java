/*
 * A mutable description of one clip. The constructor sets a source Uri and start and end times in
 * milliseconds, while the geometry, rotation, index and output path fields stay zero or null until
 * assigned.
 */
package com.taobao.tixel.api.media.task;

import android.net.Uri;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.File;

public class MediaClipCreateInfo {
    public long startTimeMs;
    public long endTimeMs;
    public int videoWidth;
    public int videoHeight;
    public int rotation;
    public int x, y;
    public int outWidth, outHeight;
    public int destWidth, destHeight;

    public Uri uri;

    public int index;
    public File outputPath;

    static {
        ReportUtil.addClassCallTime(2022385100);
    }

    public MediaClipCreateInfo(Uri uri, long startTimeMs, long endTimeMs) {
        this.uri = uri;
        this.startTimeMs = startTimeMs;
        this.endTimeMs = endTimeMs;
    }
}
