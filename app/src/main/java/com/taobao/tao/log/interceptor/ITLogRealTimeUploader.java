package com.taobao.tao.log.interceptor;

import android.content.Context;

/**
 * Sends log lines as they are written. It calls onStop when it gives up, so the listening stops.
 */
public interface ITLogRealTimeUploader {

    void init(Context context, RealTimeLogConfig config, Runnable onStop);

    void updateConfig(RealTimeLogConfig config);

    void onUpload(String log);

    void destroy();
}
