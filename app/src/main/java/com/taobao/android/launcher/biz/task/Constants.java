/*
 * Package-private constants for delayed tasks: a log tag and a five-minute interval (300000 ms).
 */
package com.taobao.android.launcher.biz.task;

class Constants {
    final static String TAG_WORKMANAGER = "TWorkManager";
    // 间隔5分钟执行的delay任务
    final static long DELAY_JOB_INTERVAL = 5 * 60 * 1000;
}
