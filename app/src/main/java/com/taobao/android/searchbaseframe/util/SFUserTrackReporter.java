package com.taobao.android.searchbaseframe.util;

import androidx.annotation.Nullable;

import java.util.Map;

/**
 * The one place tracked events are passed to the tracking verifier, once the host has set it.
 */
public final class SFUserTrackReporter {
    private static final SFUserTrackReporter INSTANCE = new SFUserTrackReporter();

    @Nullable
    private IUserTrackReporter mDelegate;

    private SFUserTrackReporter() {
    }

    public static SFUserTrackReporter getInstance() {
        return INSTANCE;
    }

    public void setDelegate(@Nullable IUserTrackReporter delegate) {
        mDelegate = delegate;
    }

    /** Dropped while no verifier is set. */
    public void commitUtData(String page, String eventID, Map<String, String> args, int eventId) {
        if (mDelegate != null) {
            mDelegate.commitUtData(page, eventID, args, eventId);
        }
    }
}
