package com.alibaba.security.biometrics.build;

/**
 * The type Success notifier.
 */
public class SuccessNotifier implements Runnable {

    public final CameraAdapter adapter;

    /**
     * Instantiates a new Success notifier.
     *
     * @param adapter the adapter
     */
    public SuccessNotifier(CameraAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void run() {
        // The callback is read at run time on the main thread. If it was cleared after posting,
        // success is not delivered.
        CameraController.FrameCallback callback = adapter.callback;
        if (callback != null) {
            callback.onSuccess();
        }
    }
}
