/*
 * Callback that takes a string with a TrackLog to report.
 */
package com.alibaba.security.realidentity;

import com.alibaba.security.realidentity.service.track.model.TrackLog;

public interface TrackListener {
    void report(String str, TrackLog trackLog);
}
