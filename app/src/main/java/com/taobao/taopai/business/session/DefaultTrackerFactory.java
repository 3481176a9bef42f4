/*
 * Builds the per-session trackers for recording, export and import. The recorder tracker takes
 * only the session. The export and import trackers also take the TaopaiParams given to the
 * constructor.
 */
package com.taobao.taopai.business.session;

import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.ut.VideoExportTracker;
import com.taobao.taopai.business.ut.VideoImportTracker;
import com.taobao.taopai.tracking.MediaRecorderTracker;
import com.taobao.taopai.tracking.VideoExportStatisticsCollector;
import com.taobao.taopai.tracking.VideoImportStatisticsCollector;
import com.taobao.taopai.tracking.impl.MediaRecorderTrackerImpl;

public class DefaultTrackerFactory implements SessionTrackerFactory {
    /**
     * Shared by every export and import tracker that this factory creates.
     */
    private final TaopaiParams params;

    public DefaultTrackerFactory(TaopaiParams params) {
        this.params = params;
    }

    @Override
    public MediaRecorderTracker createRecorderTracker(SessionClient session) {
        return new MediaRecorderTrackerImpl(session);
    }

    @Override
    public VideoExportStatisticsCollector createExporterTracker(SessionClient session) {
        return new VideoExportTracker(params, session);
    }

    @Override
    public VideoImportStatisticsCollector createImporterTracker(SessionClient session) {
        return new VideoImportTracker(params, session);
    }
}
