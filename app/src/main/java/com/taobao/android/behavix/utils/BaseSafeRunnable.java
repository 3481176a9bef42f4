/*
 * Runnable base that runs safeRun and keeps its failures from escaping: Exceptions go to the
 * overridable handleException, while other Throwables are rethrown on gray builds and recorded
 * otherwise.
 */
package com.taobao.android.behavix.utils;

import com.taobao.android.behavix.safe.BehaviXMonitor;

public abstract class BaseSafeRunnable implements Runnable {

    /**
     * Label for recorded failures; null after the no-arg constructor, in which case
     * "BaseSafeRunnable" is used.
     */
    private String tag;

    public BaseSafeRunnable(String tag) {
        this.tag = tag;
    }

    public BaseSafeRunnable() {
    }

    @Override
    public final void run() {
        try {
            safeRun();
        } catch (Exception e) {
            handleException(e);
        } catch (Throwable throwable) {
            if (GrayVersionUtils.isGrayVersion()) {
                throw throwable;
            }
            BehaviXMonitor.recordThrowable(tag == null ? "BaseSafeRunnable" : tag, "Throwable", null, throwable);
        }
    }

    protected abstract void safeRun();

    protected void handleException(Exception e) {
        BehaviXMonitor.recordThrowable(tag == null ? "BaseSafeRunnable" : tag, null, null, e);
    }
}
