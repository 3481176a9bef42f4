package com.taobao.android.rtqandroid;

import androidx.annotation.Nullable;

/**
 * Where the real-time engine's log lines go; level is an android.util.Log priority.
 */
public interface RTQLogSink {

    void log(int level, String tag, String msg, @Nullable Throwable tr);
}
