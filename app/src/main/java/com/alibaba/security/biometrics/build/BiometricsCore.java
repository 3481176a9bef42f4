package com.alibaba.security.biometrics.build;

import com.alibaba.security.biometrics.ALBiometricsEventListener;
import com.alibaba.security.common.log.Logging;

/**
 * What every part of a face detection run shares: the app's event listener, which also gets the
 * run's log records, and the error log.
 */
public class BiometricsCore {

    private static final String TAG = "BiometricsCore";

    private static final BiometricsCore INSTANCE = new BiometricsCore();

    /** The app's listener; null when none is set. */
    public volatile ALBiometricsEventListener logCallback;

    public static BiometricsCore getInstance() {
        return INSTANCE;
    }

    public void setEventListener(ALBiometricsEventListener listener) {
        this.logCallback = listener;
    }

    public void logError(Throwable e) {
        Logging.e(TAG, e);
    }
}
