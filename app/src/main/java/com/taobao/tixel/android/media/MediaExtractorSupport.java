/*
 * Finds the index of the first extractor track whose MIME type starts with a given prefix, such as
 * "video/" or "audio/", and returns -1 when no track matches.
 */
package com.taobao.tixel.android.media;

import android.media.MediaExtractor;
import android.media.MediaFormat;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class MediaExtractorSupport {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(2537868);
    }

    public static int findTrackByType(MediaExtractor mediaExtractor, String prefix) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "179851")) {
            return (Integer) change.ipc$dispatch("179851", new Object[]{mediaExtractor, prefix});
        }

        int trackCount = mediaExtractor.getTrackCount();

        for (int idx = 0; idx < trackCount; ++idx) {
            MediaFormat trackFormat = mediaExtractor.getTrackFormat(idx);
            String trackMimetype = trackFormat.getString("mime");
            // The match is by prefix and in track order. With tracks audio/mp4a-latm then
            // video/avc, the prefix "audio/" gives 0 and "video/" gives 1.
            if (trackMimetype.startsWith(prefix)) {
                return idx;
            }
        }
        return -1;
    }
}
