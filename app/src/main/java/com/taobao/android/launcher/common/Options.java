/*
 * Holds public, mutable launch settings for the min kernel, plus a callback that reports two of
 * the receiver's stage events back to the host.
 */
package com.taobao.android.launcher.common;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

import androidx.annotation.NonNull;

public class Options {

    public Handler mainHandler;
    //内核初始化开始时间
    public long startTime;
    //包名
    public String packageName;
    //进程名
    public String processName;
    //主进程
    public String mainProcess;
    //渠道进程
    public String channelProcess;
    //风车进程
    public String windmillProcess;
    //app版本号
    public String appVersion;
    //内核延时start_oat线程池时间 default 30s
    public long idleStartOatThreadDelay = 30 * 1000L;

    /**
     * 内核对外事件回调
     * 1.框架内部通知
     * 2.一些事件通知
     */
    public MinNextSchedulerCallBack minNextSchedulerCallBack;

    /**
     * Both methods match OnDemandMinNextReceiver signatures exactly, so a receiver can relay them
     * here.
     */
    public static interface MinNextSchedulerCallBack {
        void onMinKernelFirstActivityResumeAfter(@NonNull Context context,@NonNull Activity activity);
        void onMinKernelSecondBrushFinish(@NonNull Context context, boolean hasDo);
    }

}
