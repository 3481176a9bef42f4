package com.taobao.android.tcrash.core;

/**
 * Told the path of the crash file once a crash has been fully handled.
 */
public interface OnCompletedListener {
    void onCompleted(String path);
}
