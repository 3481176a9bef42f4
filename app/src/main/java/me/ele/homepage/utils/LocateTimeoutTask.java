/*
 * Base for location callbacks that race a timer. The constructor posts a runnable on the main
 * handler, delayed by the configured WiFi SDK timeout. onLocation marks that a result arrived, so
 * the runnable skips onTimeout.
 */
package me.ele.homepage.utils;

import me.ele.base.utils.MainHandler2;
import me.ele.hb.location.LocationCallback;
import me.ele.hb.location.model.HBLocation;

/**
 * 定位超时任务基类：超时后若尚未收到定位结果，则回调 onTimeout()。
 */
public abstract class LocateTimeoutTask implements LocationCallback {
    protected boolean timedOut = false;
    protected boolean requested = false;
    protected boolean locateResultReceived = false;
    protected String locateSource = "";

    /**
     * This works because field initializers run before the constructor body, so timeoutTask is
     * already set when it is posted.
     */
    public LocateTimeoutTask() {
        scheduleTimeout();
    }

    /**
     * A subclass override that skips this call leaves the flag false, so onTimeout still fires
     * after a result.
     */
    @Override
    public void onLocation(HBLocation location) {
        // 子类实现具体逻辑时必须调用本方法
        locateResultReceived = true;
    }

    private void scheduleTimeout() {
        MainHandler2.handler.postDelayed(timeoutTask, HomeConfigManager.getInstance().getCWifiSdkTimeout());
    }

    private Runnable timeoutTask = new Runnable() {
        @Override
        public void run() {
            timedOut = true;
            if (!locateResultReceived) {
                onTimeout();
            }
        }
    };

    protected void onTimeout() {
        // 子类可选实现，默认什么都不做
    }
}
