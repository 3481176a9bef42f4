/*
 * Declares monitoring hooks; only record takes input, a non-null HashMap from string keys to
 * values, and the rest are argument-free.
 */
package me.ele.altriax.launcher.biz.bridge.callback;

import androidx.annotation.NonNull;

import java.util.HashMap;

public interface IMonitorDelegate {

    void record(@NonNull HashMap<String, Object> params);

    void onAlarm();

    void onCount();

    void onStat();

    void onFlush();

    void initTLogUpload();

    void initProcessName();
}
