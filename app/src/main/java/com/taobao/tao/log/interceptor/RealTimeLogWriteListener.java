package com.taobao.tao.log.interceptor;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;

import com.taobao.tao.log.LogCategory;
import com.taobao.tao.log.LogLevel;
import com.taobao.tao.log.TLogUtils;

import java.util.concurrent.atomic.AtomicInteger;

public class RealTimeLogWriteListener implements ITLogWriteCallback {

    private static final String TAG = "RealTimeLogListener";
    private final AtomicInteger index;
    private final ITLogRealTimeUploader uploader;
    private final Context context;
    private RealTimeLogConfig config;

    public RealTimeLogWriteListener(Context context, RealTimeLogConfig config, ITLogRealTimeUploader uploader) {
        this.context = context;
        this.uploader = uploader;
        this.index = new AtomicInteger(0);
        this.config = config;
    }

    public void updateConfig(RealTimeLogConfig config) {
        this.config = config;
        if (uploader != null) {
            uploader.updateConfig(config);
        }
    }

    public void start() {
        Log.d(TAG, "Start to listen log write");
        if (uploader != null) {
            uploader.init(context, config, this::onStopCallback);
            TLogInterceptorManager.addWriteCallback(context, this);
        }
    }

    public void stop() {
        Log.d(TAG, "Stop listen log write");
        TLogInterceptorManager.removeWriteCallback(this);
        if (uploader != null) {
            uploader.destroy();
        }
    }

    @Override
    public void onLogWrite(long timestamp, long pid, long tid, LogLevel level, LogCategory category, String module,
                           String tag, String msg) {
        if (!canUpload(level, module, tag)) {
            return;
        }

        String realLog = formatLog(timestamp, pid, tid, level, category, module, tag, msg);
        uploader.onUpload(realLog);
    }

    private boolean canUpload(LogLevel level, String module, String tag) {
        if (config == null || config.expireTime < System.currentTimeMillis()) {
            onStopCallback();
            return false;
        }
        if (uploader == null) {
            return false;
        }
        if (!config.enable) {
            return false;
        }
        if (config.needWifi && !TLogUtils.checkNetworkIsWifi(context)) {
            return false;
        }
        if (level.ordinal() < config.level) {
            return false;
        }
        if (config.moduleList != null && !config.moduleList.contains(module)) {
            return false;
        }
        if (config.tagList != null && !config.tagList.contains(tag)) {
            return false;
        }
        return true;
    }

    private void onStopCallback() {
        RealTimeLogManager.stop(context);
    }


    @SuppressLint("DefaultLocale")
    private String formatLog(long timestamp, long pid, long tid, LogLevel level, LogCategory category, String module,
                             String tag, String msg) {
        // Fields: level, timestamp, category, sequence, pid, tid, module, tag, message
        return String.format("%d%s%d%s%d%s%d%s%d%s%d%s%s%s%s%s%s%s",
                level.ordinal(), "\u0001",
                timestamp, "\u0001",
                category.ordinal(), "\u0001",
                index.incrementAndGet(), "\u0001",
                pid, "\u0001",
                tid, "\u0001",
                module, "\u0001",
                tag, "\u0001",
                msg, "\u0003"
        );
    }
}
