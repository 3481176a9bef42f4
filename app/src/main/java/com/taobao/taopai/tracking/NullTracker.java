package com.taobao.taopai.tracking;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Overrides the three send hooks of Tracker with empty bodies, so any events, messages and
 * throwables reaching them are dropped.
 */
public final class NullTracker extends Tracker {
    @Override
    protected void guardedSendEvent(String page, String... args) {

    }

    @Override
    protected void guardedSendMessage(@NonNull String errorCode, String errorMsg, @Nullable Throwable throwable, @Nullable String additionalMsg) {

    }

    @Override
    public void guardedSendThrowable(int code, Throwable e, String arg, String errorMessage) {
    }
}
