/*
 * Reports the first business-downloader call at most once per reporter instance, building a
 * key=value event line and passing it to a caller-supplied callback.
 */
package me.ele.altriax.tasks;

import androidx.annotation.NonNull;

import java.util.concurrent.atomic.AtomicBoolean;

public final class FirstDownloadReporter {

    private final AtomicBoolean reported = new AtomicBoolean();

    FirstDownloadReporter() {
    }

    /**
     * Returns false for every call after the first claim, even if the first callback threw;
     * callback exceptions are swallowed and the event still counts as reported.
     */
    boolean reportFirstDownload(@NonNull String source, @NonNull String processName, int pid, @NonNull String processStartId, long elapsedRealtimeNanos, @NonNull EventCallback eventCallback) {
        if (!this.reported.compareAndSet(false, true)) {
            return false;
        }
        String eventMessage = "event=firstBusinessDownloaderCaller, source=" + source + ", elapsedRealtimeNanos=" + elapsedRealtimeNanos + ", pid=" + pid + ", processName=" + processName + ", processStartId=" + processStartId;
        try {
            eventCallback.onEvent(eventMessage);
        } catch (Throwable ignored) {
        }
        return true;
    }

    interface EventCallback {

        void onEvent(String message);
    }


}
