/*
 * Tracks one recording as a "record" mission action and reports errors as they occur. startRecord
 * opens the action and clears any earlier error, onError sends an exposure event right away and
 * keeps the error, and stopRecord closes the action as failed exactly when an error is kept.
 */
package com.taobao.taopai.tracking.impl;

import com.taobao.taopai.business.session.SessionClient;
import com.taobao.taopai.business.ut.ModuleTracker;
import com.taobao.taopai.tracking.MediaRecorderTracker;
import com.taobao.taopai.tracking.TixelMission;
import com.taobao.taopai.util.Throwables;
import com.ut.mini.UTHitBuilders;

public class MediaRecorderTrackerImpl extends ModuleTracker implements MediaRecorderTracker {
    private TixelMission mTixelMission;

    /**
     * Holds the latest error since startRecord; null means the recording is reported as a success.
     */
    private Throwable throwable = null;
    private static final String ACTION_RECORD = "record";

    public MediaRecorderTrackerImpl(SessionClient sessionClient) {
        mTixelMission = sessionClient.getBootstrap().createMission(sessionClient);
    }

    @Override
    public void startRecord() {
        mTixelMission.setNeedCompositorCollector(true);
        mTixelMission.setNeedFaceCollector(true);
        mTixelMission.functionStart(ACTION_RECORD);
        // Clearing after start drops errors from an earlier recording, so each recording is judged
        // only by its own errors.
        throwable = null;
    }

    @Override
    public void stopRecord() {
        mTixelMission.functionEnd(ACTION_RECORD, throwable == null, throwable);
    }

    @Override
    public void onError(Throwable throwable) {
        UTHitBuilders.UTHitBuilder builder = onExposure("VideoRecord-error");
        if (throwable != null) {
            // The error message property is added only for a non-null throwable, but the event is
            // sent either way.
            builder.setProperty("errorMessage", Throwables.toString(throwable));
        }
        send(builder);

        // Stored even when null, so a later onError(null) makes stopRecord report success.
        this.throwable = throwable;
    }
}
