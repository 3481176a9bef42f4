/*
 * Reports no track id as a performance event, since it returns false for any input.
 */
package com.alibaba.ariver.tools.core.hook;

import com.alibaba.ariver.kernel.api.track.TrackId;

public class EventTrackHelper {

    public static boolean isPerformanceEventTrack(TrackId trackId) {
        return false;
    }
}
