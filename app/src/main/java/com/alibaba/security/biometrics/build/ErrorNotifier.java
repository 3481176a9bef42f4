/*
 * Runnable that CameraAdapter.notifyError posts to its main-looper handler, so the error code and
 * message reach the frame callback on the main thread.
 */
package com.alibaba.security.biometrics.build;

public class ErrorNotifier implements Runnable {

    public final CameraAdapter adapter;

    public final int errorCode;

    public final String message;

    public ErrorNotifier(CameraAdapter adapter, int code, String message) {
        this.adapter = adapter;
        this.errorCode = code;
        this.message = message;
    }

    @Override
    public void run() {
        // Read when the task runs, so a callback cleared in the meantime receives nothing.
        CameraController.FrameCallback callback = adapter.callback;
        if (callback != null) {
            callback.onError(errorCode, message);
        }
    }
}
