/*
 * Task that, when run, tells the adapter's preview listener that the preview succeeded.
 */
package com.alibaba.security.biometrics.build;

/**
 * 预览成功回调任务 Runnable
 */
public class SuccessCallbackRunnable implements Runnable {

    public final CameraAdapter adapter;

    public SuccessCallbackRunnable(CameraAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void run() {
        // The listener is read when the task runs, not when it is built; if it is null, the run
        // does nothing.
        CameraController.PreviewListener listener = adapter.listener;
        if (listener != null) {
            listener.onSuccess();
        }
    }
}
