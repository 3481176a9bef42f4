package com.taobao.taopai.business.session;

import com.taobao.taopai.tracking.MediaRecorderTracker;
import com.taobao.taopai.tracking.VideoExportStatisticsCollector;
import com.taobao.taopai.tracking.VideoImportStatisticsCollector;

/**
 * Makes the trackers of a session's recordings, exports and imports.
 */
public interface SessionTrackerFactory {
    MediaRecorderTracker createRecorderTracker(SessionClient session);

    VideoExportStatisticsCollector createExporterTracker(SessionClient session);

    VideoImportStatisticsCollector createImporterTracker(SessionClient session);
}
