package com.taobao.tao.log.interceptor;

import android.content.Context;

/**
 * Starts and stops the one real-time log upload of the process.
 */
public class RealTimeLogManager {

    private static RealTimeLogWriteListener sListener;

    public static synchronized void start(Context context, RealTimeLogConfig config, ITLogRealTimeUploader uploader) {
        if (sListener != null) {
            sListener.updateConfig(config);
            return;
        }
        sListener = new RealTimeLogWriteListener(context, config, uploader);
        sListener.start();
    }

    public static synchronized void stop(Context context) {
        if (sListener != null) {
            RealTimeLogWriteListener listener = sListener;
            sListener = null;
            listener.stop();
        }
    }
}
