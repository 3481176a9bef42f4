package com.lorradex.adconfig3;

import android.os.SystemClock;

import java.util.HashMap;
import java.util.Map;

/**
 * Records when each step of an ad load happened (elapsed-realtime milliseconds), per render mode
 * where the step has one, and the last error.
 */
public class LoadTracker {
    public long startTime;
    public long requestTime;
    public long loadedTime;
    public final Map<Integer, Long> modeRequestTimes = new HashMap<>();
    public final Map<Integer, Long> modeLoadedTimes = new HashMap<>();
    public final Map<Integer, Long> modeFilledTimes = new HashMap<>();
    public int errorCode;
    public String errorMessage;
    public int errorMode;
    public boolean errorHasNext;

    public synchronized void markStart() {
        startTime = SystemClock.elapsedRealtime();
    }

    public synchronized void markRequest() {
        requestTime = SystemClock.elapsedRealtime();
    }

    public synchronized void markLoaded() {
        loadedTime = SystemClock.elapsedRealtime();
    }

    public synchronized void markModeRequest(int mode) {
        modeRequestTimes.put(mode, SystemClock.elapsedRealtime());
    }

    public synchronized void markModeLoaded(int mode) {
        modeLoadedTimes.put(mode, SystemClock.elapsedRealtime());
    }

    public synchronized void markModeFilled(int mode) {
        modeFilledTimes.put(mode, SystemClock.elapsedRealtime());
    }

    public synchronized void markError(int code, String message) {
        errorCode = code;
        errorMessage = message;
    }

    // hasNext tells whether another mode is tried after this error.
    public synchronized void markModeError(int mode, int code, String message, boolean hasNext) {
        errorMode = mode;
        errorCode = code;
        errorMessage = message;
        errorHasNext = hasNext;
    }
}
